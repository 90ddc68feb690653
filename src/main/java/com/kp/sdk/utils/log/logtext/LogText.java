package com.kp.sdk.utils.log.logtext;

/**
 * One log entry of one level: setup prints the header, the message and the footer.
 */
public abstract class LogText {
    public String mTag;

    public LogText(String tag) {
        this.mTag = tag;
    }

    public void setup(String message) {
        setUpHeader();
        setUpContent(message);
        setUpFooter();
    }

    public abstract void setUpHeader();

    public abstract void setUpContent(String message);

    public abstract void setUpFooter();

    /**
     * The first stack frame below the logging classes, i.e. the code that called KPLog. Falls
     * back to the innermost frame when every frame belongs to the logging classes.
     */
    public StackTraceElement getTargetStackTraceElement() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        boolean inLog = false;
        for (StackTraceElement element : trace) {
            boolean isLog = element.getClassName().startsWith("com.kp.sdk.utils.log.");
            if (isLog) {
                inLog = true;
            } else if (inLog) {
                return element;
            }
        }
        return trace[trace.length - 1];
    }
}
