/*
 * Builds the fragment for the last-tickets tab, passing its string resource to the TitleFragment
 * constructor.
 */
package unnamed;

import rs.solrivan.R;

/**
 * Content of the "last 5 tickets" tab.
 */
public class LastTicketsFragment extends TitleFragment {

    public LastTicketsFragment() {
        super(R.string.tab_last_5_tickets);
    }

    public static LastTicketsFragment newInstance() {
        return new LastTicketsFragment();
    }
}
