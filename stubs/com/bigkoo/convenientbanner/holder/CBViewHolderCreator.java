// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner), which no registry serves.
// Gives the banner a new Holder for each page it builds.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
