/*
 * HTTP reply model adding an orderId; toString prints success, msg, data and orderId on one braced
 * line.
 */
package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

public final class HttpPayOrderModel extends HttpBaseModel {
    public String orderId;

    @Override
    public String toString() {
        return new StringBuilder("HttpPayOrderModel{").append("success=").append(success).append(", msg='").append(msg).append("', data=").append(data).append(", orderId='").append(orderId).append("'}").toString();
    }
}
