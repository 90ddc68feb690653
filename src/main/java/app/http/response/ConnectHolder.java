/*
 * Holds the LoginHelper that ConnectHandler uses; set it before any response arrives.
 */
package app.http.response;

import app.login.LoginHelper;

public final class ConnectHolder {
    public LoginHelper loginHelper;
}
