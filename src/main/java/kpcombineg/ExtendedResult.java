package kpcombineg;

/**
 * An AntiResult that also carries the server's error message.
 */
public class ExtendedResult extends AntiResult {
    public String errorMessage;
}
