/*
 * Holds one decoded answer of the common-question call: a message, a result code and a list of
 * question rows. Each row holds a title, an answer text and a creation time, all as strings.
 */
package com.jaldevo.didirepaircarbusiness.model;

import java.util.List;

/**
 * Response wrapper of the common questions: data holds one row a question.
 */
public class ProblemListBean {

    private String msg;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int msgcode;
    /**
     * Null until set; callers must treat a missing list apart from an empty one.
     */
    private List<ProblemList> data;

    /**
     * A common question and its answer.
     */
    public class ProblemList {

        private String title;
        /**
         * Answer text, stored as received.
         */
        private String content;
        /**
         * Creation time as an unparsed string.
         */
        private String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

    public List<ProblemList> getData() {
        return data;
    }

    public void setData(List<ProblemList> data) {
        this.data = data;
    }
}
