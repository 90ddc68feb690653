/*
 * Holds the LoginHelper used by ConnectResetHandler; set it before requests complete.
 */
package app.http.response;

import app.login.LoginHelper;

public final class ResetHolder {
    public LoginHelper loginHelper;
}
