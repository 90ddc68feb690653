/*
 * Logs one entry at Android debug level as three Log.d calls: banner header, message, separator
 * footer.
 */
package com.kp.sdk.utils.log.logtext;

import android.util.Log;

public class DebugLogText extends LogText {
  public DebugLogText(String tag) {
    super(tag);
  }

  @Override
  public void setUpContent(String message) {
    getTargetStackTraceElement();
    // The empty-string prefix turns a null message into "null".
    Log.d(mTag, "" + message);
  }

  @Override
  public void setUpFooter() {
    Log.d(mTag, "=======================================================\n");
  }

  @Override
  public void setUpHeader() {
    Log.d(mTag, "********************* KPSDK-LOG ***********************\n");
  }
}
