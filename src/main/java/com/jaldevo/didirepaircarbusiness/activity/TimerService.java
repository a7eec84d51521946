/*
 * Started service that repeats one Runnable on a Handler. The first run comes INTERVAL after
 * onCreate, and each run posts the string event "updateMoney" on the default EventBus and
 * schedules itself again. start and stop wrap startService and stopService, and onDestroy removes
 * the pending run, so the loop ends with the service.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

/**
 * While it runs, posts "updateMoney" on EventBus at a fixed interval, so an open balance reloads.
 */
public class TimerService extends Service {

    /**
     * 30 seconds, in milliseconds.
     */
    static final long INTERVAL = 30 * 1000;
    private final Handler handler = new Handler();
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post("updateMoney");
            // Rescheduling from inside run keeps the loop going, one run per interval, until
            // removeCallbacks in onDestroy.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, TimerService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, TimerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(update, INTERVAL);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through start and stop.
        return null;
    }
}
