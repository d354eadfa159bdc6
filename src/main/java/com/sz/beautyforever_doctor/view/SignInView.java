/*
 * Draws one circle in the primary color, centred in the view, and chooses fill or outline from the
 * sign flag.
 */
package com.sz.beautyforever_doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sz.beautyforever_doctor.R;

/**
 * One day's mark on the sign-in calendar: a filled circle once the day is signed, an outline
 * before.
 */
public class SignInView extends View {
    private boolean sign;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignInView(Context context) {
        super(context);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSign(boolean sign) {
        this.sign = sign;
        // invalidate schedules a redraw, so the new state shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        paint.setStyle(sign ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The radius is half the shorter side less 2, which keeps the 2 px stroke inside the
        // bounds: a 48 by 40 view gets radius 18.
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
