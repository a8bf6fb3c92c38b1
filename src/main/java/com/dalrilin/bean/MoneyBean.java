/*
 * Holds a parsed income page: code, message and a data block whose pageData list has one row per
 * entry, each with a name, an area name, an amount and a count. Members only store and return
 * values.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Income/GetPage reply: data.pageData [{trueName, areaName, amount, count}].
 */
public class MoneyBean {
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
         * Only the list is modelled, with no page total.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        public static class PageDataBean {
            private String trueName;
            private String areaName;
            /**
             * Kept as a String, so it holds the exact decimal text and avoids floating-point
             * rounding; convert with BigDecimal, for example new BigDecimal("12.50"), if
             * arithmetic is needed.
             */
            private String amount;
            /**
             * A primitive int that reads 0 until set; unlike amount it is numeric.
             */
            private int count;

            public String getTrueName() {
                return trueName;
            }

            public void setTrueName(String trueName) {
                this.trueName = trueName;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
