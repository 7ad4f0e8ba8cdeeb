package com.moxtra.mxtracer;

/**
 * Log levels of MXNativeLogTracer, lowest first.
 */
public enum MXLogLevel {
    INFO,
    WARN,
    ERROR
}
