/*
 * Draws a loading spinner made of two concentric pairs of gray arcs that turn about the view's
 * center. The constructor sets up a round-capped stroke paint and starts an endless
 * ObjectAnimator, which drives rotateValue through setRotateValue; each call invalidates, so
 * onDraw repaints at the new angle. onMeasure forces a square as large as the smaller given side
 * and keeps that side in size. onSizeChanged then derives the center and both arc bounds from it,
 * and onDraw reads those bounds.
 */
package com.alrerix.clogic.in.widget.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;

public class CustomLoadingView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int grayColor = Color.parseColor("#BDBDBD");

    private int lightGrayColor = Color.parseColor("#E0E0E0");

    private int centerX, centerY;

    private int size;

    private float rotateValue = 0;

    private RectF innerArc;

    private RectF outerArc;

    private ObjectAnimator animator;

    public CustomLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A 3 dp stroke is converted to pixels, so the ring thickness looks the same across screen
        // densities.
        paint.setStrokeWidth(dpToPx(3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The animator finds setRotateValue by reflection from the name "rotateValue", so that
        // setter must keep exactly this name.
        animator = ObjectAnimator.ofFloat(this, "rotateValue", 0, 360);
        // One full 0 to 360 degree turn every 1200 ms, repeated until the view leaves its window.
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown again after a detach, the spinner turns again.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless animator would otherwise keep running and hold this view.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Keep
    public void setRotateValue(float value) {
        rotateValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving to the center, rotating, then moving back makes the center the rotation pivot
        // instead of the top-left corner.
        canvas.translate(centerX, centerY);
        canvas.rotate(rotateValue);
        canvas.translate(-centerX, -centerY);

        paint.setColor(grayColor);
        // drawArc measures angles clockwise from three o'clock, so 195 to 345 and 15 to 165 leave
        // 30 degree gaps centered on 0 and 180 degrees.
        canvas.drawArc(innerArc, 195, 150, false, paint);
        canvas.drawArc(innerArc, 15, 150, false, paint);

        paint.setColor(lightGrayColor);
        // Starts of 285 and 105 move the gaps to 90 and 270 degrees, a quarter turn from the inner
        // pair.
        canvas.drawArc(outerArc, 105 + 180, 150, false, paint);
        canvas.drawArc(outerArc, 105, 150, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A 400 by 300 spec gives a 300 by 300 view, which keeps the arcs circular.
        int size = Math.min(width, height);
        // Kept so onSizeChanged can scale both radii from the square's side.
        this.size = size;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // outerArc gets the larger radius: for size 300, innerArc's radius is 15 and outerArc's is
        // 20.
        float innerRadius = size / 20f;
        float outerRadius = size / 15f;
        innerArc = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        outerArc = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
    }
}
