/*
 * Holds a parsed page of saved addresses: code, message and a data block whose pageData list
 * carries one entry per address. Each entry has an addressId, a contact name and phone, an area
 * name, a store address and an int default flag; members only store and return values.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * AgentAddress/GetPage reply: data = {pageData: [{addressId, trueName, phone, areaName, storeAddress, isDefault}]}.
 */
public class LocationBean {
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
         * Only the list is modelled; no page number or total count is kept, so a caller cannot
         * tell from this bean whether more pages exist.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        public static class PageDataBean {
            /**
             * Identifies the address. GetLocationMsgBean's single-address form has no addressId
             * but adds areaId, so code moving data between the two must take each id from the bean
             * that has it.
             */
            private String addressId;
            private String trueName;
            private String phone;
            private String areaName;
            private String storeAddress;
            /**
             * An int flag that reads 0 until set; compare it as a number, not as a boolean.
             */
            private int isDefault;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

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
}
