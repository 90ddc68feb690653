/*
 * Loads the language file from the application's assets after SdkInitializer.init. It then
 * switches KPAppData between CN and EN to show that translate reads the current language on each
 * call. Clearing languageMap first forces a fresh load instead of reusing a map left by an earlier
 * test.
 */
package com.kp.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.model.KPAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valredex.SdkInitializer;

/** The SDK's texts come from the shipped assets/lang.json in the language KPAppData holds. */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    @Test
    public void translatesShippedKeysInTheCurrentLanguage() {
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        LanguageUtil.languageMap = null;
        LanguageUtil.loadLanguageFile();

        KPAppData.getInstance().setLanguage(KPELanguage.CN);
        assertEquals("请输入账号", LanguageUtil.translate("kp_account_input_account"));
        KPAppData.getInstance().setLanguage(KPELanguage.EN);
        assertEquals("Enter your account", LanguageUtil.translate("kp_account_input_account"));
        // An unknown key yields an empty string, not the key itself.
        assertEquals("", LanguageUtil.translate("no_such_key"));
    }
}
