/*
 * Stores one key-value pair in a map, then returns an unrelated empty StringBuilder.
 */
package lanvilor;

import java.util.HashMap;

public final class QueryBuilder {
    public static StringBuilder putParam(HashMap map, String key, String value) {
        map.put(key, value);
        return new StringBuilder();
    }
}
