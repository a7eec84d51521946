/*
 * Holds one decoded answer of the receipts call: a message, a result code and a list of rows, each
 * a received amount and its time as strings.
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

/**
 * Response wrapper of the receipts: data holds one row a payment received.
 */
public class ReceivablesRecordBean {

    private String msg;
    /**
     * Primitive int; reads 0 if never set.
     */
    private int msgcode;
    /**
     * Null until set; callers check before iterating.
     */
    private List<ReceivablesRecordList> data;

    /**
     * A payment received for an order.
     */
    public class ReceivablesRecordList {

        /**
         * The amount is a string, so summing rows needs a parse such as new BigDecimal(money); a
         * null or empty value fails that parse.
         */
        private String money;
        private String create_time;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

    public List<ReceivablesRecordList> getData() {
        return data;
    }

    public void setData(List<ReceivablesRecordList> data) {
        this.data = data;
    }
}
