// Stand-in for the TapTap SDK's TapTapException: the error a failed TapTap call reports.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
}
