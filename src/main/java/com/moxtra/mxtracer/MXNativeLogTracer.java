package com.moxtra.mxtracer;

import android.util.Log;

/**
 * Writes lines at or above the level set (every line until one is set) to android.util.Log and
 * hands them to the listener, when one is set. Lines below the level are dropped.
 */
public class MXNativeLogTracer {
    private OnNativeLogListener mListener;
    private MXLogLevel mLevel = MXLogLevel.INFO;

    public void setOnLogListener(OnNativeLogListener listener) {
        mListener = listener;
    }

    public void setLogLevel(MXLogLevel level) {
        mLevel = level;
    }

    public void i(String tag, String message) {
        trace(MXLogLevel.INFO, Log.INFO, tag, message);
    }

    public void w(String tag, String message) {
        trace(MXLogLevel.WARN, Log.WARN, tag, message);
    }

    public void e(String tag, String message) {
        trace(MXLogLevel.ERROR, Log.ERROR, tag, message);
    }

    private void trace(MXLogLevel level, int priority, String tag, String message) {
        if (level.compareTo(mLevel) < 0)
            return;
        Log.println(priority, tag, message);
        if (mListener != null) {
            mListener.onLog(level, tag, message);
        }
    }
}
