/*
 * Runnable that performs one payment from a JSON parameter string and hands the outcome to the
 * owner's handler. It reads bizContent from the JSON, passes it to the payment SDK's payV2 with
 * the owner's activity, and posts the returned map as message 1 for AlipayPayManager to parse.
 */
package app.alipay;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayPayTask implements Runnable {
    public final AlipayPayManager owner;
    public final String payParams;

    public AlipayPayTask(AlipayPayManager owner, String payParams) {
        this.owner = owner;
        this.payParams = payParams;
    }

    @Override
    public final void run() {
        // owner.activity must be set before run, since PayTask is built from it.
        PayTask payTask = new PayTask(this.owner.activity);
        try {
            // A missing key gives an empty string. Invalid JSON sends a message without a result,
            // which the handler reports as a failure.
            String bizContent = new JSONObject(this.payParams).optString("bizContent");
            Map result = payTask.payV2(bizContent, true);
            Log.i("msp", result.toString());
            Message message = new Message();
            // 1 is the only what value the manager's handler acts on; the error path below uses
            // the same code.
            message.what = 1;
            message.obj = result;
            this.owner.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.handler.sendEmptyMessage(1);
        }
    }
}
