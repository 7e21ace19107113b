package rs.solrivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rs.solrivan.R;
import unnamed.DisplayUtils;

/**
 * One vertical bar per entry, side by side, with the entry's label under it. The highest value
 * fills the height above the labels; the others are scaled to it.
 */
public class VerticalBarChart extends View {

    public static class BarEntry {
        public final String label;
        public final float value;

        public BarEntry(String label, float value) {
            this.label = label;
            this.value = value;
        }
    }

    public final List<BarEntry> values = new ArrayList<>();
    public final RectF bar = new RectF();

    public Paint barPaint;
    public Paint labelPaint;

    public VerticalBarChart(Context context) {
        super(context);
        init();
    }

    public VerticalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.material_grey_900));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 12));
    }

    public void setValues(List<BarEntry> values) {
        this.values.clear();
        this.values.addAll(values);
        invalidate();
    }

    /**
     * Bounds of the bar of entry index in a view of the current size.
     */
    public final RectF computeBar(int index, float maxValue) {
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) values.size();
        // Room for the labels: one line of text and half a line of space above it.
        float bottom = getHeight() - getPaddingBottom() - labelPaint.getTextSize() * 1.5f;
        float height = maxValue > 0 ? (bottom - getPaddingTop()) * values.get(index).value / maxValue : 0;
        float left = getPaddingLeft() + slot * index;
        // The bar takes the middle half of its slot.
        bar.set(left + slot / 4, bottom - height, left + slot * 3 / 4, bottom);
        return bar;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float maxValue = 0;
        for (BarEntry entry : values) {
            maxValue = Math.max(maxValue, entry.value);
        }
        float labelY = getHeight() - getPaddingBottom() - labelPaint.descent();
        for (int i = 0; i < values.size(); i++) {
            RectF rect = computeBar(i, maxValue);
            canvas.drawRect(rect, barPaint);
            canvas.drawText(values.get(i).label, rect.centerX(), labelY, labelPaint);
        }
    }
}
