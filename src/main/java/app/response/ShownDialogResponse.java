/*
 * KPResponse whose message becomes a fixed Chinese text when the status is 20, and whose JSON form
 * is its JSON object rendered as a string.
 */
package app.response;

import com.kp.sdk.response.KPResponse;

public final class ShownDialogResponse extends KPResponse {
    @Override
    public final String getMsg() {
        if (getStatus() == 20) {
            return "用户已显示过了";
        }
        return super.getMsg();
    }

    @Override
    public final String toJSON() {
        return toJSONObject().toString();
    }
}
