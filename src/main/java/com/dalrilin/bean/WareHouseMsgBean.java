/*
 * Holds the application detail reply: the status code, the message, and data that combines a
 * per-section state record with the saved blocks for the two application types. The two blocks are
 * typed with JinJianBean's nested request classes, so a parsed block already has the request
 * class's type and needs no mapping. Nothing here checks or derives values.
 */
package com.dalrilin.bean;

/**
 * Reply of ApplyMerchant/Get: the section states and the blocks saved so far (same classes as the request).
 */
public class WareHouseMsgBean {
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
         * Null when the reply has no applyState object, so read section states only after a null
         * check.
         */
        private ApplyStateBean applyState;
        /**
         * Typed with JinJianBean's request classes, so renaming a field there also changes which
         * key is bound here.
         */
        private JinJianBean.RequestWxApplyBean requestWxApply;
        /**
         * Null when the reply has no requestAlipayApply key, the same as for requestWxApply above.
         */
        private JinJianBean.RequestAlipayApplyBean requestAlipayApply;

        public ApplyStateBean getApplyState() {
            return applyState;
        }

        public void setApplyState(ApplyStateBean applyState) {
            this.applyState = applyState;
        }

        public JinJianBean.RequestWxApplyBean getRequestWxApply() {
            return requestWxApply;
        }

        public void setRequestWxApply(JinJianBean.RequestWxApplyBean requestWxApply) {
            this.requestWxApply = requestWxApply;
        }

        public JinJianBean.RequestAlipayApplyBean getRequestAlipayApply() {
            return requestAlipayApply;
        }

        public void setRequestAlipayApply(JinJianBean.RequestAlipayApplyBean requestAlipayApply) {
            this.requestAlipayApply = requestAlipayApply;
        }

        /**
         * Holds one state string per section key of the application; the values are kept as text
         * and never parsed here.
         */
        public static class ApplyStateBean {
            /**
             * All six states are strings, so a missing key gives null rather than a default state.
             */
            private String subjectInfoState;
            private String businessInfoState;
            private String bankAccountInfoState;
            private String contactInfoState;
            private String settlementInfoState;
            private String alipayInfoState;

            public String getSubjectInfoState() {
                return subjectInfoState;
            }

            public void setSubjectInfoState(String subjectInfoState) {
                this.subjectInfoState = subjectInfoState;
            }

            public String getBusinessInfoState() {
                return businessInfoState;
            }

            public void setBusinessInfoState(String businessInfoState) {
                this.businessInfoState = businessInfoState;
            }

            public String getBankAccountInfoState() {
                return bankAccountInfoState;
            }

            public void setBankAccountInfoState(String bankAccountInfoState) {
                this.bankAccountInfoState = bankAccountInfoState;
            }

            public String getContactInfoState() {
                return contactInfoState;
            }

            public void setContactInfoState(String contactInfoState) {
                this.contactInfoState = contactInfoState;
            }

            public String getSettlementInfoState() {
                return settlementInfoState;
            }

            public void setSettlementInfoState(String settlementInfoState) {
                this.settlementInfoState = settlementInfoState;
            }

            public String getAlipayInfoState() {
                return alipayInfoState;
            }

            public void setAlipayInfoState(String alipayInfoState) {
                this.alipayInfoState = alipayInfoState;
            }
        }
    }
}
