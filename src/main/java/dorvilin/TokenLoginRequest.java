package dorvilin;

import renmetia.LoginResultHandler;

/**
 * Owner of a token login's reply (TokenLoginCallback): the handler that parses the reply.
 */
public class TokenLoginRequest {
    public LoginResultHandler resultHandler;
}
