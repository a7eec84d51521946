/*
 * Runnable that looks up a Poi at a touch position and either posts it as message 20 through
 * handler.i, or passes the original event to j.access$4200 when B is null or no Poi is found.
 */
package com.amap.api.col.sl3;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class j$14 implements Runnable {
    final j handler;

    final MotionEvent event;

    j$14(j handler, MotionEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            Message message = Message.obtain();
            // The float coordinates are truncated toward zero, so an x of 12.9 becomes 12.
            Poi poi = j.access$4000(handler, (int) event.getX(), (int) event.getY());

            if (handler.B != null) {
                if (poi != null) {
                    message.what = 20;
                    message.obj = poi;
                    handler.i.sendMessage(message);
                }
                else {
                    j.access$4200(handler, event);
                }
            }
            else {
                j.access$4200(handler, event);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
