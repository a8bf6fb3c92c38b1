/*
 * Holds the personal profile reply: the status code, the message, and a data object with the
 * trueName, userPhone, alipayNumber and alipayName fields. Every field is a string stored as
 * received, with no formatting or validation.
 */
package com.dalrilin.bean;

/**
 * Agent/GetPersonIndex reply: data = {trueName, userPhone, alipayNumber, alipayName}.
 */
public class UserBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object. Each of the four strings inside is null when its key
     * is absent, so display code must handle null rather than empty text.
     */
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
        private String trueName;
        private String userPhone;
        private String alipayNumber;
        private String alipayName;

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

        public String getAlipayNumber() {
            return alipayNumber;
        }

        public void setAlipayNumber(String alipayNumber) {
            this.alipayNumber = alipayNumber;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public void setAlipayName(String alipayName) {
            this.alipayName = alipayName;
        }
    }
}
