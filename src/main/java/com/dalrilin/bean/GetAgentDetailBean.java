/*
 * Holds a parsed agent-detail reply: code, message and a data block with the agent's name and
 * phone plus two counts, areas and applys. Every member just stores or returns its field.
 */
package com.dalrilin.bean;

/**
 * Agent/GetAgentDetail reply: data {trueName, userPhone, areas, applys}.
 */
public class GetAgentDetailBean {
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

    /**
     * getData returns null until setData is called, so read these fields only after a null check.
     */
    public static class DataBean {
        private String trueName;
        private String userPhone;
        /**
         * Both counts are primitive ints, so they read 0 both when never set and when truly zero;
         * there is no separate absent state.
         */
        private int areas;
        private int applys;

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

        public int getAreas() {
            return areas;
        }

        public void setAreas(int areas) {
            this.areas = areas;
        }

        public int getApplys() {
            return applys;
        }

        public void setApplys(int applys) {
            this.applys = applys;
        }
    }
}
