package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rs.solrivan.R;

/**
 * Content of the "find event" tab.
 */
public class FindEventFragment extends BaseFragment {

    public static FindEventFragment newInstance() {
        return new FindEventFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(R.string.tab_find_event);
        return view;
    }
}
