package com.jaldevo.didirepaircarbusiness.tts;

/**
 * 设置回调函数
 */
public interface ICallBack {
    /**
     * 回调
     */
    void onCompleted(int code);
}
