package dorvilin;

import renmetia.LoginResultHandler;

/**
 * Owner of a token login's reply (LoginForwardCallback): the handler that parses the reply.
 */
public class LoginForwardRequest {
    public LoginResultHandler resultHandler;
}
