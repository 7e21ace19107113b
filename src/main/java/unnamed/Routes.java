package unnamed;

import android.os.Bundle;

import rs.solrivan.R;

/**
 * The signed-in home, content of the home tab. Loads the subscriber's phones once it is created, so
 * that the screens reached from here (call history) know them.
 */
public class Routes extends TitleFragment {

    public Routes() {
        super(R.string.tab_home);
    }

    public static Routes newInstance() {
        return new Routes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore.getInstance().loadTelephones(null);
    }
}
