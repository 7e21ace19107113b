/*
 * Shows and edits the speed-dial entries for the number passed in the intent. The entries fill up
 * to nine label slots, and tapping a bound slot opens SpeedDialDialog with that slot's 1-based
 * position. updateItem converts the 1-based position back to a list index, replaces the entry and
 * refreshes its label. The list is returned as the activity result on Back or Up.
 */
package rs.solrivan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import rs.solrivan.domain.SpeedDialItem;

import androidx.core.content.ContextCompat;
import unnamed.SpeedDialDialog;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class SpeedDialActivity extends TitledActivity{
    /**
     * Parallel arrays: index i names the button and the label of slot i.
     */
    public static final int[] speedDialButtonIds = new int[]{R.id.speed_dial_0, R.id.speed_dial_1, R.id.speed_dial_2,
            R.id.speed_dial_3, R.id.speed_dial_4, R.id.speed_dial_5, R.id.speed_dial_6, R.id.speed_dial_7, R.id.speed_dial_8};

    public static final int[] speedDialLabelIds = new int[]{R.id.speed_dial_label_0, R.id.speed_dial_label_1, R.id.speed_dial_label_2,
            R.id.speed_dial_label_3, R.id.speed_dial_label_4, R.id.speed_dial_label_5, R.id.speed_dial_label_6, R.id.speed_dial_label_7,
            R.id.speed_dial_label_8};

    public String number;
    public ArrayList<SpeedDialItem> items;

    /**
     * Slot indices are 0-based, but the dialog gets position + 1. For example, button 3 opens the
     * dialog with position 4, and updateItem(item, 4) then writes index 3.
     */
    public final void bindSpeedDialButton(View button, final int position) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedDialDialog.newInstance(number, position + 1, items.get(position)).show(getSupportFragmentManager(), "SpeedDialActivity");
            }
        });
    }

    /**
     * Expects the 1-based position. The list at position - 1 must already exist, because set does
     * not grow the list.
     */
    public void updateItem(SpeedDialItem item, int position) {
        int index = position - 1;

        items.set(index, item);

        String label;

        // An empty label falls back to the entry's number, the same rule onCreate uses.
        if (TextUtils.isEmpty(item.getLabel())) {
            label = item.getNumber();
        } else {
            label = item.getLabel();
        }

        TextView textView = (TextView) findViewById(speedDialLabelIds[index]);
        textView.setText(label);

        App.logScreen("Izmena brzog biranja", null);
    }

    /**
     * Only sets the result; the callers finish the activity afterwards.
     */
    public final void returnResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("arg_speed_dial_list", items);

        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        returnResult();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.sabbColorSecondaryDark));
        }

        setContentView(R.layout.activity_speed_dial);

        Toolbar toolbar = (Toolbar) findViewById(R.id.speed_dial_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_speed_dial);

            UiHelper.setupToolbarTitle(this, toolbar);
        }

        number = getIntent().getStringExtra("arg_number");
        // A missing extra becomes an empty list, so no slot gets a label or a click handler.
        items = getIntent().getParcelableArrayListExtra("arg_speed_dial_list");

        if (items == null) {
            items = new ArrayList<>();
        }

        TextView numberView = (TextView) findViewById(R.id.speed_dial_number);
        numberView.setText(number);

        // Only indices that exist in the list are visited: slots past its size keep their layout
        // text and get no listener. Slot 0 is never bound. A null entry keeps its layout label but
        // is still bound.
        for (int i = 0; i < items.size(); ++i) {
            TextView label = (TextView) findViewById(speedDialLabelIds[i]);
            SpeedDialItem item = items.get(i);

            if (item != null) {
                label.setText(TextUtils.isEmpty(item.getLabel()) ? item.getNumber() : item.getLabel());
            }

            if (i != 0) {
                bindSpeedDialButton(findViewById(speedDialButtonIds[i]), i);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result is set before finish so that it reaches the caller.
        switch (item.getItemId()) {
            case android.R.id.home:
                returnResult();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
