/*
 * Payment-query reply model that adds game and store order ids, an order extra, a product id and
 * an isProduction integer to HttpBaseModel.
 */
package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

public final class HttpPayQueryModel extends HttpBaseModel {

    public String gameOrderId;
    public String orderExtra;
    public String orderId;
    public int isProduction;
    public String productId;

    @Override
    public final String toString() {
        // Prints the five own fields first, then the inherited success, errorCode, msg, status and
        // data, with string values in single quotes.
        return "HttpPayQuerryModel{gameOrderId='" + this.gameOrderId + '\'' + ", orderExtra='" + this.orderExtra + '\'' + ", productId='" + this.productId + '\'' + ", orderId='" + this.orderId + '\'' + ", isProduction=" + this.isProduction + ", success=" + this.success + ", errorCode='" + this.errorCode + '\'' + ", msg='" + this.msg + '\'' + ", status=" + this.status + ", data=" + this.data + '}';
    }
}
