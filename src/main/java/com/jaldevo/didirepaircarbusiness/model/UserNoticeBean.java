/*
 * Holds one decoded answer of the notice call: a message, a result code and a single notice
 * object, not a list, that carries one content string.
 */
package com.jaldevo.didirepaircarbusiness.model;

/**
 * Response wrapper of the user notice and the service terms.
 */
public class UserNoticeBean {

    private String msg;
    private int msgcode;
    /**
     * A single object, unlike the list beans; it is null until set, so getData().getContent()
     * needs a null check first.
     */
    private UserNotice data;

    /**
     * The notice content, as HTML.
     */
    public class UserNotice {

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

    public UserNotice getData() {
        return data;
    }

    public void setData(UserNotice data) {
        this.data = data;
    }
}
