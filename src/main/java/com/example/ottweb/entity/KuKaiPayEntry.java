/*
 * Holds one payment order: app code, order id, product names and types, unit price, quantity,
 * image, spec and return address, each set and read through its own accessor pair. It extends
 * EventBusBaseEntry, and no field is validated, so unset strings stay null and amount and count
 * stay zero.
 */
package com.example.ottweb.entity;

/**
 * kukai 支付entry
 */
public class KuKaiPayEntry extends EventBusBaseEntry{

    private String appcode=null;// APPCODE
    private String tradeid=null;// 第三方业务订单号
    private String productname=null;// 产品名称
    private String productsubname=null;// 产品子名称
    private String producttype=null;// 产品大类
    private String Specialtype=null;// 产品小类
    /**
     * Unit price kept as a double, so fractional prices follow binary floating-point rounding; the
     * order total would be amount times count, which nothing here computes.
     */
    private double amount=0 ;// 单价
    private int count=0;// 总数量
    private String imgUrl=null;// 图片链接
    private String spec=null;// 规格
    private String returnUrl=null;// 跳转地址

    /**
     * Only the returnUrl accessors lock on this instance; every other getter and setter runs
     * without any locking.
     */
    public synchronized String getReturnUrl() {
        return returnUrl;
    }

    public synchronized void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductsubname() {
        return productsubname;
    }

    public void setProductsubname(String productsubname) {
        this.productsubname = productsubname;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getSpecialtype() {
        return Specialtype;
    }

    public void setSpecialtype(String specialtype) {
        // Writes the capitalised field Specialtype; the parameter differs only in case, so no this
        // qualifier is needed.
        Specialtype = specialtype;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    @Override
    public String toString() {
        // Lists all eleven fields with returnUrl last; null strings print as null.
        return "KuKaiPayEntry [appcode=" + appcode + ", tradeid=" + tradeid + ", productname=" + productname
                + ", productsubname=" + productsubname + ", producttype=" + producttype + ", Specialtype="
                + Specialtype + ", amount=" + amount + ", count=" + count + ", imgUrl=" + imgUrl + ", spec=" + spec
                + ", returnUrl=" + returnUrl + "]";
    }
}
