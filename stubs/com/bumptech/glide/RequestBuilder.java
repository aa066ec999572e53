// Stand-in for Glide 4's RequestBuilder (its aar needs the support library, not served here): into()
// shows the placeholder, then the model (a file path is decoded sampled down to the view's size, at most
// 1024px); a null or undecodable model leaves the fallback, else the placeholder, else nothing.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Sets the image inside into() itself, with no caching. Glide shows the fallback only for a null
 * model and the error drawable for a failed load. Here a file that fails to decode also gets the
 * fallback.
 */
public class RequestBuilder {

    private static final int MAX_SIZE = 1024;

    private final Object mModel;
    private RequestOptions mOptions = new RequestOptions();

    RequestBuilder(Object model) {
        mModel = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        mOptions = options;
        return this;
    }

    public void into(ImageView view) {
        if (mOptions.getScaleType() != null) {
            view.setScaleType(mOptions.getScaleType());
        }
        if (mOptions.getPlaceholderId() != 0) {
            view.setImageResource(mOptions.getPlaceholderId());
        }
        if (mModel instanceof Drawable) {
            view.setImageDrawable((Drawable) mModel);
        } else if (mModel instanceof Bitmap) {
            view.setImageBitmap((Bitmap) mModel);
        } else if (mModel instanceof Integer) {
            view.setImageResource((Integer) mModel);
        } else {
            Bitmap bitmap = mModel == null ? null : decode((String) mModel, view);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (mOptions.getFallbackId() != 0) {
                view.setImageResource(mOptions.getFallbackId());
            } else if (mOptions.getPlaceholderId() == 0) {
                view.setImageDrawable(null);
            }
        }
    }

    private static Bitmap decode(String path, ImageView view) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int width = view.getWidth() > 0 ? Math.min(view.getWidth(), MAX_SIZE) : MAX_SIZE;
        int height = view.getHeight() > 0 ? Math.min(view.getHeight(), MAX_SIZE) : MAX_SIZE;
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
