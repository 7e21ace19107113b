package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rs.solrivan.R;

/**
 * Content of the "last 5 tickets" tab.
 */
public class LastTicketsFragment extends BaseFragment {

    public static LastTicketsFragment newInstance() {
        return new LastTicketsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(R.string.tab_last_5_tickets);
        return view;
    }
}
