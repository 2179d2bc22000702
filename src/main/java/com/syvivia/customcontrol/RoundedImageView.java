package com.syvivia.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to a rounded rectangle and framed by a border of
 * setBorderWidth pixels in setBorderColor. The corner radii are indexed by Corner.
 */
public class RoundedImageView extends ImageView {

    private final float[] cornerRadii = new float[4];
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float borderWidth = 0f;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = 10 * getResources().getDisplayMetrics().density;
        cornerRadii[Corner.TOP_LEFT] = radius;
        cornerRadii[Corner.TOP_RIGHT] = radius;
        cornerRadii[Corner.BOTTOM_RIGHT] = radius;
        cornerRadii[Corner.BOTTOM_LEFT] = radius;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is centred on the rounded outline inset by half its width, so it stays inside the view.
        float inset = borderWidth / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            radii[corner * 2] = cornerRadii[corner];
            radii[corner * 2 + 1] = cornerRadii[corner];
        }
        clip.reset();
        clip.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawPath(clip, borderPaint);
        }
    }
}
