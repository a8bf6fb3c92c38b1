/*
 * Holds a reply envelope of code, subCode, msg, subMsg and a static nested DataBean, storing every
 * value exactly as it was set. The payload is thirteen String fields whose names differ only by a
 * numeric suffix running from 2388 to 2400 with no gaps. Each field has its own getter and setter,
 * and there is no logic shared between them. A field that was never set reads as null, and nothing
 * here checks or trims a value.
 */
package com.dalrilin.bean;

public class ZhengShuBean {

    /**
     * Reads 0 until setCode runs, since the int fields cannot hold null.
     */
    private int code;
    private int subCode;
    private String msg;
    private String subMsg;
    /**
     * Null until setData runs; callers reach the thirteen payload strings only through this
     * object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class it can be created on its own without a ZhengShuBean. Each field is
     * independent, so setting one leaves the other twelve untouched and null unless they were set
     * as well.
     */
    public static class DataBean {

        /**
         * The suffixes are consecutive, 2388 through 2400. Adding or removing one means adding or
         * removing the field, its getter and its setter together, with the same spelling so the
         * three stay in step.
         */
        private String certificatE_TYPE_2388;
        private String certificatE_TYPE_2389;
        private String certificatE_TYPE_2390;
        private String certificatE_TYPE_2391;
        private String certificatE_TYPE_2392;
        private String certificatE_TYPE_2393;
        private String certificatE_TYPE_2394;
        private String certificatE_TYPE_2395;
        private String certificatE_TYPE_2396;
        private String certificatE_TYPE_2397;
        private String certificatE_TYPE_2398;
        private String certificatE_TYPE_2399;
        private String certificatE_TYPE_2400;

        /**
         * Accessor names repeat the field name with only the first letter upper-cased, as
         * getCertificatE_TYPE_2388 for certificatE_TYPE_2388, and the same rule holds for all
         * thirteen pairs.
         */
        public String getCertificatE_TYPE_2388() {
            return certificatE_TYPE_2388;
        }

        /**
         * Stores the argument as is, null included, which is also true of every other setter in
         * this class.
         */
        public void setCertificatE_TYPE_2388(String certificatE_TYPE_2388) {
            this.certificatE_TYPE_2388 = certificatE_TYPE_2388;
        }

        public String getCertificatE_TYPE_2389() {
            return certificatE_TYPE_2389;
        }

        public void setCertificatE_TYPE_2389(String certificatE_TYPE_2389) {
            this.certificatE_TYPE_2389 = certificatE_TYPE_2389;
        }

        public String getCertificatE_TYPE_2390() {
            return certificatE_TYPE_2390;
        }

        public void setCertificatE_TYPE_2390(String certificatE_TYPE_2390) {
            this.certificatE_TYPE_2390 = certificatE_TYPE_2390;
        }

        public String getCertificatE_TYPE_2391() {
            return certificatE_TYPE_2391;
        }

        public void setCertificatE_TYPE_2391(String certificatE_TYPE_2391) {
            this.certificatE_TYPE_2391 = certificatE_TYPE_2391;
        }

        public String getCertificatE_TYPE_2392() {
            return certificatE_TYPE_2392;
        }

        public void setCertificatE_TYPE_2392(String certificatE_TYPE_2392) {
            this.certificatE_TYPE_2392 = certificatE_TYPE_2392;
        }

        public String getCertificatE_TYPE_2393() {
            return certificatE_TYPE_2393;
        }

        public void setCertificatE_TYPE_2393(String certificatE_TYPE_2393) {
            this.certificatE_TYPE_2393 = certificatE_TYPE_2393;
        }

        public String getCertificatE_TYPE_2394() {
            return certificatE_TYPE_2394;
        }

        public void setCertificatE_TYPE_2394(String certificatE_TYPE_2394) {
            this.certificatE_TYPE_2394 = certificatE_TYPE_2394;
        }

        public String getCertificatE_TYPE_2395() {
            return certificatE_TYPE_2395;
        }

        public void setCertificatE_TYPE_2395(String certificatE_TYPE_2395) {
            this.certificatE_TYPE_2395 = certificatE_TYPE_2395;
        }

        public String getCertificatE_TYPE_2396() {
            return certificatE_TYPE_2396;
        }

        public void setCertificatE_TYPE_2396(String certificatE_TYPE_2396) {
            this.certificatE_TYPE_2396 = certificatE_TYPE_2396;
        }

        public String getCertificatE_TYPE_2397() {
            return certificatE_TYPE_2397;
        }

        public void setCertificatE_TYPE_2397(String certificatE_TYPE_2397) {
            this.certificatE_TYPE_2397 = certificatE_TYPE_2397;
        }

        public String getCertificatE_TYPE_2398() {
            return certificatE_TYPE_2398;
        }

        public void setCertificatE_TYPE_2398(String certificatE_TYPE_2398) {
            this.certificatE_TYPE_2398 = certificatE_TYPE_2398;
        }

        public String getCertificatE_TYPE_2399() {
            return certificatE_TYPE_2399;
        }

        public void setCertificatE_TYPE_2399(String certificatE_TYPE_2399) {
            this.certificatE_TYPE_2399 = certificatE_TYPE_2399;
        }

        public String getCertificatE_TYPE_2400() {
            return certificatE_TYPE_2400;
        }

        public void setCertificatE_TYPE_2400(String certificatE_TYPE_2400) {
            this.certificatE_TYPE_2400 = certificatE_TYPE_2400;
        }
    }
}
