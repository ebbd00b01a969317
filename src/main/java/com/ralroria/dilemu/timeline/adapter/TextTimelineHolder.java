/*
 * Holder for text-only timeline types 5 and 6, using only the base binding.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.view.View;

class TextTimelineHolder extends TimelineViewHolder {

    TextTimelineHolder(View view, int type, TimelineAdapter adapter) {
        super(view, type, adapter);
    }


}
