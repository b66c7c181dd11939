package com.alrerix.ysdk.logging;

import java.io.Serializable;

/**
 * 可序列化的标记接口
 */

public interface Tagged extends Serializable{

}
