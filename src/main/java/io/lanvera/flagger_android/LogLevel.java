package io.lanvera.flagger_android;

/**
 * log level of the Go side
 */
public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG
}
