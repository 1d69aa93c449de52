// Stand-in for the Coocaa billing SDK's order (com.coocaa.ccapi.OrderData): holds what the app sets.
package com.coocaa.ccapi;

public class OrderData {

    // 包内可见：CcApi 读取
    double amount;
    String appcode;
    int count;
    String imgUrl;
    String productName;
    String productsubName;
    String productType;
    String spec;
    String specialType;
    String tradeId;

    public void setamount(double amount) {
        this.amount = amount;
    }

    public void setappcode(String appcode) {
        this.appcode = appcode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductsubName(String productsubName) {
        this.productsubName = productsubName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
