/*
 * Typed form of the paged package reply: code, msg and data.pageData, a list of package records
 * with id, name, price and count.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Agent/GetPackages reply: data.pageData [{id, packageName, price, count}].
 */
public class AgentCommunityBean {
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
         * Null until set.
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
            private String packageName;
            /**
             * Price is kept as text, so any arithmetic needs parsing first, while count below is
             * an int.
             */
            private String price;
            /**
             * An int, so it reads as 0 when never set, unlike the String fields, which stay null.
             */
            private int count;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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
