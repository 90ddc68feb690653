/*
 * Common callback that passes the finished flag to its superclass and then logs it.
 */
package eltero.sdk.review;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.utils.log.KPLog;

public final class ReviewFinishCallback extends KPCommonCallback {

    @Override
    public final void message(boolean isFinished) {
        super.message(isFinished);

        KPLog.i("isFinish = " + isFinished);
    }
}
