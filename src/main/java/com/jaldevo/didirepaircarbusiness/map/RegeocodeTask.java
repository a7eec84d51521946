/*
 * Turns a latitude and longitude into an address with the AMap reverse geocoding service and
 * passes it to a registered OnLocationGetListener. The constructor registers the task as the
 * search listener, and search starts an asynchronous query. The answer arrives in
 * onRegeocodeSearched, which fills a PositionEntity with the address, city code, the first nearby
 * POI title and the administrative parts. If no listener is set when the answer arrives, it is
 * dropped; forward geocode results are ignored.
 */
package com.jaldevo.didirepaircarbusiness.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener{
	private GeocodeSearch mGeocodeSearch;
	/**
	 * Radius in meters around the point, sent with every query.
	 */
	private final static float SEARCH_RADIUS = 1000;
	private OnLocationGetListener mOnLocationGetListener;
	
	public RegeocodeTask(Context context){
		mGeocodeSearch = new GeocodeSearch(context);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}
	

	/**
	 * Each call starts a separate asynchronous query. Its result goes to whichever listener is set
	 * when it arrives.
	 */
	public void search(double latitude, double longitude){
		/***************************逆地址编码***************************/
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS, GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}

	/**
	 * Returns the listener just set, not the task, so calls cannot be chained on the task.
	 */
	public OnLocationGetListener setOnLocationGetListener(OnLocationGetListener mOnLocationGetListener) {
		this.mOnLocationGetListener = mOnLocationGetListener;
		return this.mOnLocationGetListener;
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {


	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only the success code is handled; any other code reaches no listener.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// The result, its address and the listener must all be present; otherwise nothing is
			// reported.
			if (result != null && result.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
                try {
                    String address = result.getRegeocodeAddress().getFormatAddress();
                    String citycode = result.getRegeocodeAddress().getCityCode();
                    // With no POI nearby, the address is still handed on, with no details.
                    String details = result.getRegeocodeAddress().getPois().isEmpty() ? "" : result.getRegeocodeAddress().getPois().get(0).getTitle();
                    PositionEntity model = new PositionEntity();
                    model.address = address;
                    model.cityCode = citycode;
                    model.details = details;
                    model.province = result.getRegeocodeAddress().getProvince();
                    model.city = result.getRegeocodeAddress().getCity();
                    model.district = result.getRegeocodeAddress().getDistrict();
                    // Reads the street through the street-number object. Any exception here is
                    // caught below, and then the listener gets no call.
                    model.street = result.getRegeocodeAddress().getStreetNumber().getStreet();
                    mOnLocationGetListener.onRegeocodeGet(model);
                }catch (Exception e){
                    e.printStackTrace();
                }
			}
		}
	}

}
