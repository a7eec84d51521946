/*
 * Model of the about-us reply: msg and msgcode describe the outcome, and data wraps a single
 * content string. Every field is private and reached only through a getter and setter pair.
 */
package com.jaldevo.didirepaircarbusiness.model;

/**
 * Response wrapper of the about-us text.
 */
public class AboutOurBean {

    private String msg;
    /**
     * Held as an int here, while LoginInfor holds its msgcode as a String.
     */
    private int msgcode;
    private AboutOur data;

    /**
     * The about-us content, as HTML.
     */
    public class AboutOur {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public int getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AboutOur getData() {
        return data;
    }

    public void setData(AboutOur data) {
        this.data = data;
    }
}
