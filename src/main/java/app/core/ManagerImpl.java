package app.core;

import app.callback.AbstractSdkService;

/**
 * The review follow-up manager held in ManagerPointer. It keeps no state of its own.
 */
public final class ManagerImpl extends AbstractSdkService {
}
