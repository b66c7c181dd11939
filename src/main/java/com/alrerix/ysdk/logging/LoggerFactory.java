/*
 * Supplies the Logger to use for a given name.
 */
package com.alrerix.ysdk.logging;

/**
 * 日志工厂
 */

public interface LoggerFactory {
    Logger getLogger(String name);
}
