/*
 * Named logger contract with an enabled check and fixed-arity debug, info, warn and error methods;
 * the format variants take two arguments.
 */
package com.alrerix.ysdk.logging;

/**
 *
 * 日志的abstraction
 *
 */

public interface Logger {
    String getName();

    boolean isEnabled();

    void debug(String msg, Object arg);

    void debugFormat(String format, Object arg1, Object arg2);

    void info(String msg);

    void infoFormat(String format, Object arg1, Object arg2);

    void warn(String msg);

    void warnThrowable(String msg, Throwable t);

    void error(String msg, Throwable t);
}
