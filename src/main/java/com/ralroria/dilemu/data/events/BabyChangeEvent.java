/*
 * Event reporting a change to a child at a list position. type is expected to be CODE_BABY_MODITY
 * (0) or CODE_BABY_DELETE (1), though the constructor accepts any int.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.model.Child;

public class BabyChangeEvent {
    public static final int CODE_BABY_MODITY = 0;
    public static final int CODE_BABY_DELETE = 1;
    public int type;
    public int position;
    public Child child;

    public BabyChangeEvent(int type, int position, Child child) {
        this.type = type;
        this.position = position;
        this.child = child;
    }
}
