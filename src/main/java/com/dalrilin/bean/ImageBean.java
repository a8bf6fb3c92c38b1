/*
 * Holds a reply envelope whose Data payload is a single String rather than a nested object. Code,
 * SubCode, Msg and SubMsg are kept as given, with the ints reading 0 and the strings null until
 * their setters run.
 */
package com.dalrilin.bean;

public class ImageBean {

    private int Code;
    private int SubCode;
    private String Msg;
    private String SubMsg;
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
