/*
 * Runs a countdown for a resend-code button. While it runs, the given TextView cannot be clicked
 * and shows the seconds left. When it ends, the prompt text comes back and clicks work again.
 * Counting begins only when the caller invokes the inherited start().
 */
package com.jaldevo.didirepaircarbusiness.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 时间倒计时
 */
public class TimeCountUtil extends CountDownTimer {
    private TextView textView;//计时器控制显示的文字
    private int color;//字体颜色
    private Activity mActivity;

    /**
     * @param mActivity         上下文
     * @param millisInFuture    总共需要的时间。即，总时间
     * @param countDownInterval 减少的间隔时间
     * @param textView          计时显示文字
     * @param color             字体颜色
     */
    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, TextView textView, int color) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.textView = textView;
        this.color = color;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);//设置不可点击
        // Integer division drops the fraction, e.g. 59500 ms left shows as 59s. This repeats every
        // countDownInterval.
        textView.setText(millisUntilFinished / 1000 + "s 后重发");//设置倒计时时间
        // The same color is set here and in onFinish, so the text color does not change between
        // states.
        textView.setTextColor(color);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setClickable(true);//重新获得点击
        textView.setTextColor(color);
    }
}
