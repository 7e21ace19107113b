package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rs.solrivan.R;

/**
 * The sign-in screen, shown in MainActivity's main_container to a registered user who is not signed in. The sign-in service is not rebuilt: the screen shows what it is.
 */
public class SignInFragment extends BaseFragment {

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(R.string.title_sign_in);
        return view;
    }
}
