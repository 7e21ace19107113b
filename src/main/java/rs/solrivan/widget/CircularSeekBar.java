/*
 * Shows a circular seek bar in which an angle measured clockwise from the top, 0 to 360 degrees,
 * maps to progress 0 to 100. Touches become angles in handleTouch, which keeps them out of the
 * zone below minimumAngle and passes them through setAngle to setProgress, the only place the
 * listener is notified. onDraw paints three arcs: background up to the minimum, progress from the
 * minimum to the angle, and the remainder to 360. onSizeChanged sets the centre, radius and arc
 * bounds that the thumb math uses.
 */
package rs.solrivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import rs.solrivan.R;
import unnamed.DisplayUtils;
import androidx.core.content.ContextCompat;

public class CircularSeekBar extends View {

    public OnProgressChangeListener listener;

    public int progressColor;
    public int backgroundColor;
    public int remainingColor;

    public float progress;
    public float centerX;
    public float centerY;
    public int normalThumbSize;
    public int pressedThumbSize;
    public int strokeWidth;
    public float thumbX;
    public float thumbY;
    public float radius;
    public float angle = 0f;
    public float minimumAngle = 0f;

    public Paint arcPaint;
    public Paint thumbPaint;
    public Paint thumbStrokePaint;

    public RectF arcBounds = new RectF();
    public boolean pressed = false;
    /**
     * Set by setAngle so setProgress keeps the exact touch angle instead of recomputing it from
     * the percentage; setProgress clears it again.
     */
    public boolean angleSetByUser = false;

    public interface OnProgressChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, float progress);
    }

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Takes radians clockwise from the top; subtracting π/2 converts to the usual 0-at-right
     * angle. Angle 0 gives (centerX, centerY - radius) and π/2 gives (centerX + radius, centerY).
     */
    public final void updateThumbPosition(double angle) {
        thumbX = (float) (centerX + (radius * Math.cos(angle - Math.PI / 2)));
        thumbY = (float) (centerY + (radius * Math.sin(angle - Math.PI / 2)));
    }

    public void init() {
        int arcWidth = DisplayUtils.dpToPx(getContext(), 7);
        normalThumbSize = DisplayUtils.dpToPx(getContext(), 24);
        pressedThumbSize = DisplayUtils.dpToPx(getContext(), 27);
        strokeWidth = DisplayUtils.dpToPx(getContext(), 2);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_bg_c5));
        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setColor(ContextCompat.getColor(getContext(), R.color.wifi_settings_component_outside_frame_bg_color));
        thumbStrokePaint.setStrokeWidth(strokeWidth);

        backgroundColor = ContextCompat.getColor(getContext(), R.color.app_bg_c7);
        progressColor = ContextCompat.getColor(getContext(), R.color.app_bg_c4);
        remainingColor = ContextCompat.getColor(getContext(), R.color.app_bg_c6);

        // The listener runs before onTouchEvent, so on ACTION_DOWN pressed is still false; from
        // the first move until release the parent is blocked from stealing the gesture. Returning
        // false lets onTouchEvent handle the event.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(pressed);
                return false;
            }
        });
    }

    public final void handleTouch(float pointX, float pointY) {
        // The arguments are swapped and y is negated so the result is measured clockwise from the
        // top: a touch straight left of the centre gives -π/2, which becomes -90 + 360 = 270
        // degrees.
        double touchAngle = Math.atan2(pointX - centerX, centerY - pointY);

        float angleInDegrees = (float) (Math.toDegrees(touchAngle) + 360.0);
        angleInDegrees %= 360;

        if (angleInDegrees < 0) {
            angleInDegrees += 2 * Math.PI;
        }
        // A touch in the forbidden zone snaps to the nearer end: with a minimum of 90, a touch at
        // 60 goes to 90 and one at 30 goes to 360.
        if (angleInDegrees < minimumAngle) {
            if (angleInDegrees > minimumAngle / 2f) {
                angleInDegrees = minimumAngle;
            } else {
                angleInDegrees = 360;
            }
            touchAngle = Math.toRadians(angleInDegrees);
        }

        updateThumbPosition(touchAngle);
        setAngle(angleInDegrees);
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public float getProgress() {
        return progress;
    }

    public OnProgressChangeListener getSeekBarChangeListener() {
        return listener;
    }

    /**
     * Canvas angle 270 points to the top, so every arc starts there and runs clockwise.
     */
    @Override
    public void onDraw(Canvas canvas) {
        arcPaint.setColor(backgroundColor);
        canvas.drawArc(arcBounds, 270, minimumAngle, false, arcPaint);

        if (angle != minimumAngle) {
            arcPaint.setColor(progressColor);
            canvas.drawArc(arcBounds, 270 + minimumAngle, angle - minimumAngle, false, arcPaint);
        }

        arcPaint.setColor(remainingColor);
        canvas.drawArc(arcBounds, 270 + angle, 360 - angle, false, arcPaint);

        int currentThumbWidth = pressed ? pressedThumbSize : normalThumbSize;
        // The fill radius is reduced by half the stroke width so it ends at the middle of the
        // outline ring.
        canvas.drawCircle(thumbX, thumbY, currentThumbWidth / 2 - strokeWidth / 2, thumbPaint);
        canvas.drawCircle(thumbX, thumbY, currentThumbWidth / 2, thumbStrokePaint);
        super.onDraw(canvas);
    }

    /**
     * Uses the smaller side and leaves room for the larger pressed thumb: a 300 x 400 view with a
     * 54-pixel pressed thumb gets radius (300 - 54) / 2 = 123.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width = getWidth();
        int height = getHeight();
        int size = 0;
        size += width > height ? height : width;

        centerX = width / 2;
        centerY = height / 2;
        radius = (size - pressedThumbSize) / 2;

        float left = centerX - radius;
        float right = centerX + radius;
        float top = centerY - radius;
        float bottom = centerY + radius;

        // An angle of 0 puts the thumb directly at the top.
        if (angle == 0) {
            thumbX = centerX;
            thumbY = centerY - radius;
        } else {
            updateThumbPosition(Math.toRadians(angle));
        }
        arcBounds.set(left, top, right, bottom);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN marks the thumb pressed and falls through, so the first touch already
            // moves it.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
            // Other actions are consumed without moving the thumb.
            default:
                return true;
        }
        handleTouch(event.getX(), event.getY());
        return true;
    }

    /**
     * Converts degrees to percent, for example 270 → 75.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        angleSetByUser = true;
        setProgress(angle / 360f * 100f);
    }

    /**
     * Converts percent to degrees, for example 25 → 90. When current progress is below the new
     * minimum, progress is raised to it, with the angle recomputed from that percentage.
     */
    public void setMinimumPercent(float percent) {
        minimumAngle = 360f * percent / 100f;
        if (progress < percent) {
            updateThumbPosition(Math.toRadians(minimumAngle));
            angleSetByUser = false;
            setProgress(percent);
        }
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it redraws and notifies the listener for
     * touch and code changes alike. When called directly, the angle follows the percentage, for
     * example 50 → 180 degrees.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            if (!angleSetByUser) {
                angle = progress * 360f / 100f;
                updateThumbPosition(Math.toRadians(angle));
            }
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, getProgress());
            }
            angleSetByUser = false;
        }
    }

    public void setSeekBarChangeListener(OnProgressChangeListener changeListener) {
        listener = changeListener;
    }
}
