/*
 * A TextView that swaps its typeface for the one TypefaceUtils returns. Each constructor runs
 * applyTypeface once the base view has been set up.
 */
package rs.solrivan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import unnamed.TypefaceUtils;

/**
 * TextView in the app's typeface (TypefaceUtils), keeping the style (bold, italic) of its text
 * appearance.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * The text appearance is set before applyTypeface, so the style read there is the appearance's
     * style.
     */
    public FontTextView(Context context, int styleRes) {
        super(context);
        TextViewCompat.setTextAppearance(this, styleRes);
        applyTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public final void applyTypeface() {
        // The style comes from the current typeface, or NORMAL if there is none, so that bold or
        // italic survives the swap.
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(TypefaceUtils.getTypeface(getContext(), style));
    }
}
