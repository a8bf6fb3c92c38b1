/*
 * Holds the signing-link reply: the status code, the message, and a data object with two link
 * strings, wxSignUrl and alipaySignUrl, stored as received.
 */
package com.dalrilin.bean;

/**
 * Reply of ApplyMerchant/GetSignUrl: the signing links.
 */
public class WaitSignBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Either link is null when its key is missing from the reply, so callers should check each
         * one separately before opening or encoding it.
         */
        private String wxSignUrl;
        private String alipaySignUrl;

        public String getWxSignUrl() {
            return wxSignUrl;
        }

        public void setWxSignUrl(String wxSignUrl) {
            this.wxSignUrl = wxSignUrl;
        }

        public String getAlipaySignUrl() {
            return alipaySignUrl;
        }

        public void setAlipaySignUrl(String alipaySignUrl) {
            this.alipaySignUrl = alipaySignUrl;
        }
    }
}
