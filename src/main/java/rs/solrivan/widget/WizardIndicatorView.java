/*
 * Custom view for a wizard step indicator. init converts the dot radius to pixels and prepares two
 * paints. onMeasure sizes the view from count, and onDraw centres the row of dots horizontally and
 * vertically. setCount changes the size, so it asks for a new layout. setActiveIndex and setColors
 * only change how the dots look, so they only redraw.
 */
package rs.solrivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import rs.solrivan.R;
import unnamed.DisplayUtils;

/**
 * Row of count dots, one per wizard step, centred in the view. The dot of the active step is drawn
 * in the active colour, the others in the inactive colour.
 */
public class WizardIndicatorView extends View {

    public Paint activePaint;
    public Paint inactivePaint;

    public int count;
    /**
     * Any value outside 0 to count-1 leaves every dot inactive.
     */
    public int activeIndex;
    public int dotRadius;
    /**
     * dotSpacing is four radii, which leaves a gap of two radii between neighbouring dots.
     */
    public int dotSpacing;

    public WizardIndicatorView(Context context) {
        super(context);
        init();
    }

    public WizardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WizardIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Worked example: at density 2 the radius is 8 px and the spacing 32 px.
        dotRadius = DisplayUtils.dpToPx(getContext(), 4);
        // Distance between the centres of two neighbouring dots.
        dotSpacing = dotRadius * 4;

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStyle(Paint.Style.FILL);
        // inactivePaint is copied before any colour is set, so it shares the anti-alias flag and
        // the FILL style, and then gets its own colour.
        inactivePaint = new Paint(activePaint);
        activePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        inactivePaint.setColor(ContextCompat.getColor(getContext(), R.color.accent_disabled));
    }

    public void setCount(int count) {
        this.count = count;
        // The measured width depends on count, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setColors(int activeColor, int inactiveColor) {
        activePaint.setColor(activeColor);
        inactivePaint.setColor(inactiveColor);
        invalidate();
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets one spacing of width. Worked example: count 3 with 32 px spacing gives 96
        // px plus padding, and the height is 16 px plus padding. resolveSize then fits these sizes
        // to the parent's constraints.
        int width = getPaddingLeft() + getPaddingRight() + count * dotSpacing;
        int height = getPaddingTop() + getPaddingBottom() + dotRadius * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The row spans (count-1) spacings between the first and last centres, centred in the full
        // width without regard to padding. Worked example: width 96 and count 3 give firstX 16, so
        // the centres fall at 16, 48 and 80. With count 0 the loop draws nothing.
        float firstX = (getWidth() - (count - 1) * dotSpacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + i * dotSpacing, cy, dotRadius, i == activeIndex ? activePaint : inactivePaint);
        }
    }
}
