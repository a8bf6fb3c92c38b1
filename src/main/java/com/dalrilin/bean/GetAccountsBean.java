/*
 * Holds a parsed app-info reply: code, message and one data block with the app's name, type, id,
 * secret and a list of IP strings. All members are plain accessors that store and return values as
 * given, with no checks.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * WxAppInfo/GetWxAppInfo reply: data {appName, appType "0".."3", appId, appSecret, ipArray [String]}.
 */
public class GetAccountsBean {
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
        private String appName;
        /**
         * Kept as a String, not an int, so comparisons must use string values such as "0" rather
         * than numbers, and equals rather than ==.
         */
        private String appType;
        private String appId;
        private String appSecret;
        private List<String> ipArray;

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

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        /**
         * Returns the stored list itself, so edits by the caller change this bean; it is null
         * until set.
         */
        public List<String> getIpArray() {
            return ipArray;
        }

        public void setIpArray(List<String> ipArray) {
            this.ipArray = ipArray;
        }
    }
}
