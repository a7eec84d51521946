package com.amap.api.col.sl3;

/**
 * Holds the outer instance so the posted task can act on it later.
 */
final class j$13 implements Runnable {
    final j this$0;

    j$13(j MapTouchHandler) {
        this$0 = MapTouchHandler;
    }

    @Override
    public final void run() {
        j.access$6500(this$0);
    }
}
