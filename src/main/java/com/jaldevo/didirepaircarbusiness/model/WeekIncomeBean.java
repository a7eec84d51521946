/*
 * Holds a response made of a message, an integer code and a list of weekly income entries. Each
 * entry keeps one price string per weekday from Monday to Sunday, and each day has its own getter
 * and setter.
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

public class WeekIncomeBean {


    private String msg;
    private int msgcode;
    /**
     * Null until setData is called. getData returns the same list reference it was given, so any
     * change made through it shows up here.
     */
    private List<WeekIncomeList> data;


    /**
     * Declared without static, so each entry needs an enclosing WeekIncomeBean to be created, e.g.
     * bean.new WeekIncomeList(). Prices stay strings and are never parsed or checked in this
     * class.
     */
    public class WeekIncomeList{

        private String tues_price;
        private String fri_price;
        private String sun_price;
        private String wed_price;
        private String mon_price;
        private String sat_price;
        private String thur_price;

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
        }

        public String getTues_price() {
            return tues_price;
        }

        public void setTues_price(String tues_price) {
            this.tues_price = tues_price;
        }

        public String getWed_price() {
            return wed_price;
        }

        public void setWed_price(String wed_price) {
            this.wed_price = wed_price;
        }

        public String getThur_price() {
            return thur_price;
        }

        public void setThur_price(String thur_price) {
            this.thur_price = thur_price;
        }

        public String getFri_price() {
            return fri_price;
        }

        public void setFri_price(String fri_price) {
            this.fri_price = fri_price;
        }

        public String getSat_price() {
            return sat_price;
        }

        public void setSat_price(String sat_price) {
            this.sat_price = sat_price;
        }

        public String getSun_price() {
            return sun_price;
        }

        public void setSun_price(String sun_price) {
            this.sun_price = sun_price;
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

    public List<WeekIncomeList> getData() {
        return data;
    }

    public void setData(List<WeekIncomeList> data) {
        this.data = data;
    }
}
