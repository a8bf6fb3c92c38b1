/*
 * Typed form of the paged account reply. It holds an outer code and msg, and data.pageData as a
 * list of PageDataBean records with id, name, type and app id, all kept as strings.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * WxAppInfo/GetPageWxAppInfo reply: data.pageData [{id, appName, appType "0".."3", appId}].
 */
public class AccountBean {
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
         * Stays null until set, so a reply without pageData leaves it null rather than empty.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * One account row; every field is a String and starts as null.
         */
        public static class PageDataBean {
            private String id;
            private String appName;
            /**
             * Kept as a string, so type values are compared as text such as "0", not as numbers.
             */
            private String appType;
            private String appId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public String getAppType() {
                return appType;
            }

            public void setAppType(String appType) {
                this.appType = appType;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }
        }
    }
}
