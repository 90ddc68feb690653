// Stand-in for the Singular SDK's Events: the standard event names the code reports.
package com.singular.sdk;

public enum Events {
    sngLogin,
    sngCheckoutInitiated
}
