package kpcombinea;

/**
 * Starts a StringBuilder with a text, for the string building of the combine side (the request
 * signature, agreement names, the unblock time).
 */
public final class TextBuilder {

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
