/*
 * Carries one purchase from the game to the payment flow as private fields with one getter and
 * setter each. Nothing is checked or derived, so each value stays exactly as the caller set it,
 * and an unset one stays null, or 0 for centPrice. The price is held twice, as a yuan string and
 * as a count of cents, and the two are set separately.
 */
package com.kp.base.sdk.model;

/**
 * One purchase as the game asks for it; price is in yuan, centPrice in cents.
 */
public class KPCombinePayModel {
    private String productId;
    private String productName;
    /**
     * Yuan as text, e.g. "6.00"; setPrice does not touch centPrice, so the caller sets both.
     */
    private String price;
    /**
     * The same price in cents, e.g. 600 for "6.00"; a long so that large amounts need no rounding,
     * and 0 when never set.
     */
    private long centPrice;
    private String localPrice;
    private String currencyCode;
    private String amount;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String vipLevel;
    /**
     * The verification reply and KPCombinePayResponse carry fields with the same names
     * (gameOrderId, orderExtra, productId), so these three let the game match a result to its
     * purchase.
     */
    private String gameOrderId;
    private String orderExtra;
    private String notifyURL;
    /**
     * Held as a string like the other ids; no value is filled in here, so it stays null unless the
     * caller sets it.
     */
    private String uid;
    /**
     * A string, not a number, so no time format is enforced here.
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

    public void setPrice(String price) {
        this.price = price;
    }

    public long getCentPrice() {
        return centPrice;
    }

    public void setCentPrice(long centPrice) {
        this.centPrice = centPrice;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAmount() {
        return amount;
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

    public String getServerName() {
        return serverName;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVipLevel() {
        return vipLevel;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
