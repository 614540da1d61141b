/*
 * Stand-in for the ConvenientBanner library (not served here): replaces
 * com.bigkoo.convenientbanner.listener.OnItemClickListener, a click on a banner page by position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
