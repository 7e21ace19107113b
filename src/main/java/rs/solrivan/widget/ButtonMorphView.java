/*
 * Draws a vertical column of filled circles that grows one circle at a time. The first circle is
 * always shown; each step slides a new circle down from the one above, joined by a curved bridge
 * that narrows as it stretches. onSizeChanged derives the geometry, animate drives selectedCount
 * and morphProgress, and onDraw reads them. Tapping the view runs the sequence without a listener.
 */
package rs.solrivan.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import rs.solrivan.R;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import unnamed.DisplayUtils;
import androidx.core.content.ContextCompat;

public class ButtonMorphView extends View {

    public interface ButtonMorphListener {
        void onStep(int step);
        void onFinished();
    }

    public Paint paint;
    public Path path;

    /**
     * Geometry fields are all set in onSizeChanged, so they read as zero until the first layout.
     */
    public int centerX;
    public float startX;
    public float endX;
    public float bridgeOffset;
    public int circleSpacing;

    /**
     * Index of the circle currently moving in; 0 means only the first circle is drawn.
     */
    public int selectedCount = 0;

    public int circleRadius;
    public int circlePadding;
    /**
     * Fraction from 0 to 1 of the current step, written by the running animator.
     */
    public float morphProgress;
    public int circleCount = 3;

    public ButtonMorphView(Context context) {
        super(context);
        init();
    }

    public ButtonMorphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonMorphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        circlePadding = getContext().getResources().getDimensionPixelSize(R.dimen.wifi_button_morph_circle_padding);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.app_bg_c2));

        circleRadius = DisplayUtils.dpToPx(getContext(), 28);
        path = new Path();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animate(null);
            }
        });
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ButtonMorphView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Builds a closed shape between two points on the lower arc of the upper circle and two on the
     * upper arc of the moving one. The sides curve by morphConstant: with circleRadius 56, 3 * 56
     * / 2 = 84, so progress 0 gives -33.6 (sides bow outward), 0.4 gives straight sides and 0.9
     * gives +42 (sides pinch inward).
     */
    public final void drawBridge(Canvas canvas, float previousCircleY, float bridgeHeight, float morphPartOfBridge) {
        float startY = previousCircleY + this.bridgeOffset;
        float centerY = previousCircleY + bridgeHeight / 2f;
        float endY = previousCircleY + bridgeHeight - this.bridgeOffset;

        // When the bridge is shorter than one radius the end would lie above the start; clamping
        // keeps the shape from folding over itself.
        if (endY < startY) {
            endY = startY;
        }

        float morphConstant = 3 * circleRadius / 2 * (morphPartOfBridge - 0.4f);

        path.reset();
        path.moveTo(this.startX, startY);
        path.quadTo(this.startX + morphConstant, centerY, this.startX, endY);
        path.lineTo(this.endX, endY);
        path.quadTo(this.endX - morphConstant, centerY, this.endX, startY);
        canvas.drawPath(path, paint);
    }

    /**
     * Starts circleCount - 1 animators at once, each lasting 300 ms and delayed by 300 ms more
     * than the previous one, so with 3 circles the steps run at 0–300 and 300–600 ms. Each
     * animator claims selectedCount when it begins, so onDraw follows the latest step. The
     * listener hears onStep after every step and onFinished after the last one. On API levels
     * below HONEYCOMB nothing happens.
     */
    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    public void animate(final ButtonMorphListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        //with every step we morph our view
        for (int i = 0; i < circleCount - 1; i++) {
            final int step = i + 1;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.setStartDelay(i * 300);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    selectedCount = step;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onStep(step);
                        if (step == circleCount - 1) {
                            listener.onFinished();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    morphProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // starting point y
        int y = circlePadding + circleRadius;

        for (int i = 0; i <= selectedCount; i++) {
            // Circle 0 never animates, so the moving branch needs selectedCount above 0.
            if (i == selectedCount && selectedCount > 0) {
                // last circle is animating, so draw it independent of others
                // animated bridge from previous circle to current
                float bridgeHeight = morphProgress * circleSpacing;
                float bridgeStartY = y + (i - 1) * circleSpacing;

                // At full progress the circle has arrived and touches its neighbour, so no bridge
                // is drawn.
                if (morphProgress < 1f) {
                    drawBridge(canvas, bridgeStartY, bridgeHeight, morphProgress);
                }

                canvas.drawCircle(centerX, bridgeStartY + bridgeHeight, circleRadius, paint);
            } else {
                // draw other circles
                float circleCenterY = y + i * circleSpacing;
                canvas.drawCircle(centerX, circleCenterY, circleRadius, paint);
            }
        }
    }

    /**
     * Recomputes layout from the height and circleCount, so setCircleCount takes effect on spacing
     * only at the next size change. For example, h = 600 with 3 circles, a radius of 56 and
     * padding of 8 gives unit 200 and spacing 300 - 56 - 8 = 236.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //calculate how much vertical space we can use
        double unit = h / circleCount;
        circleSpacing = (int) (unit * 1.5) - circleRadius - circlePadding;
        float deltaXOfBridge = circleRadius * (float) Math.cos(Math.toRadians(30));
        // Circles sit against the left edge, one radius in.
        centerX = circleRadius;
        // startX, endX and bridgeOffset locate the points 30 degrees below the horizontal on a
        // circle: x offset r·cos30, y offset r·sin30 = r/2.
        startX = centerX - deltaXOfBridge;
        endX = centerX + deltaXOfBridge;
        bridgeOffset = circleRadius * (float) Math.sin(Math.toRadians(30));
    }

    /**
     * animate reads this value at call time.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }
}
