/*
 * Plain data holder for an authentication result: six String fields, each with a getter and a
 * setter, and no checks or conversions.
 */
package com.example.ottweb.entity.response;

/**
 * 订购插件鉴权结果，RESULT 为 "0" 表示成功
 */
public class AuthenticationResponse {

    /**
     * AuthenticationResultDialog places this value in its message text; any value, including null,
     * is stored exactly as given.
     */
    private String RESULT;
    private String CLIENTID;
    private String ACCOUNT;
    private String USERTOKEN;
    private String PRODUCTLIST;
    private String AREA;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getCLIENTID() {
        return CLIENTID;
    }

    public void setCLIENTID(String CLIENTID) {
        this.CLIENTID = CLIENTID;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public void setACCOUNT(String ACCOUNT) {
        this.ACCOUNT = ACCOUNT;
    }

    public String getUSERTOKEN() {
        return USERTOKEN;
    }

    public void setUSERTOKEN(String USERTOKEN) {
        this.USERTOKEN = USERTOKEN;
    }

    public String getPRODUCTLIST() {
        return PRODUCTLIST;
    }

    public void setPRODUCTLIST(String PRODUCTLIST) {
        this.PRODUCTLIST = PRODUCTLIST;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }
}
