/*
 * An EditText that registers a TextWatcher in its constructor and redraws its left compound
 * drawable after every edit. setIcons stores two drawable resource ids and applies the matching
 * one at once. The icon is chosen only by whether the text length is above zero.
 */
package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input with a left icon that shows whether it is filled: the first icon while empty, the
 * second once something is typed.
 */
public class IconEditText extends EditText {
    /**
     * Drawable resource ids. Both stay 0, meaning no icon, until setIcons is called.
     */
    private int emptyIcon;
    private int filledIcon;

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including setText, so the icon follows programmatic edits
            // as well.
            @Override
            public void afterTextChanged(Editable s) {
                showIcon();
            }
        });
    }

    /**
     * The icon must be applied here as well, because the watcher only fires on a later edit and
     * the field may already hold text.
     */
    public void setIcons(int emptyIcon, int filledIcon) {
        this.emptyIcon = emptyIcon;
        this.filledIcon = filledIcon;
        showIcon();
    }

    private void showIcon() {
        // The right, top and bottom slots are cleared to 0 each time, so any drawable set there
        // elsewhere is removed.
        setCompoundDrawablesWithIntrinsicBounds(length() > 0 ? filledIcon : emptyIcon, 0, 0, 0);
    }
}
