/*
 * Option kinds; the tests' config JSON names them in lowercase, such as trace or insert.
 */
package com.pritatec.sdk.control;

/**
 * 配置类型
 */
public enum OptionType {
    undefined,
    splash,
    banner,
    n_banner,
    insert,
    n_insert,
    video,
    redirect,
    exit,
    rater,
    c_banner,
    c_insert,
    trace,
    levelstart,
    levelend,
    levelfail,
    playerlevel
}
