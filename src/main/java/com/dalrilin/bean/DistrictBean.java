/*
 * Typed form of the paged merchant reply read by StoreAdapter and ShopOperAtorAdapter. It holds
 * code, msg and data.pageData, a list of records with application id, merchant name, area, state
 * and creation time, all strings.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * ApplyMerchant/GetPageByAreaId reply: data.pageData [{applyId, merchantName, areaName, state "0".."4", createTime}].
 */
public class DistrictBean {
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
         * Null until set; the adapters built on it treat a null list as empty.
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
             * Not shown in the rows of StoreAdapter or ShopOperAtorAdapter, which read only name,
             * area and state.
             */
            private String applyId;
            private String merchantName;
            private String areaName;
            /**
             * A string code that StoreAdapter.label maps from "0" to "4" onto display labels; any
             * other value is shown as empty text.
             */
            private String state;
            private String createTime;

            public String getApplyId() {
                return applyId;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
