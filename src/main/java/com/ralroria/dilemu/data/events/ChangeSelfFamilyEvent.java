/*
 * Marker event with no fields; only its class carries meaning.
 */
package com.ralroria.dilemu.data.events;

public class ChangeSelfFamilyEvent {
}
