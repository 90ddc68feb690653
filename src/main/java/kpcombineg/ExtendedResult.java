package kpcombineg;

/**
 * An HttpResult that also carries the server's error message.
 */
public class ExtendedResult extends HttpResult {
    public String errorMessage;
}
