/*
 * Speech player contract: init and destroy, playText to speak, stopSpeak and isPlaying for
 * playback, and setCallback to register an ICallBack.
 */
package com.jaldevo.didirepaircarbusiness.tts;

/**
 * 播放器接口类
 */
public interface TTS {
    void init();

    void destroy();

    /**
     * 终止播放
     */
    void stopSpeak();

    /**
     * 播放言语
     */
    void playText(String text);

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 设置回调
     */
    void setCallback(ICallBack callback);
}
