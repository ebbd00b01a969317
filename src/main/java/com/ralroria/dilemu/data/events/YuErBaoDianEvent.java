/*
 * Event whose type is expected to be one of the two constants defined here (0 or 1); the
 * constructor does not check it.
 */
package com.ralroria.dilemu.data.events;

public class YuErBaoDianEvent {
    public int type;

    /**
     * 听育儿宝典
     */
    public static final int TYPE_TING_YU_ER=0;
    /**
     * 看视频
     */
    public static final int TYPE_KAN_SHI_PIN =1;

    public YuErBaoDianEvent(int type) {
        this.type = type;
    }
}
