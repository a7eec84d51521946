package com.amap.api.col.sl3;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class j$14 implements Runnable {
    final j this$0;

    final MotionEvent val$a;

    j$14(j MapTouchHandler, MotionEvent MotionEvent) {
        this$0 = MapTouchHandler;
        val$a = MotionEvent;
    }

    @Override
    public final void run() {
        try {
            Message message = Message.obtain();
            // Coordinates are truncated to whole pixels, e.g. 120.7 becomes 120.
            Poi findPoiAt = j.access$4000(this$0, (int) val$a.getX(), (int) val$a.getY());

            // A found POI is sent only when B is set; otherwise the raw event goes to the same
            // fallback.
            if (this$0.B != null) {
                if (findPoiAt != null) {
                    message.what = 20;
                    message.obj = findPoiAt;
                    this$0.i.sendMessage(message);
                }
                else {
                    j.access$4200(this$0, val$a);
                }
            }
            else {
                j.access$4200(this$0, val$a);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
