package kpcombineg;

/**
 * Parsed result of one combine-side server request: whether it succeeded and, on failure, the
 * server's error code. Every KPHttpMgr request hands its caller this type or a subtype.
 */
public class HttpResult {
    public boolean success;
    public String errorCode;
}
