/*
 * Stand-in, in stubs/, for the AMap 3D map SDK's touch handler (class j), a part of its renderer,
 * which is not rebuilt here. Only what the posted tasks j$13 and j$14 use, in the plainest form:
 * POIs are placed at screen points, a tap posts j$14, which looks up the POI under the tapped
 * pixel (access$4000) and sends it to the POI listener B through handler i (message 20), or hands
 * the raw tap on to the map's touch listener as a plain map tap (access$4200).
 */
package com.amap.api.col.sl3;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Poi;

import java.util.LinkedHashMap;
import java.util.Map;

public class j {

    /**
     * How far from a POI's point, in pixels, a tap still hits it.
     */
    static final int TOUCH_SLOP = 20;

    AMap.OnPOIClickListener B;
    AMap.OnMapTouchListener touchListener;

    final Handler i = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20 && B != null) {
                B.onPOIClick((Poi) msg.obj);
            }
        }
    };

    private final Map<Poi, Point> pois = new LinkedHashMap<>();

    public void setOnPOIClickListener(AMap.OnPOIClickListener listener) {
        B = listener;
    }

    public void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Places a POI at a screen point.
     */
    public void addPoi(Poi poi, int x, int y) {
        pois.put(poi, new Point(x, y));
    }

    /**
     * A single tap: handled on the map's thread, as the SDK does, by the posted task j$14.
     */
    public void onSingleTapUp(MotionEvent event) {
        i.post(new j$14(this, MotionEvent.obtain(event)));
    }

    static Poi access$4000(j handler, int x, int y) {
        for (Map.Entry<Poi, Point> entry : handler.pois.entrySet()) {
            Point point = entry.getValue();
            if (Math.abs(point.x - x) <= TOUCH_SLOP && Math.abs(point.y - y) <= TOUCH_SLOP) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Hands the raw tap on as a plain map tap.
     */
    static void access$4200(j handler, MotionEvent event) {
        if (handler.touchListener != null) {
            handler.touchListener.onTouch(event);
        }
    }

    /**
     * The renderer's step that j$13 posts; the stand-in renders nothing.
     */
    static void access$6500(j handler) {
    }
}
