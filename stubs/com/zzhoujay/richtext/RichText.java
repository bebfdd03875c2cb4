// Stand-in for RichText (com.zzhoujay.richtext, not served by any registry): renders HTML into a TextView.
// from(html) starts a request; fix/placeHolder/done/autoFix/cache set it up; into(textView) shows the text at
// once (Html.fromHtml, each <img> as the placeholder), loads the images on a background thread (http(s), file
// paths, data: URIs), sizes each through the fix callback when autoFix is on, shows them, then calls done.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RichText {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Bitmap> imageCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private final String source;
    private ImageFixCallback fix;
    private Drawable placeHolder;
    private Callback done;
    private boolean autoFix = true;
    private int cacheType = CacheType.all;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText fix(ImageFixCallback callback) {
        fix = callback;
        return this;
    }

    public RichText placeHolder(Drawable drawable) {
        placeHolder = drawable;
        return this;
    }

    public RichText done(Callback callback) {
        done = callback;
        return this;
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText cache(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public void into(final TextView textView) {
        final List<ImageHolder> holders = new ArrayList<>();
        final List<ImageDrawable> drawables = new ArrayList<>();
        Spanned text = Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                ImageHolder holder = new ImageHolder(src);
                if (fix != null) {
                    fix.onInit(holder);
                }
                ImageDrawable d = new ImageDrawable(placeHolder);
                d.setBounds(0, 0, holder.getWidth(), holder.getHeight());
                holders.add(holder);
                drawables.add(d);
                return d;
            }
        }, null);
        textView.setText(text);
        if (holders.isEmpty()) {
            if (done != null) {
                done.done(true);
            }
            return;
        }
        final int[] left = {holders.size()};
        final boolean[] allOk = {true};
        for (int i = 0; i < holders.size(); i++) {
            final ImageHolder holder = holders.get(i);
            final ImageDrawable drawable = drawables.get(i);
            if (fix != null) {
                fix.onLoading(holder);
            }
            loader.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Exception error = null;
                    try {
                        bitmap = load(holder.getSource());
                    } catch (Exception e) {
                        error = e;
                    }
                    final Bitmap b = bitmap;
                    final Exception err = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (b != null) {
                                show(textView, holder, drawable, b);
                            } else {
                                allOk[0] = false;
                                if (fix != null) {
                                    fix.onFailure(holder, err);
                                }
                            }
                            textView.setText(textView.getText());
                            if (--left[0] == 0 && done != null) {
                                done.done(allOk[0]);
                            }
                        }
                    });
                }
            });
        }
    }

    private void show(TextView textView, ImageHolder holder, ImageDrawable drawable, Bitmap bitmap) {
        // The bitmap is already decoded at full size. In this stub the size set in onSizeReady
        // only becomes the shown size, while RichText uses it as the size to decode at.
        ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(bitmap.getWidth(), bitmap.getHeight());
        if (fix != null) {
            fix.onSizeReady(holder, bitmap.getWidth(), bitmap.getHeight(), size);
        }
        int w = size.width;
        int h = size.height;
        // With autoFix on but no fix callback, this stub shows the image at its pixel size even
        // when it is wider than the view; RichText's own autoFix scales images to the TextView's
        // width.
        if (autoFix && fix != null) {
            fix.onImageReady(holder, w, h);
            if (holder.getWidth() > 0 && holder.getHeight() > 0) {
                w = holder.getWidth();
                h = holder.getHeight();
            }
        }
        drawable.inner = new BitmapDrawable(textView.getResources(), bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.inner.setBounds(0, 0, w, h);
    }

    private Bitmap load(String src) throws Exception {
        if (cacheType == CacheType.all) {
            Bitmap cached = imageCache.get(src);
            if (cached != null) {
                return cached;
            }
        }
        byte[] bytes;
        if (src.startsWith("data:")) {
            bytes = Base64.decode(src.substring(src.indexOf(',') + 1), Base64.DEFAULT);
        } else if (src.startsWith("http://") || src.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(src).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try {
                if (c.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + c.getResponseCode() + " for " + src);
                }
                bytes = readAll(c.getInputStream());
            } finally {
                c.disconnect();
            }
        } else {
            bytes = readAll(new FileInputStream(src.startsWith("file://") ? src.substring(7) : src));
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new java.io.IOException("not an image: " + src);
        }
        if (cacheType == CacheType.all) {
            imageCache.put(src, bitmap);
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The drawable put into the text: the placeholder until the image is there. */
    private static class ImageDrawable extends Drawable {
        Drawable inner;

        ImageDrawable(Drawable placeHolder) {
            inner = placeHolder;
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.setBounds(getBounds());
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
