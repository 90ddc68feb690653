/*
 * Declares an empty final class with no fields or methods.
 */
package tortetro.core;

public final class EmptyMarker {
}
