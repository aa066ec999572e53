// Stand-in for the maker's (com.youyi) yyviewsdklibrary PhotoView: a plain ImageView (no pinch zoom).
package com.youyi.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the picture from the resolver's stream itself: the host's ImageView decodes content URIs
     * with ImageDecoder, which Robolectric's graphics cannot open from a file descriptor on SDK 35.
     */
    @Override
    public void setImageURI(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            setImageDrawable(null);
        }
    }
}
