/*
 * Holds a parsed area-centre reply: code, message and one data block with a principal's name and
 * phone, agent and merchant counts, and a list of child centres. Each child gives its own area id
 * and name with its own principal name and phone. Members only store and return values, with no
 * validation or copying.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * AreaCenter/GetAreaCenter reply: principalName, principalPhone, agentCount, merchantCount, sonAreaCenters [{areaId, areaName, principalName, principalPhone}].
 */
public class OperAtorBean {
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
        private String principalName;
        private String principalPhone;
        /**
         * Both counts are primitive ints and read 0 when never set, so a 0 cannot be told apart
         * from an absent count.
         */
        private int agentCount;
        private int merchantCount;
        /**
         * Only one level of children is modelled: SonAreaCentersBean has no list of its own, so a
         * child's children cannot be held here.
         */
        private List<SonAreaCentersBean> sonAreaCenters;

        public String getPrincipalName() {
            return principalName;
        }

        public void setPrincipalName(String principalName) {
            this.principalName = principalName;
        }

        public String getPrincipalPhone() {
            return principalPhone;
        }

        public void setPrincipalPhone(String principalPhone) {
            this.principalPhone = principalPhone;
        }

        public int getAgentCount() {
            return agentCount;
        }

        public void setAgentCount(int agentCount) {
            this.agentCount = agentCount;
        }

        public int getMerchantCount() {
            return merchantCount;
        }

        public void setMerchantCount(int merchantCount) {
            this.merchantCount = merchantCount;
        }

        /**
         * Returns the stored list itself, null until set; check for null before iterating.
         */
        public List<SonAreaCentersBean> getSonAreaCenters() {
            return sonAreaCenters;
        }

        public void setSonAreaCenters(List<SonAreaCentersBean> sonAreaCenters) {
            this.sonAreaCenters = sonAreaCenters;
        }

        /**
         * Carries the same principal fields as the parent's data, plus areaId and areaName, but no
         * counts; the top-level data itself has no areaId.
         */
        public static class SonAreaCentersBean {
            private String areaId;
            private String areaName;
            private String principalName;
            private String principalPhone;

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

            public String getPrincipalName() {
                return principalName;
            }

            public void setPrincipalName(String principalName) {
                this.principalName = principalName;
            }

            public String getPrincipalPhone() {
                return principalPhone;
            }

            public void setPrincipalPhone(String principalPhone) {
                this.principalPhone = principalPhone;
            }
        }
    }
}
