package com.arcsoft.closeli.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Displays an animated GIF
 */
public class GifView extends View {
    /**
     * The id is only used to open the raw resource here.
     */
    private int resId; // the resource id of the GIF
    private Movie movie;
    private long startTime = 0;
    /**
     * Offset into the movie, always in the range 0 to duration minus 1.
     */
    private int frameTime = 0; // the current position in the GIF, in ms

    /**
     * constructor of GifView
     */
    @SuppressLint("NewApi")
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // use a software layer on API 11 and above
        if (Build.VERSION.SDK_INT >= 11) {
            // Movie frames are drawn into a software layer on API 11 and above.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * set the GIF resource id
     * @param resId the resource id of the GIF
     */
    public void setImageResource(int resId) {
        this.resId = resId;
        // A new movie does not reset startTime, so playback goes on from the elapsed time modulo
        // the new duration.
        movie = Movie.decodeStream(getResources().openRawResource(this.resId));
        // Triggers onMeasure so the view takes the new movie's size.
        requestLayout();
    }

    /*
     * Measures the view to the size of the movie, if any.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            this.setMeasuredDimension(movie.width(), movie.height());
        } else {
            this.setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    /**
     * update and draw the current frame of movie
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // show the next frame
            updateFrameTime();
            drawMovieFrame(canvas);
            // Invalidates every frame, so the view keeps redrawing for as long as a movie is set.
            this.invalidate(); // notify onDraw method to draw it again for a new frame
        }
    }

    /**
     * update the frame time; only called by onDraw
     */
    private void updateFrameTime() {
        long time = SystemClock.uptimeMillis(); // start from the power on
        // The first drawn frame fixes the start of playback.
        if (startTime == 0) {
            startTime = time;
        }

        // get the length of the movie
        int dur = movie.duration();
        // Guards the modulo below against zero. A zero-length movie loops over 1000 ms.
        if (dur == 0) {
            dur = 1000;// the default length in ms
        }

        // update frameTime used in drawMovieFrame method
        frameTime = (int) ((time - startTime) % dur);
    }

    /**
     * draw the new frame; only called by onDraw
     * @param canvas the canvas of the current frame
     */
    private void drawMovieFrame(Canvas canvas) {
        // draw the movie with the new frameTime
        movie.setTime(frameTime);
        movie.draw(canvas, 0, 0);// draw the new frame onto the canvas;
        canvas.restore();// restore the canvas
    }

}
