/*
 * Holds the sixteen text fields of one purchase as plain private strings, with no checks or
 * conversion. Eight fields (productId, productName, price, serverId, roleId, gameOrderId,
 * orderExtra, notifyURL) have a getter and a setter. The other eight have only a setter, so inside
 * this class only toString reads them.
 */
package com.kp.sdk.model;

/**
 * One purchase as the game asks for it; price is in cents.
 */
public class KPPayModel {
    private String productId;
    private String productName;
    /**
     * Kept as text, so a non-numeric value is stored as is; KPStrUtil.priceFormat turns "600" into
     * "6.00" and returns text that is not a number unchanged.
     */
    private String price;
    private String localPrice;
    private String currencyCode;
    private String amount;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String vipLevel;
    private String gameOrderId;
    private String orderExtra;
    private String notifyURL;
    private String uid;
    /**
     * Stored as text, unlike the int seconds that KPStrUtil.timestamp10 returns.
     */
    private String timestamp;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Takes any string; nothing here checks that it is a whole number of cents.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getOrderExtra() {
        return orderExtra;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in field order, so an unset field prints as null. For
        // example, with only productId "p1" set, the text starts "KPPayModel{productId=p1,
        // productName=null, ...". Every field appears, uid and notifyURL included.
        return "KPPayModel{productId=" + productId + ", productName=" + productName + ", price=" + price + ", localPrice=" + localPrice + ", currencyCode=" + currencyCode + ", amount=" + amount + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", vipLevel=" + vipLevel + ", gameOrderId=" + gameOrderId + ", orderExtra=" + orderExtra + ", notifyURL=" + notifyURL + ", uid=" + uid + ", timestamp=" + timestamp + "}";
    }
}
