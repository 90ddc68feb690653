/*
 * Keeps one callback of each imported SDK callback type in public static fields, so any code can
 * store a listener and later read it back without passing references.
 */
package brirotor;

import com.kp.base.sdk.callback.KPCombineADCallback;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;

public class CallbackHolder {
    /**
     * Each field starts null until something assigns it, and a later assignment replaces the
     * earlier one, so readers should check for null.
     */
    public static KPCombineAntiCallback antiCallback;
    public static KPCombineLoginCallback loginCallback;
    public static KPCombinePayCallback payCallback;
    public static KPCombineInitCallback initCallback;
    public static KPCombineBaseCallback baseCallback;
    public static KPCombinePrivacyCallback privacyCallback;
    public static KPCombineADCallback adCallback;
}
