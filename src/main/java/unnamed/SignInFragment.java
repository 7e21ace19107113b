package unnamed;

import rs.solrivan.R;

/**
 * The sign-in screen, shown in MainActivity's main_container to a registered user who is not
 * signed in. The sign-in service is not rebuilt: the screen shows what it is.
 */
public class SignInFragment extends TitleFragment {

    public SignInFragment() {
        super(R.string.title_sign_in);
    }

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }
}
