/*
 * Logs one entry at Android warn level as three Log.w calls: banner header, message, separator
 * footer.
 */
package com.kp.sdk.utils.log.logtext;

import android.util.Log;

public class WarnLogText extends LogText {
  public WarnLogText(String tag) {
    super(tag);
  }

  @Override
  public void setUpContent(String message) {
    getTargetStackTraceElement();
    // Prefixing "" makes a null message print as "null".
    Log.w(mTag, "" + message);
  }

  @Override
  public void setUpFooter() {
    Log.w(mTag, "=======================================================\n");
  }

  @Override
  public void setUpHeader() {
    Log.w(mTag, "********************* KPSDK-LOG ***********************\n");
  }
}
