/*
 * Per-placement configuration filled by fastjson from its @JSONField fields, with helpers that
 * turn the raw strings and numbers into decisions: which id to report, whether masking or
 * reloading is on, whether a launch count is enabled, and which layout to show.
 */
package com.pritatec.sdk.control;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Random;

/**
 * 服务配置
 */
public class Option {

    /**
     * 处理器通道
     */
    @JSONField
    public OptionChannel channel = OptionChannel.undefined;

    /**
     * 配置类型
     */
    @JSONField
    public OptionType type = OptionType.undefined;

    /**
     * 平台指定标识
     */
    @JSONField
    public String value;

    /**
     * 是否可见内容
     */
    @JSONField
    public boolean visible = true;

    /**
     * 显示布局
     */
    @JSONField
    public String layout;

    /**
     * 延时
     */
    @JSONField
    public long delay;

    /**
     * 是否可以开启缺包遮罩 同时也是数据
     */
    @JSONField
    public String error;

    /**
     * 是否开启打开重加载
     */
    @JSONField
    public long open_reload;

    /**
     * 是否开启错误重加载
     */
    @JSONField
    public long error_reload;

    /**
     * 是否开启关闭重加载
     */
    @JSONField
    public long close_reload;

    /**
     * 启动次数控制
     */
    @JSONField
    public String enable;


    /**
     * 是否全局点击
     * 默认点击
     */
    public boolean isFullclick () {
        // Always true whatever the fields hold.
        return true;
    }

    /**
     * 获取统计KEY
     * @param name 外部调用使用的相对消息name
     * @return value不为空时返回value，否则返回name
     */
    public String getTraceKey(String name) {

        return !TextUtils.isEmpty(value) ? value : name;
    }

    public String getRedirectId() {
        return getValue();
    }

    public String getAdId() {
        return getValue();
    }

    /**
     * Never returns null; getRedirectId and getAdId both return this value.
     */
    public String getValue() {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getError() {
        return TextUtils.isEmpty(error) ? "" : error;
    }

    /**
     * A non-empty error string both turns masking on and serves as the data getError returns.
     */
    public boolean isMaskAble() {
        return !TextUtils.isEmpty(error);
    }

    public boolean isReloadAble() {
        // This is a bitwise OR of the three longs, true when the result is positive; for example
        // 0|2|0 gives 2. If any value is negative, the OR is negative and the result is false.
        return (open_reload | error_reload | close_reload) > 0;
    }

    /**
     * enable is a character pattern cycled by launch count. With "101", counts 0, 1, 2 and 3 map
     * to '1', '0', '1' and '1', so counts 0, 2 and 3 are enabled. Any character other than '1'
     * disables a count; a null or empty pattern enables every count. A negative count gives a
     * negative index and throws.
     */
    public boolean isCounterEnabled(int curr_count) {
        if (TextUtils.isEmpty(enable))
            return true;
        char[] c = enable.toCharArray();
        return '1' == c[curr_count % c.length];
    }

    /**
     * 弹窗布局name
     * @return 返回一个layout name
     */
    public String getLayout() {
        if (TextUtils.isEmpty(layout))
            return "";
        // Comma-separated names give an equal-odds random pick on each call; spaces are not
        // trimmed, and an empty entry such as in ",a" resolves to the default layout in
        // NativeController.
        String[] arr = layout.split(",");
        return arr[new Random().nextInt(arr.length)];
    }
}
