package com.ralroria.dilemu.upload;

import android.support.annotation.NonNull;

/**
 * Pairs a label with an integer order and sorts entries ascending by that order.
 */
public class OrderedEntry implements Comparable {

    String label;
    int order;

    @Override
    public int compareTo(@NonNull Object another) {
        return compareByOrder((OrderedEntry) another);
    }

    public int compareByOrder(@NonNull OrderedEntry other) {
        // Returns the plain difference, so 2 against 5 gives -3; values far apart can overflow
        // int.
        return this.order - other.order;
    }
}
