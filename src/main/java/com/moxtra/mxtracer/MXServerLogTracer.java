package com.moxtra.mxtracer;

/**
 * Hands the lines that the native engine means for the server to the listener, when one is set.
 */
public class MXServerLogTracer {
    private OnServerLogListener mListener;

    public void setOnServerLogListener(OnServerLogListener listener) {
        mListener = listener;
    }

    /** Called by the native engine with one line. */
    public void log(String log) {
        if (mListener != null) {
            mListener.onServerLog(log);
        }
    }
}
