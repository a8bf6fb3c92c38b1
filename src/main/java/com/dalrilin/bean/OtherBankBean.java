/*
 * Holds one parsed bank-list reply: a status code and message at the top, and under data a list of
 * entries that each pair an id with a bank name. Every member is a plain getter or setter with no
 * logic.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Bank/GetPage reply: data = {pageData: [{id, bankName}]}.
 */
public class OtherBankBean {
    /**
     * Primitive, so a reply without a code key leaves it at 0 rather than null.
     */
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
         * Stays null when the reply has no pageData key, so callers must check it before
         * iterating.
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
            private String bankName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }
        }
    }
}
