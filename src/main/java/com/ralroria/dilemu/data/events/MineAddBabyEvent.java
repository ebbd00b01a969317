/*
 * Has the same shape as AddBabyEvent but is a separate class, so the two events are told apart by
 * type.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.model.Child;

public class MineAddBabyEvent {
    public Child child;

    public MineAddBabyEvent(Child child) {
        this.child = child;
    }
}
