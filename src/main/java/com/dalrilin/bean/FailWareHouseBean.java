/*
 * Holds a parsed reply whose data carries two free-text descriptions, alipayDescription and
 * wxDescription; every member only stores or returns its field.
 */
package com.dalrilin.bean;

/**
 * Reply of ApplyMerchant/GetFailReson: rejection reasons per channel.
 */
public class FailWareHouseBean {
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
     * Either description stays null until set, so a caller showing both must check each one
     * separately rather than assuming they come as a pair.
     */
    public static class DataBean {
        private String alipayDescription;
        private String wxDescription;

        public String getAlipayDescription() {
            return alipayDescription;
        }

        public void setAlipayDescription(String alipayDescription) {
            this.alipayDescription = alipayDescription;
        }

        public String getWxDescription() {
            return wxDescription;
        }

        public void setWxDescription(String wxDescription) {
            this.wxDescription = wxDescription;
        }
    }
}
