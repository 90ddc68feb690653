/*
 * Handles each response of the feedback-notice poll started by FeedbackPoller. The response code
 * is read as a count of pending feedback and passed to the game's feedback callback when it is
 * positive.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.response.KPFeedbackResponse;
import com.kp.sdk.utils.log.KPLog;

import beltalin.HttpCodeModel;

public final class FeedbackPollCallback extends KPHttpResultCallback {
    public final FeedbackPoller poller;
    /**
     * Set to false by the constructor; when true, result restarts polling with the five-minute
     * initial delay.
     */
    public final boolean reschedule;

    public FeedbackPollCallback(FeedbackPoller feedbackPoller) {
        super();
        this.poller = feedbackPoller;
        this.reschedule = false;
    }

    @Override
    public final void result(HttpBaseModel response) {
        super.result(response);
        // Failed requests are ignored silently, and the cast below expects a successful response
        // to be an HttpCodeModel.
        if (!response.success) {
            return;
        }
        HttpCodeModel codeResponse = (HttpCodeModel) response;
        CallbackHub hub = CallbackHub.getInstance();
        int count = codeResponse.code;
        // A count of zero or less, or a missing callback, produces no notification.
        if (hub.feedbackCallback != null && count > 0) {
            KPFeedbackResponse feedbackResponse = new KPFeedbackResponse();
            feedbackResponse.count = count;
            feedbackResponse.setStatus(1);
            hub.feedbackCallback.result(feedbackResponse);
        }
        if (this.reschedule) {
            KPLog.i("KP-反馈-定时器重置");
            this.poller.startPolling(true);
        }
    }
}
