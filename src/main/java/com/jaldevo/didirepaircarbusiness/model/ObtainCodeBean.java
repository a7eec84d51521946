package com.jaldevo.didirepaircarbusiness.model;

/**
 * Response wrapper of the SMS code call: data holds the code sent to the phone.
 */
public class ObtainCodeBean {

    private String msg;
    private int msgcode;
    private Data data;

    /**
     * The code that the typed one is compared with.
     */
    public class Data {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
