package app.core;

import app.callback.AbstractSdkService;

/**
 * Shared slot for the review follow-up manager, which ReviewDialog creates on a good rating.
 */
public final class ManagerPointer {
    public static AbstractSdkService instance;
}
