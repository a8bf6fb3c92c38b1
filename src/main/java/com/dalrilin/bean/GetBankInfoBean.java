/*
 * Holds a parsed bank-info reply: code, message and a data block of six strings for the holder's
 * name, ID card number, branch, account number, bank name and bank id. Members only store and
 * return values, with no format checks.
 */
package com.dalrilin.bean;

/**
 * Agent/GetAgentBankInfo reply (2000 and 1005): data = {trueName, idCardNumber, branchName, bankNumber, bankName, bankId}.
 */
public class GetBankInfoBean {
    /**
     * Per the note above, data can accompany more than one code, so test data for null instead of
     * inferring its presence from the code.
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
        private String trueName;
        private String idCardNumber;
        private String branchName;
        /**
         * Kept as a String, so leading zeros are preserved and long account numbers cannot
         * overflow a numeric type.
         */
        private String bankNumber;
        private String bankName;
        private String bankId;

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }
    }
}
