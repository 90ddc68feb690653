/*
 * Serializable holder of an order id, an integer amount and a pay type.
 */
package app.pay.model;

import com.kp.sdk.constant.KPEPayType;

import java.io.Serializable;

public final class PayInfo implements Serializable {
    public String orderId;
    public int amount;
    public KPEPayType payType;
}
