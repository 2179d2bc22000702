/*
 * A custom view that draws one line of bold white text along the top of an elliptical arc. setText
 * chooses one of two fixed messages and calls startDraw. startDraw builds the text paint, measures
 * the text and sizes an oval from the display metrics and those bounds, adds the arc to the path
 * and invalidates. onDraw then renders the text along that path. init only keeps the context.
 */
package com.calvitor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.app.pagovision.R;

public class ArcTextView extends View {

    private Path circle;
    private Paint tPaint;
    private Context context;
    /**
     * Shown only if startDraw is called directly before setText, because setText always replaces
     * it with one of the two messages below.
     */
    private String text = "This is a curved text This is a curved text This is a curved text";
    private String looserText = "MAYBE NEXT TIME!";
    private String winnerText = "CONGRATULATIONS";

    public ArcTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ArcTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ArcTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int dtyleAttr) {
        Color.argb(127, 255, 0, 255);
        this.context = context;
    }

    public void setText(String text) {
        // Any value other than "winner" in any letter case, including an empty string, selects the
        // loser message; a null argument throws NullPointerException here.
        if (text.equalsIgnoreCase("winner")) {
            this.text = winnerText;
        } else {
            this.text = looserText;
        }
        startDraw();
    }

    /**
     * Rebuilds the paint and path and redraws. onDraw draws nothing until tPaint and circle are set
     * here.
     * getContext() must be an Activity or the cast throws.
     */
    public void startDraw() {
        circle = new Path();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division runs first, so the top edge is 38 times the whole hundreds of pixels:
        // heightPixels 1920 gives 19 * 38 = 722, slightly above 38% of the screen.
        int top = (metrics.heightPixels / 100) * 38;
        // Despite its name, this holds the screen width and serves as the horizontal span for
        // centring.
        int bottom = metrics.widthPixels;
        Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setColor(Color.LTGRAY);
        cPaint.setStrokeWidth(3.0f);
        tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setColor(Color.WHITE);
        tPaint.setTypeface(Typeface.DEFAULT_BOLD);
        tPaint.setTextSize(getResources().getDimension(R.dimen.txt_32sp));
        Rect bounds = new Rect();
        tPaint.getTextBounds(text, 0, text.length(), bounds);
        int tWidth = bounds.width();
        int tHeight = bounds.height();
        // Centres the text horizontally: with width 1080 and tWidth 400, lft = 540 - 200 = 340; an
        // odd tWidth is halved with integer division first.
        int lft = (int) ((bottom * 0.5) - (tWidth / 2));
        int rit = (int) (bottom * 0.67);
        if (tWidth + lft > rit) {
            int extendedWidth = tWidth + lft;
        }
        // The oval extends 55px left and 35px right of the text and 50px below its height, so the
        // arc is a little wider and taller than the text itself.
        RectF oval = new RectF(lft - 55, top, lft + tWidth + 35, top + tHeight + 50);

        // Android angles start at 3 o'clock and grow clockwise, so this sweep runs from the upper
        // left (-140) over the top to 40 degrees on the lower right, and the text follows the
        // upper curve.
        circle.addArc(oval, -140, 180);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle != null) {
            // The vertical offset of 20 moves the glyphs 20px below the path line.
            canvas.drawTextOnPath(text, circle, 0, 20, tPaint);
        }
    }
}
