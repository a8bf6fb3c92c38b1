/*
 * Holds the reply for one merchant number: the status code, the message, and a data object with
 * the merchant id and its default flag, all stored as given with no logic.
 */
package com.dalrilin.bean;

/**
 * WxMchInfo/GetWxMchInfo reply: data {mchId, isDefault 0/1}.
 */
public class StoreBean {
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
        private String mchId;
        /**
         * An int, so an absent isDefault key reads as 0, the same as an explicit 0.
         */
        private int isDefault;

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
