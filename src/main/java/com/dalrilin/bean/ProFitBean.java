/*
 * Models the paged earnings reply that ProFitMsgActivity parses with fastjson once the code is
 * 2000: a code and message, then data holding the list of records. Each record carries the same
 * six fields that ProFitMsgActivity sends as query filters (roleType, year, month, day,
 * receiverUserId, receiverType), plus the amount, count, merchant name and creation time shown in
 * the list. The classes only store values; no member converts or checks them.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * WalletResult/GetPage and WalletResult/GetPageDetail reply: data.pageData [{id, roleType, year, month, day, receiverUserId, receiverType, amount, count, merchantName, createTime}].
 */
public class ProFitBean {
    /**
     * Primitive int, so a missing code key reads as 0, which ProFitMsgActivity handles in the same
     * branch as any other unknown code.
     */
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
         * Fastjson leaves this null when data has no pageData key; ProFitMsgActivity checks it
         * with IsNull.isNullOrEmpty before choosing a branch.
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
            /**
             * The six fields from roleType to receiverType are strings, matching the string
             * filters the activity sends, so no number parsing happens here.
             */
            private String roleType;
            private String year;
            private String month;
            private String day;
            private String receiverUserId;
            private String receiverType;
            /**
             * Kept as a string, so the amount is shown as received, with no rounding or arithmetic
             * in this class.
             */
            private String amount;
            /**
             * Unlike amount, count is an int, so a missing count key becomes 0.
             */
            private int count;
            private String merchantName;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRoleType() {
                return roleType;
            }

            public void setRoleType(String roleType) {
                this.roleType = roleType;
            }

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getReceiverUserId() {
                return receiverUserId;
            }

            public void setReceiverUserId(String receiverUserId) {
                this.receiverUserId = receiverUserId;
            }

            public String getReceiverType() {
                return receiverType;
            }

            public void setReceiverType(String receiverType) {
                this.receiverType = receiverType;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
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
