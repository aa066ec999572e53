// Stand-in for Glide 4's RequestManager (its aar needs the support library, not served here):
// picks what to load: a file path, a Drawable, a Bitmap or a drawable resource id.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Glide also loads a Uri, File, URL or byte array; this stub does not.
 */
public class RequestManager {

    public RequestBuilder load(String path) {
        return new RequestBuilder(path);
    }

    public RequestBuilder load(Drawable drawable) {
        return new RequestBuilder(drawable);
    }

    public RequestBuilder load(Bitmap bitmap) {
        return new RequestBuilder(bitmap);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(resourceId);
    }
}
