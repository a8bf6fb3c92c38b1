/*
 * Holds a parsed category-list reply: code, message and a list of entries, each an mccCode with
 * its display name. The accessors only store and return values.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Reply of ApplyMerchant/GetAlipayMccs: one level of Alipay MCC categories.
 */
public class LeiMuBean {
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Has the same name and type as RequestAlipayApplyBean.mccCode in JinJianBean, so a chosen
         * entry's value can be set there directly.
         */
        private String mccCode;
        private String name;

        public String getMccCode() {
            return mccCode;
        }

        public void setMccCode(String mccCode) {
            this.mccCode = mccCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
