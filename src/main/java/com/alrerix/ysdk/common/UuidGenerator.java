/*
 * Returns a new random version 4 UUID string on each call and does not store it.
 */
package com.alrerix.ysdk.common;

import java.util.UUID;

/**
 * 生成设备id.
 */
public class UuidGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
