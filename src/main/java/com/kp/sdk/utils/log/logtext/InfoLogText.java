/*
 * Info-level LogText that writes a banner header, the message and a closing rule through Log.i
 * under its tag, with no caller location.
 */
package com.kp.sdk.utils.log.logtext;

import android.util.Log;

public class InfoLogText extends LogText {
  public InfoLogText(String tag) {
    super(tag);
  }

  @Override
  public void setUpContent(String message) {
    getTargetStackTraceElement();
    // Joining with "" turns a null message into the text "null".
    Log.i(mTag, "" + message);
  }

  @Override
  public void setUpFooter() {
    Log.i(mTag, "=======================================================\n");
  }

  @Override
  public void setUpHeader() {
    Log.i(mTag, "********************* KPSDK-LOG ***********************\n");
  }
}
