/*
 * Holds a parsed role-list reply: code, message and a list of entries, each tying an area (id and
 * name) to a roleType and an agentId, all kept as strings. Members only store and return values.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * AgentRoleDetail/GetRoles reply: data = [{areaName, roleType, areaId, agentId}].
 */
public class HandleRole {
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

    /**
     * Returns the stored list itself; it is null until set, so check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String areaName;
        /**
         * Kept as a String, so role checks must compare text with equals; no set of allowed values
         * is enforced here.
         */
        private String roleType;
        private String areaId;
        private String agentId;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
