// Stand-in for the one-key auth SDK's AuthUIControlClickListener: taps on the auth page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
