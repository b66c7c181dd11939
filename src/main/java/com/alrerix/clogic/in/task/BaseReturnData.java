package com.alrerix.clogic.in.task;

/**
 * 服务端返回数据(Gson 解析目标)的基类.
 */
public class BaseReturnData {
}
