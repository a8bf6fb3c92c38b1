/*
 * Holds a reply envelope of Code, SubCode, Msg, SubMsg and a static nested DataBean payload. All
 * of these are reached through getters and setters that store and return values unchanged. Field
 * names start with an upper-case letter while the accessors use the usual getX/setX form, so
 * anything that maps by field name sees Code, not code.
 */
package com.dalrilin.bean;

public class BanBenBean {

    private int Code;
    private int SubCode;
    private String Msg;
    private String SubMsg;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getSubCode() {
        return SubCode;
    }

    public void setSubCode(int SubCode) {
        this.SubCode = SubCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getSubMsg() {
        return SubMsg;
    }

    public void setSubMsg(String SubMsg) {
        this.SubMsg = SubMsg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * As a static nested class it can be created without a BanBenBean instance. Version, DownUrl
     * and Description are strings, while IsOptional and AndroidVersionCode are ints that read 0
     * until they are set.
     */
    public static class DataBean {

        private String Version;
        private String DownUrl;
        private int IsOptional;
        private String Description;
        private int AndroidVersionCode;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getDownUrl() {
            return DownUrl;
        }

        public void setDownUrl(String DownUrl) {
            this.DownUrl = DownUrl;
        }

        public int getIsOptional() {
            return IsOptional;
        }

        public void setIsOptional(int IsOptional) {
            this.IsOptional = IsOptional;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getAndroidVersionCode() {
            return AndroidVersionCode;
        }

        public void setAndroidVersionCode(int AndroidVersionCode) {
            this.AndroidVersionCode = AndroidVersionCode;
        }
    }
}
