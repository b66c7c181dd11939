/*
 * Declares an empty marker interface with no methods.
 */
package com.alrerix.ysdk.timer;

public interface Cancellable {
}
