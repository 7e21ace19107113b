/*
 * Inflates the welcome layout and wires its register button to start RegisterActivity from the
 * hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rs.solrivan.R;
import rs.solrivan.RegisterActivity;

/**
 * The first screen of a user who never registered, in MainActivity's main_container; it leads to
 * the registration.
 */
public class WelcomeFragment extends BaseFragment {

    /**
     * The fragment takes no arguments, so the factory only calls the constructor.
     */
    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        view.findViewById(R.id.welcome_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built against getActivity() when the click happens, not when the
                // view is created.
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            }
        });
        return view;
    }
}
