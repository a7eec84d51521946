/*
 * Holds one decoded answer of the evaluation call: a message, a result code and a list of
 * evaluation rows, each a name, a text and a creation time as strings.
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

/**
 * Response wrapper of the user evaluations: data holds one row an evaluation.
 */
public class UserEvaluateBean {

    private String msg;
    /**
     * Primitive int; reads 0 if never set.
     */
    private int msgcode;
    /**
     * Null until set; callers check before iterating.
     */
    private List<UserEvaluateList> data;

    /**
     * An evaluation a customer left.
     */
    public class UserEvaluateList {

        /**
         * Name shown with the evaluation, as received.
         */
        private String name;
        /**
         * Evaluation text, as received.
         */
        private String content;
        /**
         * Creation time as an unparsed string.
         */
        private String create_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

    public List<UserEvaluateList> getData() {
        return data;
    }

    public void setData(List<UserEvaluateList> data) {
        this.data = data;
    }
}
