/*
 * Draws two layered sine-wave shapes across the lower half of the view and shifts their phase
 * every frame. onDraw schedules its own next draw, so the animation keeps going for as long as the
 * view keeps being drawn.
 */
package com.sz.beautyforever_doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 个人中心头部的波浪背景：两条正弦波不断平移，每一帧把中间点的波高交给监听者。
 */
public class WaveView3 extends View {

    private Paint paint;
    /**
     * Reused across frames and reset for each layer, so onDraw creates no new Path.
     */
    private Path path;
    private float offset;
    private OnWaveAnimationListener listener;

    public WaveView3(Context context) {
        this(context, null);
    }

    public WaveView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The wave centre sits one amplitude above the bottom edge, so y stays in the lower half:
        // at height 200, amplitude is 50, base is 150, and y runs from 100 to 200.
        float amplitude = height / 4f;
        float base = height - amplitude;
        for (int layer = 0; layer < 2; layer++) {
            // The faint back layer is drawn first, so the opaque front layer, shifted by a quarter
            // period, covers it where they overlap.
            paint.setAlpha(layer == 0 ? 80 : 255);
            path.reset();
            path.moveTo(0, height);
            for (int x = 0; x <= width; x += 10) {
                double angle = 2 * Math.PI * x / width + offset + layer * Math.PI / 2;
                path.lineTo(x, (float) (base + amplitude * Math.sin(angle)));
            }
            path.lineTo(width, height);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (listener != null) {
            // sin(PI + offset) is the layer-0 angle at x = width/2, so the value is that point's
            // distance from base, with positive meaning lower on screen.
            listener.OnWaveAnimation((float) (amplitude * Math.sin(Math.PI + offset)));
        }
        offset += 0.1f;
        // At 0.1 rad per 30 ms frame, one full cycle takes about 63 frames, roughly 1.9 s.
        postInvalidateDelayed(30);
    }

    public interface OnWaveAnimationListener {
        void OnWaveAnimation(float y);
    }
}
