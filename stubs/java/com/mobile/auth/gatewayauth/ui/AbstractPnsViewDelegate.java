// Stand-in for the one-key auth SDK's AbstractPnsViewDelegate: gets the view inflated from a registered
// layout, and finds views in it.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    /** Called by PhoneNumberAuthHelper before onViewCreated. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
