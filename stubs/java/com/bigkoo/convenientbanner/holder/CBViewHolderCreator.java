// Stand-in for the ConvenientBanner library (com.bigkoo, not served by any registry):
// CBViewHolderCreator, which makes one Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
