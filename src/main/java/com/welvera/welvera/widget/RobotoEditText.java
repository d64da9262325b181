/*
 * Editable text field that loads its typeface from the app's font assets when built from XML: the
 * FontType attribute useMessageFont, true when absent, picks between the message font and the
 * other font. Built in code with only a context, it keeps its default typeface.
 */
package com.welvera.welvera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.welvera.welvera.R;

public class RobotoEditText extends AppCompatEditText {

    public RobotoEditText(Context context) {
        super(context);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    /**
     * Reads the styled attributes, sets the chosen font and then recycles the TypedArray; a null
     * attribute set gets the message font, the same as an absent attribute.
     */
    private void applyFont(AttributeSet attrs) {
        if(attrs != null) {

            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FontType);
            Typeface typeface;
            if (!ta.getBoolean(R.styleable.FontType_useMessageFont, true)) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.ttf");
            } else {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/message.ttf");
            }

            if (typeface != null) {
                setTypeface(typeface);
            }
            ta.recycle();
        }
        else {

            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/message.ttf");

            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
