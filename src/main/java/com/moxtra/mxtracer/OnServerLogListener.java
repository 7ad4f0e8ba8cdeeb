package com.moxtra.mxtracer;

/**
 * Receives the lines that the native engine means for the server.
 */
public interface OnServerLogListener {
    void onServerLog(String log);
}
