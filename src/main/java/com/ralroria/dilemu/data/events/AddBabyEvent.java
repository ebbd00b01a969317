/*
 * Event carrying one Child, held in a public field set by the constructor.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.model.Child;

public class AddBabyEvent {
    public Child child;

    public AddBabyEvent(Child child) {
        this.child = child;
    }
}
