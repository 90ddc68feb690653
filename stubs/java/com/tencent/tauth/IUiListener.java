// Stand-in for the QQ SDK's IUiListener: the listener of a QQ login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
