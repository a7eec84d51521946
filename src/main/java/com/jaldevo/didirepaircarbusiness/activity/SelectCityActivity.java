/*
 * Finds the device position and its address, then returns lat, lng and address as the activity
 * result when sure is tapped. onCreate tries the last known GPS fix, then the network one, and
 * registers for GPS updates only when both are null. Either way the location flows through
 * onLocationChanged to onLocationGet, which stores position and starts a reverse-geocode search.
 * That search's reply arrives in onRegeocodeGet and fills in position.address. The sure button
 * does nothing until the address has arrived.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.map.OnLocationGetListener;
import com.jaldevo.didirepaircarbusiness.map.PositionEntity;
import com.jaldevo.didirepaircarbusiness.map.RegeocodeTask;

/**
 * 选择城市：locates the device, looks up its address and returns lat, lng and address.
 * RecruitRepairPlantActivity opens it only once the location permission is granted.
 */
public class SelectCityActivity extends AppCompatActivity implements OnLocationGetListener, LocationListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private Context mContext = this;
    private LocationManager locationManager;
    /**
     * Created before any location is read, because onLocationGet can already run inside onCreate
     * and calls search on it.
     */
    private RegeocodeTask regeocodeTask;
    /**
     * Null until the first location arrives; its address stays null until the reverse-geocode
     * reply.
     */
    private PositionEntity position;

    /**
     * The location calls below need the location permission, and the lint warning for them is
     * suppressed here.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.select_city));
        tvSure.setText(getResources().getString(R.string.sure));

        regeocodeTask = new RegeocodeTask(mContext);
        regeocodeTask.setOnLocationGetListener(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            onLocationChanged(location);
        } else {
            // A minimum time and distance of 0 ask for every update, but onLocationChanged removes
            // the listener after the first fix, so only that one is used.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing updates first makes the listener one-shot; when reached from a cached location
        // with no listener registered, the call has no effect.
        locationManager.removeUpdates(this);
        onLocationGet(new PositionEntity(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onLocationGet(PositionEntity positionEntity) {
        position = positionEntity;
        regeocodeTask.search(positionEntity.latitude, positionEntity.longitude);
    }

    @Override
    public void onRegeocodeGet(PositionEntity positionEntity) {
        // Only the address is copied into the stored position, so lat and lng stay those of the
        // device fix. This relies on onLocationGet having set position before the search.
        position.address = positionEntity.address;
        tvAddress.setText(positionEntity.address);
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // Tapping sure before the address arrives is ignored, so a RESULT_OK reply always carries
        // all three extras.
        if (position == null || position.address == null) {
            return;
        }
        Intent intent = new Intent();
        // lat and lng are put as doubles, so the caller must read them with getDoubleExtra.
        intent.putExtra("lat", position.latitude);
        intent.putExtra("lng", position.longitude);
        intent.putExtra("address", position.address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops GPS updates if the screen closes before any fix has arrived.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
