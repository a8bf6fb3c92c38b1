/*
 * Typed form of the paged promoter reply: code, msg and data.pageData, a list of records with
 * agent id, real name and phone, all strings.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Agent/GetPage reply (promoters): data.pageData [{agentId, trueName, userPhone}].
 */
public class AgentBean {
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
         * Stays null until set, so an empty reply gives null rather than an empty list.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * One promoter row; every field is a String and starts as null.
         */
        public static class PageDataBean {
            private String agentId;
            private String trueName;
            private String userPhone;

            public String getAgentId() {
                return agentId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public String getTrueName() {
                return trueName;
            }

            public void setTrueName(String trueName) {
                this.trueName = trueName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }
        }
    }
}
