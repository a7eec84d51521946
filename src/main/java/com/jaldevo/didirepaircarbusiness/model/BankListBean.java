/*
 * Model of the bank card list reply: msg and msgcode give the outcome, and data is a list of
 * BankCard. Each card has an id, a bank name and a card number, all strings behind getters and
 * setters.
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

/**
 * Response wrapper of the bank card list: data holds one row a card.
 */
public class BankListBean {

    private String msg;
    private int msgcode;
    /**
     * Holds the cards in the order the list was set; getData returns this same list, not a copy.
     */
    private List<BankCard> data;

    /**
     * A bound card; bank_no is the whole card number.
     */
    public class BankCard {

        private String id;
        private String bank_name;
        private String bank_no;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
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

    public List<BankCard> getData() {
        return data;
    }

    public void setData(List<BankCard> data) {
        this.data = data;
    }
}
