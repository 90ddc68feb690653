/*
 * Serializable pair of a name string and a value string, with public mutable fields.
 */
package app.pay.model;

import java.io.Serializable;

public final class NameValuePair implements Serializable {
    public String name;
    public String value;
}
