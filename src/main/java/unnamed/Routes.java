package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rs.solrivan.R;

/**
 * The signed-in home, content of the home tab. Loads the subscriber's phones once it is created, so
 * that the screens reached from here (call history) know them.
 */
public class Routes extends BaseFragment {

    public static Routes newInstance() {
        return new Routes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore.getInstance().loadTelephones(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(R.string.tab_home);
        return view;
    }
}
