/*
 * Builds the fragment for the profile tab, passing its string resource to the TitleFragment
 * constructor.
 */
package unnamed;

import rs.solrivan.R;

/**
 * Content of the profile tab.
 */
public class ProfileFragment extends TitleFragment {

    public ProfileFragment() {
        super(R.string.tab_profile);
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }
}
