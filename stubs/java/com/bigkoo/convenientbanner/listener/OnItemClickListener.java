// Stand-in for the ConvenientBanner library (com.bigkoo, not served by any registry):
// OnItemClickListener, told the position of the banner page that was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
