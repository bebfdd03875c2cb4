/*
 * Static shortcuts around Glide: each builds a request from the given Context, loads a URL string
 * or a File, optionally adds a placeholder, a shape transformation or GIF decoding, and shows the
 * result in the ImageView.
 */
package library.tools.glidetools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

/**
 * Image loading through Glide: from a URL (with an optional placeholder and shape) or from a file.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource is shown while loading and again when loading fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * @param transformation GlideCircleTransform or GlideRoundTransform
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, BitmapTransformation transformation) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(transformation).into(imageView);
    }

    public static void loadSImage(Context context, File file, ImageView imageView, int placeholder) {
        Glide.with(context).load(file).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadSGifImage(Context context, File file, ImageView imageView, int placeholder) {
        // asGif decodes the file as an animated GIF, and SOURCE keeps the original bytes in the
        // disk cache rather than decoded frames.
        Glide.with(context).load(file).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder).error(placeholder).into(imageView);
    }
}
