// Stand-in for RichText (com.zzhoujay.richtext, not served by any registry): renders HTML into a TextView.
// One image of the text: its source and the size it is shown at (0 = its own size).
package com.zzhoujay.richtext;

public class ImageHolder {
    private final String source;
    private int width;
    private int height;

    /** The size the image is decoded at; the fix callback may change it in onSizeReady. */
    public static class SizeHolder {
        int width;
        int height;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    ImageHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
