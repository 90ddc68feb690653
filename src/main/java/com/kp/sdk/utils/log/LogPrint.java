/*
 * Implements Printer by creating a new LogText subclass for the tag on each call and passing the
 * message to its setup. Error, debug, info, verbose and warn calls each use their own subclass.
 * JSON text goes through the info path.
 */
package com.kp.sdk.utils.log;

import com.kp.sdk.utils.log.logtext.DebugLogText;
import com.kp.sdk.utils.log.logtext.ErrorLogText;
import com.kp.sdk.utils.log.logtext.InfoLogText;
import com.kp.sdk.utils.log.logtext.VerboseLogText;
import com.kp.sdk.utils.log.logtext.WarnLogText;

public class LogPrint implements Printer {
  @Override
  public void e(String tag, String msg) {
    new ErrorLogText(tag).setup(msg);
  }

  @Override
  public void e(String tag, String msg, Throwable e) {
    // The exception message is appended with no separator: "load failed" and "timeout" give "load
    // failedtimeout".
    new ErrorLogText(tag).setup(msg+e.getMessage());
  }

  @Override
  public void clear() {

  }

  @Override
  public void d(String tag, String msg) {
    new DebugLogText(tag).setup(msg);
  }

  @Override
  public void i(String tag, String msg) {
    new InfoLogText(tag).setup(msg);
  }

  @Override
  public void json(String tag, String msg) {
    // JSON is not parsed or indented; it is printed as one plain info message.
    new InfoLogText(tag).setup(msg);
  }

  @Override
  public void v(String tag, String msg) {
    new VerboseLogText(tag).setup(msg);
  }

  @Override
  public void w(String tag, String msg) {
    new WarnLogText(tag).setup(msg);
  }

  @Override
  public void wtf(String tag, Object... args) {

  }

  @Override
  public void xml(String tag) {

  }


}
