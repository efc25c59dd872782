/*
 * Carries one pay order from the page's JSON to the pay plugin. Gson fills the private fields by
 * name, so renaming a field breaks its link to the JSON key. Only orderID has a setter; every
 * other field is read-only once parsed.
 */
package com.calmero;

import java.io.Serializable;

/**
 * 支付参数。H5 页面传来的 JSON 由 Gson 直接转成本类，字段名即 JSON 的 key
 */
public class PayParams implements Serializable {
    /**
     * Kept fixed so serialized instances still read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String orderID;//SDK服务器订单号
    /**
     * A double in yuan; for example 6.0 means six yuan.
     */
    private double price;//金额，单位元
    private int buyNum;//购买数量
    private int coinNum;//当前游戏币数量
    private String productId;//商品ID
    private String productName;//商品名称
    private String productDesc;//商品描述
    private String roleId;//角色ID
    private String roleName;//角色名称
    private String roleLevel;//角色等级
    private int vip;//vip等级
    private String serverId;//服务器ID
    private String serverName;//服务器名称
    private String extension;//透传参数
    private String cpOrdId;//游戏订单号

    /**
     * Fields keep their defaults (null, 0 or 0.0) until the JSON fills them; any key missing from
     * the JSON leaves its default.
     */
    public PayParams() {}

    public String getOrderID() {
        return orderID;
    }

    /**
     * The one field that code can change after parsing.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public double getPrice() {
        return price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getVip() {
        return vip;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtension() {
        return extension;
    }

    public String getCpOrdId() {
        return cpOrdId;
    }
}
