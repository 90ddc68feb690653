/*
 * Kotlin one-argument function that stores the received OAID string on KPAppData and returns null.
 */
package tortetro.core;

import com.kp.sdk.model.KPAppData;

import kotlin.jvm.functions.Function1;

/**
 * @description Stores the received OAID.
 */
public final class OaidSetter implements Function1<String, Object> {

    @Override
    public Object invoke(String oaid) {
        KPAppData appData = KPAppData.getInstance();
        appData.oaid = oaid;
        return null;
    }
}
