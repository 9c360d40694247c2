/*
 * Immutable time filter option: type is the code compared with each row's tag to mark the
 * selection, and text is the label shown.
 */
package com.ixtalor.qingkcloud.mvc.search;

/** 时间筛选项 */
public class TimeType {
    private final String type;
    private final String text;

    public TimeType(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
