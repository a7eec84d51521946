/*
 * Registers two recording listeners and one POI on a j, then taps three times and checks which
 * list each tap lands in. A tap near the POI is expected in clicked; a tap far away, and any tap
 * after the POI listener is cleared, is expected in handedOn.
 */
package com.amap.api.col.sl3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A tap on the map: the POI under it goes to the POI listener (message 20), else the tap is handed on. */
@RunWith(RobolectricTestRunner.class)
public class MapTouchTest {

    private final List<Poi> clicked = new ArrayList<>();
    private final List<MotionEvent> handedOn = new ArrayList<>();

    private void tap(j handler, float x, float y) {
        handler.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the main looper so that work queued during the tap runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnAPoiReachesThePoiListenerElseItIsHandedOn() {
        j handler = new j();
        handler.setOnPOIClickListener(clicked::add);
        handler.setOnMapTouchListener(handedOn::add);
        Poi plaza = new Poi("东方广场", new LatLng(39.9096, 116.4103), "B000A8UIN8");
        handler.addPoi(plaza, 120, 200);

        // This tap is 0.7 and 5 pixels off the POI, yet it is expected to reach the POI listener
        // and not the touch listener.
        tap(handler, 120.7f, 205f);
        assertEquals(List.of(plaza), clicked);
        assertTrue(handedOn.isEmpty());

        tap(handler, 300f, 40f);
        assertEquals(1, clicked.size());
        assertEquals(1, handedOn.size());
        assertEquals(300f, handedOn.get(0).getX(), 0f);

        // With the POI listener cleared, even a tap right on the POI is expected to go to the
        // touch listener, which makes two.
        handler.setOnPOIClickListener(null);
        tap(handler, 120f, 200f);
        assertEquals(1, clicked.size());
        assertEquals(2, handedOn.size());
    }
}
