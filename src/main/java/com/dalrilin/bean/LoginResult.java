/*
 * Holds a parsed login reply: code, message and a data block with a token and the user's name and
 * phone, all strings; members only store and return values.
 */
package com.dalrilin.bean;

/**
 * Agent/Login reply: data = {token, trueName, userPhone}.
 */
public class LoginResult {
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

    /**
     * Has the same name and phone pair as GetAgentDetailBean's data, but without its counts.
     */
    public static class DataBean {
        /**
         * Null until set; check it before use, because a reply with no data leaves getData itself
         * null.
         */
        private String token;
        private String trueName;
        private String userPhone;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
