/*
 * Handler channel enum; undefined is its single declared value.
 */
package com.pritatec.sdk.control;

/**
 * 处理器通道
 */
public enum OptionChannel {
    undefined
}
