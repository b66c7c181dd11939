/*
 * Declares a single abstract perform() hook that concrete operations implement to run their
 * action.
 */
package com.alrerix.ysdk.floatcore;

/**
 * 可执行操作的抽象父类
 */
public abstract class FloatOperation {

    public abstract void perform();

}
