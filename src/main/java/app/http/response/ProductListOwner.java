/*
 * Empty final class with no fields or methods, so instances hold no state.
 */
package app.http.response;

public final class ProductListOwner {
}
