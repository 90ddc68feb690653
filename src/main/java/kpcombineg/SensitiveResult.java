package kpcombineg;

import java.util.List;

/**
 * The server's sensitive-word check of a text: whether it holds such words, the text as the server
 * returns it and the words found.
 */
public class SensitiveResult extends HttpResult {
    public boolean hasSensitive;
    public String text;
    public List<String> words;
}
