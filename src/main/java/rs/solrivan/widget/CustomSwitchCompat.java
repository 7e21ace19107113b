/*
 * Gives a SwitchCompat whose checked state can be changed in code without notifying its own
 * checked-change listener.
 */
package rs.solrivan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitchCompat extends SwitchCompat {

    public OnCheckedChangeListener checkedChangeListener;

    public CustomSwitchCompat(Context context) {
        super(context);
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches the stored listener, changes the state, then reattaches it, so the listener sees
     * only user toggles.
     */
    public void setCheckedState(final boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Keeps a reference so setCheckedState can restore the same listener afterwards.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
