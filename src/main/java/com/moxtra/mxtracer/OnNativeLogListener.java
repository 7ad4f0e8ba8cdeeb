package com.moxtra.mxtracer;

/**
 * Receives the lines that MXNativeLogTracer writes.
 */
public interface OnNativeLogListener {
    void onLog(MXLogLevel level, String tag, String message);
}
