/*
 * Holds a reply envelope with integer code and subCode, msg and subMsg strings, and a DataBean
 * payload of totals. Every field is private and is read or written only through a plain getter and
 * setter. Nothing is checked or converted, so each field keeps its Java default (0 or null) until
 * its setter runs.
 */
package com.dalrilin.bean;

public class AgentTotalBean {

    private int code;
    private int subCode;
    private String msg;
    private String subMsg;
    /**
     * Stays null until setData is called, so readers must check it before calling DataBean getters
     * on it.
     */
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so by Java's rules each DataBean is bound to an enclosing
     * AgentTotalBean and can only be built through an outer instance, e.g. outer.new DataBean().
     * Money amounts are kept as String while package and patient counts are int, each in an
     * overall and a week variant.
     */
    public class DataBean {

        private String agentMoney;
        private String money;
        private String weekMoney;
        private int packages;
        private int weekPackages;
        private int patients;
        private int weekPatients;

        public void setAgentMoney(String agentMoney) {
            this.agentMoney = agentMoney;
        }

        public String getAgentMoney() {
            return agentMoney;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney() {
            return money;
        }

        public void setWeekMoney(String weekMoney) {
            this.weekMoney = weekMoney;
        }

        public String getWeekMoney() {
            return weekMoney;
        }

        public void setPackages(int packages) {
            this.packages = packages;
        }

        public int getPackages() {
            return packages;
        }

        public void setWeekPackages(int weekPackages) {
            this.weekPackages = weekPackages;
        }

        public int getWeekPackages() {
            return weekPackages;
        }

        public void setPatients(int patients) {
            this.patients = patients;
        }

        public int getPatients() {
            return patients;
        }

        public void setWeekPatients(int weekPatients) {
            this.weekPatients = weekPatients;
        }

        public int getWeekPatients() {
            return weekPatients;
        }
    }
}
