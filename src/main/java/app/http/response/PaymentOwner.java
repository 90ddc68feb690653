/*
 * Declares no members; PaymentCallback takes an instance as its owner.
 */
package app.http.response;

public final class PaymentOwner {
}
