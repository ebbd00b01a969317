/*
 * Event whose mType is expected to be USERINFO_TASK, BABYINFO_TASK or EVERYDAY_TASK (0 to 2); the
 * constructor does not check it.
 */
package com.ralroria.dilemu.data.events;

public class TaskEvent {


    public static final int USERINFO_TASK=0;
    public static final int BABYINFO_TASK=1;


    public static final int EVERYDAY_TASK=2;

    public int mType;

    public TaskEvent(int type) {
        mType=type;
    }
}
