/*
 * Holds a parsed single-address reply: code, message and one data block with contact name, phone,
 * area id and name, store address and a default flag. Members are plain accessors with no
 * validation.
 */
package com.dalrilin.bean;

/**
 * AgentAddress/Get reply: data = {trueName, phone, areaId, areaName, storeAddress, isDefault}.
 */
public class GetLocationMsgBean {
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
     * A single object here, unlike the paged address reply in LocationBean, which wraps its
     * entries in a pageData list.
     */
    public static class DataBean {
        private String trueName;
        private String phone;
        /**
         * Carries the area id alongside areaName, while the list form of this record in
         * LocationBean carries only the name, plus an addressId instead.
         */
        private String areaId;
        private String areaName;
        private String storeAddress;
        /**
         * Stored as an int rather than a boolean, so callers compare it to numbers; it reads 0
         * until set.
         */
        private int isDefault;

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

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

        public String getStoreAddress() {
            return storeAddress;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
