// Stand-in for the one-key auth SDK's AuthUIConfig: of the page's look it keeps the agreement text that the
// stand-in page shows beside its checkbox; the other settings are accepted and dropped.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    final String privacyText;

    AuthUIConfig(String privacyText) {
        this.privacyText = privacyText;
    }

    public static class Builder {
        private String privacyBefore = "";
        private String privacyOne = "";
        private String privacyTwo = "";

        public Builder setPrivacyBefore(String text) {
            privacyBefore = text;
            return this;
        }

        /**
         * The url is dropped, so the agreement name is plain text here, while the real auth page
         * links it to that page.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            privacyOne = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwo = name;
            return this;
        }

        public Builder setAppPrivacyColor(int base, int color) { return this; }
        public Builder setPrivacyConectTexts(String[] texts) { return this; }
        public Builder setPrivacyOperatorIndex(int index) { return this; }
        public Builder setPrivacyOffsetY(int offset) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setLogBtnToastHidden(boolean hidden) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setNavReturnHidden(boolean hidden) { return this; }
        public Builder setPrivacyOneColor(int color) { return this; }
        public Builder setPrivacyTwoColor(int color) { return this; }
        public Builder setPrivacyOperatorColor(int color) { return this; }
        public Builder setUncheckedImgDrawable(Drawable drawable) { return this; }
        public Builder setCheckedImgDrawable(Drawable drawable) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setNumberSizeDp(int size) { return this; }
        public Builder setSloganText(String text) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int margin) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnTextSizeDp(int size) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return this; }
        public Builder setHiddenLoading(boolean hidden) { return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setDialogWidth(int width) { return this; }
        public Builder setDialogHeight(int height) { return this; }
        public Builder setTapAuthPageMaskClosePage(boolean close) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }

        public AuthUIConfig create() {
            // The three parts are joined directly, with no connector texts and no carrier
            // agreement, both of which the real page shows.
            return new AuthUIConfig(privacyBefore + privacyOne + privacyTwo);
        }
    }
}
