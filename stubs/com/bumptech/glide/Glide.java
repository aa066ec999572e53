// Stand-in for Glide 4 (its aar needs the support library, not served here): with(context) starts a
// request that loads synchronously, on the caller's thread, straight into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
