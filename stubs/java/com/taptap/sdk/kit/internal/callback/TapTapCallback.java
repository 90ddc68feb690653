// Stand-in for the TapTap SDK's TapTapCallback: the result listener of a TapTap call.
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback {
    void onSuccess(Object result);

    void onCancel();

    void onFail(TapTapException exception);
}
