/*
 * Holds one page of application records: the status code, the message, and data with pageData plus
 * a total. Each record keeps an id, merchant name, state and creation time, all as strings; the
 * classes only store values.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Reply of ApplyMerchant/GetPage: one page of the agent's merchant applications.
 */
public class WareHouseBean {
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
        private List<PageDataBean> pageData;
        /**
         * Primitive int, so a reply without total reads as 0. It is read from the reply, not
         * derived from pageData.size(), so the two values can differ.
         */
        private int total;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class PageDataBean {
            private String id;
            private String merchantName;
            /**
             * State is a string, not an enum or int, so any value the server sends is kept
             * unchanged and comparisons must be string comparisons.
             */
            private String state;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
