package com.alrerix.sdk.entity;

/**
 * 初始化参数.
 */
public class SWInitEntity {
}
