/*
 * Holds one page of merchant-number entries: the status code, the message, and data.pageData,
 * where each entry pairs a record id with a merchant id and its default flag. It is the list form
 * of StoreBean's data with the record id added; the classes only store values.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * WxMchInfo/GetPageWxMchInfo reply: data.pageData [{id, mchId, isDefault 0/1}].
 */
public class StorenumberBean {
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
         * Null when data has no pageData key, so iterate only after a null check.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        public static class PageDataBean {
            private String id;
            private String mchId;
            /**
             * An int, so a missing isDefault key reads as 0, the same as an explicit 0.
             */
            private int isDefault;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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
}
