/*
 * Fragment for the favourites tab, which passes the tab's title string resource to TitleFragment.
 */
package unnamed;

import rs.solrivan.R;

/**
 * Content of the favourites tab.
 */
public class FavoritesFragment extends TitleFragment {

    public FavoritesFragment() {
        super(R.string.tab_favorites);
    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }
}
