package com.bigkoo.convenientbanner;

/**
 * Stand-in for the bigkoo ConvenientBanner library's holder factory, which no registry serves:
 * makes one {@link CBPageAdapter.Holder} for each banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
