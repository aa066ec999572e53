// Stand-in for Glide 4's RequestOptions (its aar needs the support library, not served here): each option
// changes this object and returns it. The stand-in keeps no cache, so the cache options change nothing.
package com.bumptech.glide.request;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    private int mPlaceholderId;
    private int mFallbackId;
    private ImageView.ScaleType mScaleType;

    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions fitCenter() {
        // This stub only sets the view's scale type, whereas Glide transforms the decoded bitmap.
        mScaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public RequestOptions centerCrop() {
        mScaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        return this;
    }

    public RequestOptions fallback(int resourceId) {
        mFallbackId = resourceId;
        return this;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }

    public int getFallbackId() {
        return mFallbackId;
    }

    /**
     * The ImageView scale type standing for fitCenter / centerCrop, null when neither was asked for.
     */
    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }
}
