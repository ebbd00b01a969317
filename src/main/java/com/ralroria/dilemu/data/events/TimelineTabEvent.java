/*
 * Event whose constructor sets only type; position and childId must be assigned directly and
 * default to 0.
 */
package com.ralroria.dilemu.data.events;

public class TimelineTabEvent {

    public static final int FAMILY_DELETE_CODE = 0;
    public static final int FAMILY_CREATE_CODE = 1;
    public static final int FAMILY_ADD_TIMELINE = 2;

    public static final int TYPE_SHOW_GUIDE = 3; //显示引导页
    public static final int TYPE_REFRESH = 4;  //刷新

    public int type;
    public int position;
    public long childId;

    public TimelineTabEvent(int type) {
        this.type = type;
    }
}
