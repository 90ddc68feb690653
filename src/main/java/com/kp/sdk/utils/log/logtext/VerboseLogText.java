/*
 * Logs one entry at Android verbose level as three Log.v calls: banner header, message, separator
 * footer.
 */
package com.kp.sdk.utils.log.logtext;

import android.util.Log;

public class VerboseLogText extends LogText {
  public VerboseLogText(String tag) {
    super(tag);
  }

  @Override
  public void setUpContent(String message) {
    getTargetStackTraceElement();
    // The empty-string prefix turns a null message into "null".
    Log.v(mTag, "" + message);
  }

  @Override
  public void setUpFooter() {
    Log.v(mTag, "=======================================================\n");
  }

  @Override
  public void setUpHeader() {
    Log.v(mTag, "********************* KPSDK-LOG ***********************\n");
  }
}
