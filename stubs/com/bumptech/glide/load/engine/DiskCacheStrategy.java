// Stand-in for Glide 4's DiskCacheStrategy (its aar needs the support library, not served here):
// the stand-in keeps no disk cache, so NONE is the only strategy.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    NONE
}
