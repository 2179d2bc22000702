/*
 * An ImageView that plays an animated GIF from a raw resource through android.graphics.Movie.
 * setImageResource decodes the stream and requests layout. onMeasure sizes the view and, in popup
 * mode, works out a uniform downscale factor. Each onDraw derives the current frame from uptime,
 * draws it and invalidates, so the animation keeps running. The isPopup flag must be set before
 * measuring, or the scale stays 0. The constructor puts the view on a software layer.
 */
package com.calvitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PlayGifView extends ImageView {

    private int mMovieResourceId;
    // set mMovieStart equal 0L if you want the gif start from beginning.
    private long mMovieStart = 0;
    private Movie mMovie;
    private int mCurrentAnimationTime = 0;
    /**
     * The loop length in milliseconds used when the movie reports a duration of zero, so the
     * modulo in updateAnimtionTime never divides by zero.
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;
    private boolean isPopup;
    /**
     * Set only in the popup branch of onMeasure and applied only in the popup branch of drawGif;
     * it stays 0 until a popup measure has run.
     */
    private float movieScale;
    private float movieLeft;
    private float movieRight;
    private int movieMasuredHeight;
    private int movieMasuredWidth;

    @SuppressLint("NewApi")
    public PlayGifView(Context context, AttributeSet attrs) {

        super(context, attrs);
        movieScale=0;
        movieLeft=0;
        movieRight=0;
        isPopup = false;
        movieMasuredHeight = 1;
        movieMasuredWidth = 1;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void setImageResource(int mvResId) {
        this.mMovieResourceId = mvResId;
        // openRawResource throws Resources.NotFoundException for an unknown id. The finally block
        // closes the stream even if decoding fails, and a close error is swallowed.
        InputStream is = getResources().openRawResource(mMovieResourceId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Makes onMeasure run again so the view's size follows the newly decoded movie.
        // mMovieStart is not reset, so a new GIF continues on the old clock.
        requestLayout();
    }

    /**
     * Only stores the flag and requests no layout. A later measure and draw pick it up.
     */
    public void isPopup(boolean isPopup) {
        this.isPopup = isPopup;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mMovie != null) {
            if (isPopup) {

                // get movie sizes
                int movieWidth = mMovie.width();
                int movieHeight = mMovie.height();

                // Calculating Scaling ratio if the block must be scalled
                float scaleH = 1f;
                float scaleW = 1f;

                float widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                // Scaling down if the movie is bigger than the view
                if (movieWidth > widthSize) {
                    // scaleH holds the width ratio and scaleW the height ratio; only the larger of
                    // the two matters below.
                    scaleH = (float) movieWidth / (float) widthSize;
                }

                float heightMode = MeasureSpec.getMode(heightMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > heightSize) {
                    scaleW = (float) movieHeight / (float) heightSize;
                }

                // Example: an 800x600 movie in a 400x400 spec gives ratios 2 and 1.5, so the scale
                // is 1/2 and the movie is drawn at 400x300. A movie that already fits keeps both
                // ratios at 1 and is never scaled up.
                movieScale = 1.f / Math.max(scaleH, scaleW);

                // Calculate scaled movie dimensions
                movieMasuredHeight = Math.round(movieHeight * movieScale);
                movieMasuredWidth = Math.round(movieWidth * movieScale);

                // In popup mode the view takes the full spec sizes whatever the measure mode, and
                // the movie is scaled inside them.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            } else {
                // Outside popup mode the view takes the spec width but the movie's native,
                // unscaled height.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mMovie.height());
            }

        } else {

            // With no movie decoded yet, the view falls back to its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            updateAnimtionTime();
            drawGif(canvas);
            // Invalidating on every frame schedules the next onDraw, so the animation loops for as
            // long as the view is drawn.
            invalidate();
        } else {
            drawGif(canvas);
        }
    }

    private void updateAnimtionTime() {
        long now = SystemClock.uptimeMillis();
        // 0 marks "not started". The first drawn frame stamps the start time, and every later
        // frame measures from it.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int dur = mMovie.duration();

        if (dur == 0) {
            dur = DEFAULT_MOVIE_DURATION;
        }
        // Example: 2500 ms after the start with a 1000 ms duration gives frame time 500, so
        // playback wraps around endlessly.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    private void drawGif(Canvas canvas) {
        // nothing to draw until a movie resource has been set
        if (mMovie == null) {
            return;
        }
        mMovie.setTime(mCurrentAnimationTime);

        canvas.save();
        if (isPopup) {
            // The scale pivots on the origin, so the shrunken movie stays anchored at the top-left
            // of the view.
            canvas.scale(movieScale, movieScale);
        }
        mMovie.draw(canvas, 0f, 0f);

        canvas.restore();
    }
}
