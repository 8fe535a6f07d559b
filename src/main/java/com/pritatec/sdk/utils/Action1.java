/*
 * Single-argument callback with no result, used for ad outcomes and Boolean completions.
 */
package com.pritatec.sdk.utils;

public interface Action1<T> {
    void act(T value);
}
