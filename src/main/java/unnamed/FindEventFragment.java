package unnamed;

import rs.solrivan.R;

/**
 * Content of the "find event" tab.
 */
public class FindEventFragment extends TitleFragment {

    public FindEventFragment() {
        super(R.string.tab_find_event);
    }

    public static FindEventFragment newInstance() {
        return new FindEventFragment();
    }
}
