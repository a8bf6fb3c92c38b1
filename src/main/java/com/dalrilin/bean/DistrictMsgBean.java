/*
 * Holds a parsed area-list reply: a numeric code, a message and a list of id/name pairs. Every
 * member is a plain getter or setter with no validation and no copying.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Agent/GetAreas reply: data [{areaId, areaName}].
 */
public class DistrictMsgBean {
    /**
     * Primitive int, so it reads 0 until set; a code that was never set cannot be told apart from
     * a code of 0.
     */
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
     * Returns the stored list itself, null until set, so check for null before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
