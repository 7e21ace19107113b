/*
 * Runs the main screen, where a row of tab views in tab_container picks the fragment shown in
 * content_container, while main_container holds a fragment laid over it. In onCreate the saved tab
 * index is read before initTabs highlights that tab. The login state then picks the first
 * fragment: a welcome or sign-in fragment in main_container when not logged in, otherwise the
 * fragment restored in content_container or a new Routes instance. selectedTab is shared by the
 * click listener, initTabs and onSaveInstanceState, so the highlighted tab survives recreation.
 */
package rs.solrivan;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.FavoritesFragment;
import unnamed.FindEventFragment;
import unnamed.LastTicketsFragment;
import androidx.fragment.app.FragmentTransaction;
import unnamed.ProfileFragment;
import unnamed.Routes;
import unnamed.ScreenHelper;
import unnamed.SignInFragment;
import unnamed.TitledActivity;
import unnamed.UiHelper;
import unnamed.WelcomeFragment;

public class MainActivity extends TitledActivity {

    /**
     * Index of the selected child of tabContainer. It defaults to 0 (the first child), is written
     * by the tab listener and is saved under "tab_index".
     */
    public int selectedTab;
    public ViewGroup tabContainer;

    @Override
    public void onCreate(Bundle state) {
        // Orientation is unlocked only on tablets, and before super.onCreate.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onCreate(state);
        setContentView(R.layout.activity_main);

        if (state != null) {
            // This must run before initTabs, which highlights child selectedTab. If the key is
            // absent, 0 is used.
            selectedTab = state.getInt("tab_index", 0);
        }

        initTabs();

        if (!App.isLoggedIn()) {
            App.initSession();
            // After recreation the fragment manager has already restored the fragment in
            // main_container, so that instance is reused and a new welcome or sign-in fragment is
            // created only when none exists.
            BaseFragment activeFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (activeFragment == null) {
                if (!App.isRegistered()) {
                    activeFragment = WelcomeFragment.newInstance();
                } else {
                    activeFragment = SignInFragment.newInstance();
                }
            }
            replaceFragment(activeFragment);
        } else {
            // When logged in, a fragment already restored in content_container is kept, so the
            // user returns to the tab's screen instead of Routes.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
            if (fragment == null) {
                fragment = Routes.newInstance();
            }
            replaceSecondaryFragment(fragment);
        }

        ScreenHelper.setUp(this, UiHelper.getContentView(this));
    }

    /**
     * Unlike the two replace methods, this adds on top of main_container and records a back-stack
     * entry, so Back pops the fragment.
     */
    public void pushFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void replaceSecondaryFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_container, fragment);
        transaction.commit();
    }

    public void replaceFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        transaction.commit();
    }

    /**
     * commitNow removes the overlay synchronously, so main_container is empty before the queued
     * content replacement runs.
     */
    public void resetToHome() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitNow();
        }
        replaceSecondaryFragment(Routes.newInstance());
    }

    public final void initTabs() {
        tabContainer = findViewById(R.id.tab_container);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so its fragment is not
                // recreated.
                if (v.isSelected()) {
                    return;
                }

                // Each child is marked selected only if it is the tapped view, and that child's
                // index is stored. For example, tapping the third child sets selectedTab to 2.
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    View child = tabContainer.getChildAt(i);
                    boolean selected = v.equals(child);
                    child.setSelected(selected);
                    if (selected) {
                        selectedTab = i;
                    }
                }
                // A tapped child whose id matches no case is still highlighted, but the content is
                // left unchanged.
                switch (v.getId()) {
                    case R.id.tab_home:
                        replaceSecondaryFragment(Routes.newInstance());
                        break;
                    case R.id.tab_find_event:
                        replaceSecondaryFragment(FindEventFragment.newInstance());
                        break;
                    case R.id.tab_last_5_tickets:
                        replaceSecondaryFragment(LastTicketsFragment.newInstance());
                        break;
                    case R.id.tab_favorites:
                        replaceSecondaryFragment(FavoritesFragment.newInstance());
                        break;
                    case R.id.tab_profile:
                        replaceSecondaryFragment(ProfileFragment.newInstance());
                        break;
                }
            }
        };

        // selectedTab must be a valid child index here, because getChildAt returns null for an
        // index outside the range.
        tabContainer.getChildAt(selectedTab).setSelected(true);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setOnClickListener(listener);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab_index", selectedTab);
    }
}
