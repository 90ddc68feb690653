/*
 * A TapTap callback whose success, cancel and failure handlers all do nothing, so any result
 * passed to it is discarded.
 */
package tortetro.tap;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

/**
 * 空的回调
 */
public final class TapIgnoreCallback implements TapTapCallback {
    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(TapTapException e) {

    }
}
