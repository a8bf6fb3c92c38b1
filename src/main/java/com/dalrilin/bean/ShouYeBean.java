/*
 * Holds the order totals reply: a status code and message, then four figures covering all orders
 * and today's orders. Amounts arrive as strings and counts as ints, and nothing here converts or
 * checks them.
 */
package com.dalrilin.bean;

/**
 * Order/GetTotal reply: data = {totalAmount, totalCount, todayTotalAmount, todayTotalCount}.
 */
public class ShouYeBean {
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data object, so readers of the totals need a null check
     * first.
     */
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
         * Amounts are strings, so each value is kept as text without float rounding; the counts
         * are ints and read as 0 when their key is absent.
         */
        private String totalAmount;
        private int totalCount;
        private String todayTotalAmount;
        private int todayTotalCount;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getTodayTotalAmount() {
            return todayTotalAmount;
        }

        public void setTodayTotalAmount(String todayTotalAmount) {
            this.todayTotalAmount = todayTotalAmount;
        }

        public int getTodayTotalCount() {
            return todayTotalCount;
        }

        public void setTodayTotalCount(int todayTotalCount) {
            this.todayTotalCount = todayTotalCount;
        }
    }
}
