/*
 * Holds one decoded answer of the order-list call: a status message, a numeric result code and a
 * list of orders, each order a flat set of string values with getters and setters. Nothing here
 * checks or converts a value, so callers parse each string as they need it. OrderList is a
 * non-static inner class, so an instance needs an enclosing OrderListBean, as in new
 * OrderListBean().new OrderList().
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

/**
 * Response wrapper of the order lists: data holds one page of orders.
 */
public class OrderListBean {

    /**
     * Text that comes with msgcode; null until set.
     */
    private String msg;
    /**
     * Result code of the call; as a primitive int it reads 0 when never set.
     */
    private int msgcode;
    /**
     * One page of orders; null until set, so callers check before iterating.
     */
    private List<OrderList> data;

    /**
     * An order; order_status is 0 appointment, 1 to confirm, 2 repairing, 3 to pay, 4 completed.
     */
    public class OrderList {

        private String id;
        /**
         * The status is kept as a string, so a caller compares it with "2" and not with 2:
         * "2".equals(order.getOrder_status()) picks the orders under repair.
         */
        private String order_status;
        /**
         * This and every time field below are plain strings as received; this class enforces no
         * format.
         */
        private String create_time;
        private String lxr_name;
        private String mobile;
        /**
         * Longitude and latitude are strings; a map caller must parse both, e.g. with
         * Double.parseDouble(lat), and handle a null or empty value itself.
         */
        private String lng;
        private String lat;
        /**
         * A flag kept as a string, like cancel_status; its values are not checked here.
         */
        private String is_apply;
        private String xq_site;
        private String y_confirm_time;
        private String pay_time;
        private String ywc_time;
        private String server_time;
        private String cancel_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLxr_name() {
            return lxr_name;
        }

        public void setLxr_name(String lxr_name) {
            this.lxr_name = lxr_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getIs_apply() {
            return is_apply;
        }

        public void setIs_apply(String is_apply) {
            this.is_apply = is_apply;
        }

        public String getXq_site() {
            return xq_site;
        }

        public void setXq_site(String xq_site) {
            this.xq_site = xq_site;
        }

        public String getY_confirm_time() {
            return y_confirm_time;
        }

        public void setY_confirm_time(String y_confirm_time) {
            this.y_confirm_time = y_confirm_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getYwc_time() {
            return ywc_time;
        }

        public void setYwc_time(String ywc_time) {
            this.ywc_time = ywc_time;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(String cancel_status) {
            this.cancel_status = cancel_status;
        }
    }

    /**
     * An int getter, so a missing code and a code of 0 look the same.
     */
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

    public List<OrderList> getData() {
        return data;
    }

    public void setData(List<OrderList> data) {
        this.data = data;
    }
}
