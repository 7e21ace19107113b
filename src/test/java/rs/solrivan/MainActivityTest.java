/*
 * Drives MainActivity under Robolectric with flags committed to the session preferences. With no
 * flag it shows WelcomeFragment, when registered it shows SignInFragment, and when logged in it
 * leaves main_container empty and shows Routes in content_container. in() idles the main looper
 * before looking a fragment up, because fragment transactions are committed asynchronously. The
 * tests also cover tab selection and how it survives recreation, and pushFragment, back and
 * resetToHome.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.FavoritesFragment;
import unnamed.ProfileFragment;
import unnamed.Routes;
import unnamed.SignInFragment;
import unnamed.WelcomeFragment;

/** MainActivity routes by the session, switches tabs, pushes screens and resets to home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void session(String key) {
        // The flag is committed before any activity is built, so onCreate reads it.
        StandInScreenBase.session().putBoolean(key, true).commit();
    }

    private static Fragment in(ActivityController<MainActivity> c, int container) {
        StandInScreenBase.idle();
        return c.get().getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void routesBySessionAndKeepsTheShownScreenOnRecreation() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(in(c, R.id.main_container) instanceof WelcomeFragment);

        // Registered meanwhile, but the recreated activity keeps the screen it showed.
        session(App.KEY_REGISTERED);
        // recreate() passes the saved state, and the restored fragment stays instead of the screen
        // being routed again by the new flag.
        c.recreate();
        assertTrue(in(c, R.id.main_container) instanceof WelcomeFragment);

        ActivityController<MainActivity> registered = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(in(registered, R.id.main_container) instanceof SignInFragment);

        session(App.KEY_LOGGED_IN);
        ActivityController<MainActivity> loggedIn = Robolectric.buildActivity(MainActivity.class).setup();
        // When logged in, main_container stays empty for pushed screens and the tab content goes
        // to content_container.
        assertNull(in(loggedIn, R.id.main_container));
        assertTrue(in(loggedIn, R.id.content_container) instanceof Routes);
    }

    @Test
    public void tapSelectsOneTabAndTheIndexSurvivesRecreation() {
        session(App.KEY_LOGGED_IN);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(c.get().findViewById(R.id.tab_home).isSelected());

        c.get().findViewById(R.id.tab_favorites).performClick();
        Fragment favorites = in(c, R.id.content_container);
        assertTrue(favorites instanceof FavoritesFragment);
        // selectedTab holds 3 for favorites, and none of the other four tabs is selected.
        assertEquals(3, c.get().selectedTab);
        for (int id : new int[]{R.id.tab_home, R.id.tab_find_event, R.id.tab_last_5_tickets, R.id.tab_profile}) {
            assertFalse(c.get().findViewById(id).isSelected());
        }

        // Tapping the selected tab again does not replace its fragment.
        c.get().findViewById(R.id.tab_favorites).performClick();
        // assertSame checks for the very same instance, so a repeat tap must not commit a new
        // fragment.
        assertSame(favorites, in(c, R.id.content_container));

        c.recreate();
        // The selected index comes back from saved state, and both the tab views and the content
        // follow it.
        assertEquals(3, c.get().selectedTab);
        assertTrue(c.get().findViewById(R.id.tab_favorites).isSelected());
        assertFalse(c.get().findViewById(R.id.tab_home).isSelected());
        assertTrue(in(c, R.id.content_container) instanceof FavoritesFragment);
    }

    @Test
    public void pushedScreenGoesOnBackAndResetToHomeEmptiesMainContainer() {
        session(App.KEY_LOGGED_IN);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().pushFragment(ProfileFragment.newInstance());
        assertTrue(in(c, R.id.main_container) instanceof ProfileFragment);
        // Back pops the pushed screen off the back stack rather than finishing the activity.
        c.get().onBackPressed();
        assertNull(in(c, R.id.main_container));
        assertFalse(c.get().isFinishing());

        c.get().findViewById(R.id.tab_favorites).performClick();
        c.get().pushFragment(ProfileFragment.newInstance());
        // in() is called here only for its idle, so the push is committed before resetToHome.
        in(c, R.id.main_container);
        c.get().resetToHome();
        // The removed screen stays known to the back stack, but main_container no longer shows it.
        assertTrue(in(c, R.id.content_container) instanceof Routes);
        // The instance can still be found by its id but is no longer added, and its view is gone
        // from the container.
        assertFalse(in(c, R.id.main_container).isAdded());
        assertEquals(0, ((ViewGroup) c.get().findViewById(R.id.main_container)).getChildCount());
    }
}
