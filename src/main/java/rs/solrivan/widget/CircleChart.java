/*
 * Draws a ring of dotCount evenly spaced dots starting at the top and running clockwise; the first
 * progress dots use the active colour and the rest the inactive one. startAnimation counts
 * progress up from 0 to maxProgress while reporting each value to the listener, and a tap restarts
 * it. computePoints runs on size change only when dotCount is already positive, so dotCount must
 * be set before layout.
 */
package rs.solrivan.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class CircleChart extends View {

    public interface CircleChartListener {
        void onProgressChanged(int progress);
    }

    /**
     * Kept so a new run can cancel the one still running.
     */
    public ValueAnimator animator;
    public Paint inactivePaint;
    public Paint activePaint;

    public int dotCount;
    /**
     * Number of lit dots; dots at indices 0 to progress - 1 are active.
     */
    public int progress;
    public int maxProgress;

    public List<PointF> points;
    public float dotRadius;

    public CircleChartListener listener;

    public CircleChart(Context context) {
        super(context);
        init();
    }

    public CircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts the animation
     */
    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    public void startAnimation() {
        // On API levels below HONEYCOMB the chart stays at its current progress.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // With maxProgress 20 the count takes 600 ms; with 0 the animation has zero length.
        animator = ValueAnimator.ofInt(0, maxProgress);
        animator.setDuration(maxProgress * 30); // animation lasts 30ms for every point
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                // A click can start the animation before any listener is set.
                if (listener != null) listener.onProgressChanged(progress);
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Places each dot on a circle around the view's centre. For example, with 30 dots in a 200 x
     * 300 view, angleStep is 12 degrees, the half-size is 100, dotRadius is 628.3 / 120 ≈ 5.24 and
     * the ring radius is about 94.8, pulled in by one dot radius so dots stay inside the bounds.
     */
    public final void computePoints(int w, int h) {
        float angleStep = 360 / dotCount;
        float cx = w / 2;
        float cy = h / 2;
        // Takes half of the smaller dimension, so the ring fits inside the view.
        float distanceFromBorder = w > h ? cy : cx;
        dotRadius = (float) (2 * Math.PI * distanceFromBorder) / (dotCount * 4);
        float radius = distanceFromBorder - dotRadius;

        // Clearing first keeps repeated size changes from piling up extra dots.
        points.clear();
        for (int i = 0; i < dotCount; i++) {
            //vektore u polarnom obliku konertujemo u xy
            // (x = r*cos(phi) and y = r*sin(phi))
            float phi = angleStep * i - 90;
            float currentPointX = cx + (float) (radius * Math.cos(Math.toRadians(phi)));
            float currentPointY = cy + (float) (radius * Math.sin(Math.toRadians(phi)));
            points.add(new PointF(currentPointX, currentPointY));
        }
    }

    public final void init() {
        // The layout preview gets a sample ring of 30 dots with 15 lit.
        if (isInEditMode()) {
            dotCount = 30;
            progress = 15;
            dotRadius = DisplayUtils.dpToPx(getContext(), 4);
        }

        points = new ArrayList<>();
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setStyle(Paint.Style.FILL);
        // Copies the anti-alias flag and fill style before either colour is set, so both paints
        // differ only in colour.
        activePaint = new Paint(inactivePaint);
        inactivePaint.setColor(ContextCompat.getColor(getContext(), 2131099717));
        activePaint.setColor(ContextCompat.getColor(getContext(), 2131099736));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimation();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            //determine paint
            Paint currentPaint = i > progress - 1 ? inactivePaint : activePaint;
            //draw it
            canvas.drawCircle(point.x, point.y, dotRadius, currentPaint);
        }
    }

    /**
     * Size changes before dotCount is positive leave the point list empty, and onDraw then draws
     * nothing.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //ako ne znamo koliko imamo tacaka na krugu - ne radimo nista
        if (dotCount > 0) {
            computePoints(w, h);
        }
    }
}
