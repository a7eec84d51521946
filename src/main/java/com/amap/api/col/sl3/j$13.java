/*
 * Runnable that, when run, hands its stored j instance to j.access$6500.
 */
package com.amap.api.col.sl3;

final class j$13 implements Runnable {
    final j handler;

    j$13(j handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        j.access$6500(handler);
    }
}
