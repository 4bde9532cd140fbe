// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner), which no registry serves.
// Told which page was tapped, as its index in the banner's data.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
