/*
 * Stand-in for me.grantland.widget.AutoResizeMutlipleLineTextView (sic), a class the app uses from
 * the me.grantland.widget package that the served autofittextview 0.2.1 does not contain.
 * It is a TextView that shrinks its text size until multi-line text fits its box.
 */
package me.grantland.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeMutlipleLineTextView extends TextView {

    /** The smallest size, in pixels, the text is shrunk to. */
    private float minTextSize;
    /** The size set from XML or code; the text never grows past it. */
    private float maxTextSize;

    public AutoResizeMutlipleLineTextView(Context context) {
        this(context, null);
    }

    public AutoResizeMutlipleLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeMutlipleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    /**
     * Takes the largest size, from maxTextSize down to minTextSize in 1px steps, at which the
     * wrapped text is no taller than the box.
     */
    private void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (maxTextSize == 0 || availableWidth <= 0 || availableHeight <= 0 || getText().length() == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= availableHeight) {
                break;
            }
            size -= 1;
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
