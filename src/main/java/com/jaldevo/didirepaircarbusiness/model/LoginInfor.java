/*
 * Model of a user reply: msg, a String msgcode, and a Data object that holds the user's profile
 * and money fields. Data is a non-static inner class, so it belongs to an enclosing LoginInfor
 * instance. Every field is private and reached through a getter and setter pair with no other
 * logic.
 */
package com.jaldevo.didirepaircarbusiness.model;

/**
 * Response wrapper of login, user info and user edit calls: msgcode is read as a string, data is the user.
 */
public class LoginInfor {

    private String msg;
    /**
     * Unlike the int msgcode of AboutOurBean and BankListBean, this one is a String, so a check
     * against 0 needs a string comparison such as "0".equals(getMsgcode()).
     */
    private String msgcode;
    private Data data;

    /**
     * The stored user; flag is the invitation code and user_status is 0 before certification, 1 after.
     */
    public class Data {

        private String id;
        private String mobile;
        private String avatar;
        private String name;
        private String sex;
        private String nickname;
        private String city;
        private String type_name;
        private String flag;
        private String brand_name;
        /**
         * The only numeric field in Data; an instance on which it was never set reads 0, because
         * int fields default to 0.
         */
        private int user_status;
        /**
         * Money amounts are kept as strings, so any arithmetic on them needs parsing first.
         */
        private String user_money;
        private String deposit_money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getUser_status() {
            return user_status;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getDeposit_money() {
            return deposit_money;
        }

        public void setDeposit_money(String deposit_money) {
            this.deposit_money = deposit_money;
        }
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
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
