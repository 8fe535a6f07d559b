/*
 * Function from a T to an R, with the result type first.
 */
package com.pritatec.sdk.utils;

public interface Callback1<R, T> {
    R call(T value);
}
