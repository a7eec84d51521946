package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaldevo.didirepaircarbusiness.activity.CarBrandSelectorActivity;
import com.jaldevo.didirepaircarbusiness.activity.RecruitRepairPlantActivity;
import com.jaldevo.didirepaircarbusiness.activity.SelectCityActivity;
import com.jaldevo.didirepaircarbusiness.view.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.StandIns;

/** Recruit repair plant, car brand selector, select city. */
public class RecruitTest extends StandInTest {

    /** Runs the city screen with the device at a place near Hangzhou's Wensan Road; returns its result. */
    private static Intent selectCity(Intent start) {
        return selectCity(start, 30.2780);
    }

    private static Intent selectCity(Intent start, double latitude) {
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(120.1300);
        device.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set before the screen is built, so the fix is already there when setup() starts the
        // screen.
        shadowOf(locationManager).simulateLocation(device);
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, start).setup().get();
        // The address arrives from the reverse-geocoding call on another thread, so waitFor drives
        // the main looper until it shows.
        waitFor(() -> text(city, R.id.tv_address).equals("浙江省杭州市西湖区文三路 90 号"));
        click(city, R.id.tv_sure);
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        return shadowOf(city).getResultIntent();
    }

    @Test
    public void theCityScreenReturnsTheDevicesPlaceAndAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent result = selectCity(new Intent());
        // The tiny tolerance checks that the screen returns the device's own coordinates, not
        // those of the nearest place or its point of interest.
        assertEquals(30.2780, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.1300, result.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("浙江省杭州市西湖区文三路 90 号", result.getStringExtra("address"));
        // 1.4 km north: no point of interest within the search's radius, the address all the same
        assertEquals("浙江省杭州市西湖区文三路 90 号", selectCity(new Intent(), 30.2900).getStringExtra("address"));
    }

    @Test
    public void theCityNeedsTheLocationPermissionElseTheSettingsDialogShows() {
        RecruitRepairPlantActivity recruit = Robolectric.setupActivity(RecruitRepairPlantActivity.class);
        click(recruit, R.id.tv_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // performClick is true only when the button has a click listener, so this also checks that
        // the button is wired.
        assertTrue(dialog.findViewById(R.id.sure).performClick());
        Intent settings = shadowOf(recruit).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jaldevo.didirepaircarbusiness", settings.getDataString());

        // With the permission granted, the same click now opens the city screen for a result
        // instead of showing the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(recruit, R.id.tv_city);
        ShadowActivity.IntentForResult city = shadowOf(recruit).getNextStartedActivityForResult();
        assertEquals(101, city.requestCode);
        assertEquals(SelectCityActivity.class, shadowOf(city.intent).getIntentClass());
    }

    @Test
    public void brandsArePickedByLetterAndReturnedWithTheirIds() {
        CarBrandSelectorActivity selector = Robolectric.setupActivity(CarBrandSelectorActivity.class);
        ListView letters = selector.findViewById(R.id.listView);
        // The adapter is set only once the brand answer has arrived from the back end.
        waitFor(() -> letters.getAdapter() != null);
        ListAdapter adapter = letters.getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("B", adapter.getItem(1));
        assertEquals("请至少选择一个汽车品牌", toastAfter(() -> click(selector, R.id.tv_sure)));

        // getView builds a fresh row for letter B, and its nested brand list takes the click, so
        // position 1 is B's second brand.
        MyListView letterB = adapter.getView(1, null, letters).findViewById(R.id.brand_listView);
        shadowOf(letterB).performItemClick(1);
        MyListView letterD = adapter.getView(2, null, letters).findViewById(R.id.brand_listView);
        shadowOf(letterD).performItemClick(0);
        // Three clicks on D's first brand still leave it in the result just once.
        shadowOf(letterD).performItemClick(0);
        shadowOf(letterD).performItemClick(0);
        click(selector, R.id.tv_sure);
        assertTrue(selector.isFinishing());
        // Names and ids are joined with commas in the same order, with B's brand before D's.
        assertEquals("奔驰,大众", shadowOf(selector).getResultIntent().getStringExtra("carBrand"));
        assertEquals("3,4", shadowOf(selector).getResultIntent().getStringExtra("carBrandId"));
    }

    @Test
    public void anApplicationIsRefusedWhileAFieldIsMissingAndSentWhenFull() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RecruitRepairPlantActivity recruit = Robolectric.setupActivity(RecruitRepairPlantActivity.class);
        assertEquals("请输入姓名", toastAfter(() -> click(recruit, R.id.tv_sure)));
        // The space and the exclamation mark never reach the field, as the next check shows.
        type(recruit, R.id.et_name, "刘 师傅!");
        assertEquals("刘师傅", text(recruit, R.id.et_name));
        assertEquals("请选择性别", toastAfter(() -> click(recruit, R.id.tv_sure)));
        click(recruit, R.id.et_sex);
        // Woman shows as 女 here and is sent as sex 2.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick());
        assertEquals("女", text(recruit, R.id.et_sex));
        assertEquals("请输入身份证号码", toastAfter(() -> click(recruit, R.id.tv_sure)));
        type(recruit, R.id.et_id_card, "330106198001010022");
        assertEquals("请选择汽车品牌", toastAfter(() -> click(recruit, R.id.tv_sure)));
        click(recruit, R.id.tv_car_brand);
        ShadowActivity.IntentForResult brands = shadowOf(recruit).getNextStartedActivityForResult();
        assertEquals(102, brands.requestCode);
        // The brand result is handed back by hand with code 103, not RESULT_OK, and the form still
        // takes it.
        shadowOf(recruit).receiveResult(brands.intent, 103, new Intent().putExtra("carBrand", "奥迪,宝马").putExtra("carBrandId", "1,2"));
        assertEquals("奥迪,宝马", text(recruit, R.id.tv_car_brand));
        assertEquals("请输入联系方式", toastAfter(() -> click(recruit, R.id.tv_sure)));
        type(recruit, R.id.et_phoneNum, "13600001111");
        assertEquals("请选择城市", toastAfter(() -> click(recruit, R.id.tv_sure)));
        click(recruit, R.id.tv_city);
        ShadowActivity.IntentForResult city = shadowOf(recruit).getNextStartedActivityForResult();
        // Here the city screen's real result, built from the same intent the form started, is fed
        // back.
        shadowOf(recruit).receiveResult(city.intent, Activity.RESULT_OK, selectCity(city.intent));
        assertEquals("浙江省杭州市西湖区文三路 90 号", text(recruit, R.id.tv_city));

        assertEquals("申请已提交", toastAfter(() -> click(recruit, R.id.tv_sure)));
        // ACCESS_LOG keeps every request's full URI with its query, so the ID number has to travel
        // in the body.
        assertFalse("the ID number is in no request's URI", String.join(" ", StandIns.ACCESS_LOG).contains("330106198001010022"));
        // The back end was reset before this test, so the first stored application is the one just
        // sent.
        Map<String, String> application = StandIns.BACKEND.applications().get(0);
        assertEquals("刘师傅", application.get("name"));
        assertEquals("2", application.get("sex"));
        assertEquals("1,2", application.get("brand_id"));
        // The city field is the fix as lat,lng. Java prints 30.2780 as 30.278 and 120.1300 as
        // 120.13.
        assertEquals("30.278,120.13", application.get("city"));
    }
}
