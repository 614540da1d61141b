/*
 * Stand-in for the ConvenientBanner library (not served here): replaces
 * com.bigkoo.convenientbanner.holder.CBViewHolderCreator, which makes one Holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
