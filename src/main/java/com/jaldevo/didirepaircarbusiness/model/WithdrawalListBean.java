/*
 * Holds one decoded answer of the withdrawal call: a message, a result code and a list of rows.
 * Each row is an amount, two account fields and a time, all as strings.
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

/**
 * Response wrapper of the withdrawals: data holds one row a withdrawal.
 */
public class WithdrawalListBean {

    private String msg;
    /**
     * Primitive int; reads 0 if never set.
     */
    private int msgcode;
    /**
     * Null until set; callers check before iterating.
     */
    private List<WithdrawalList> data;

    /**
     * A withdrawal to an Alipay account or a WeChat id, whichever is set.
     */
    public class WithdrawalList {

        /**
         * The amount is a string; parse it before any arithmetic.
         */
        private String user_money;
        /**
         * Either this or wxpay carries the account; a caller that tests which one holds text
         * should treat both null and empty as unset.
         */
        private String alipay;
        private String wxpay;
        private String create_time;

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getWxpay() {
            return wxpay;
        }

        public void setWxpay(String wxpay) {
            this.wxpay = wxpay;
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

    public List<WithdrawalList> getData() {
        return data;
    }

    public void setData(List<WithdrawalList> data) {
        this.data = data;
    }
}
