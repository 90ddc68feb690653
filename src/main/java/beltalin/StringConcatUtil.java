package beltalin;

public final class StringConcatUtil {

    /**
     * Mutates builder by appending both strings, then returns its full text.
     */
    public static String concat(StringBuilder builder, String text, String suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }
}
