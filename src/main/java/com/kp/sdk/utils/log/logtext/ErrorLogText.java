/*
 * Error-level LogText that writes a banner header, the content and a closing rule through Log.e
 * under its tag. When SdkConfigFlags.promptEnabled is set, the content also gets the caller's
 * file:line and a dump of the current thread's stack.
 */
package com.kp.sdk.utils.log.logtext;

import android.util.Log;

import eltero.sdk.config.SdkConfigFlags;

public class ErrorLogText extends LogText {
  public ErrorLogText(String tag) {
    super(tag);
  }

  @Override
  public void setUpContent(String message) {
    // This lookup runs even when the flag is off; its result is read only inside the flag checks.
    StackTraceElement targetStackTraceElement = getTargetStackTraceElement();
    // Print caller location if enabled
    if (SdkConfigFlags.promptEnabled) {
      Log.e(mTag, "(" + targetStackTraceElement.getFileName() + ":"
              + targetStackTraceElement.getLineNumber() + ")");
    }
    // Print out message
    Log.e(mTag, "" + message);
    // Print trace info if enabled
    if (SdkConfigFlags.promptEnabled) {
      // This dumps the logging thread's own stack, so it also lists the logger's frames and
      // getStackTrace itself.
      for (StackTraceElement traceElement : Thread.currentThread().getStackTrace()) {
        Log.e(mTag, traceElement.toString());
      }
    }
  }

  @Override
  public void setUpFooter() {
    Log.e(mTag, "=======================================================\n");
  }

  @Override
  public void setUpHeader() {
    Log.e(mTag, "********************* KPSDK-LOG ***********************\n");
  }
}
