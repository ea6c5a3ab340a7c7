/*
 * Checks startup: the permission screen when nothing is granted, each bottom tab of the main
 * screen, and migration of an older UserData database. setUp starts the server and sets the
 * location but does not grant permissions, so each test grants them at the point it needs.
 */
package in.norlatix.transit;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import app.transit.dao.UserDatabaseHolder;
import app.transit.ui.HomeFragment;
import app.transit.ui.ProfileFragment;
import app.transit.ui.RouteFragment;

import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.WalletPWAActivity;

import nearby.NearbyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
    }

    @Test
    public void withoutPermissionsTheAppAsksAndGoesOnOnceGranted() {
        // No grants yet, so the splash goes on to CheckPermission rather than the main screen.
        Activity asked = launch();
        assertTrue(asked instanceof CheckPermission);
        grantAll();
        // controller holds the CheckPermission screen from followNext; pausing and resuming it
        // makes it check the grants again and go on.
        controller.pause().resume();
        assertTrue(followNext() instanceof NewMainActivity);
    }

    @Test
    public void withPermissionsTheMainScreenOpensEachTab() {
        grantAll();
        NewMainActivity main = (NewMainActivity) launch();
        assertTrue(current(main) instanceof HomeFragment);

        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_nearby);
        // The tab ids do not match the fragment names: action_nearby shows RouteFragment and
        // action_around_me shows NearbyFragment.
        assertTrue(current(main) instanceof RouteFragment);
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_around_me);
        assertTrue(current(main) instanceof NearbyFragment);
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
        assertTrue(current(main) instanceof ProfileFragment);
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_wallet);
        // The wallet tab starts an activity instead of swapping a fragment; comparing class names
        // works because followNext builds the activity from the intent's class name.
        assertEquals(WalletPWAActivity.class.getName(), followNext().getClass().getName());
    }

    @Test
    public void anOlderUserDatabaseIsMigratedWhenTheAppStarts() {
        // The database directory may not exist before the first open, and openOrCreateDatabase
        // needs it.
        app().getDatabasePath("UserData").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("UserData"), null);
        old.setVersion(4);
        old.close();
        // Drops the cached holder, so getInstance opens the version 4 file from disk and runs the
        // migrations.
        UserDatabaseHolder.instance = null;
        grantAll();
        assertTrue(launch() instanceof NewMainActivity);
        // The file started at version 4, so reading 9 shows the migrations ran on launch.
        assertEquals(9, UserDatabaseHolder.getInstance(app()).database.getOpenHelper().getWritableDatabase().getVersion());
    }

    private static Fragment current(NewMainActivity main) {
        // Gives the looper about 200 ms to commit the tab's fragment transaction before reading
        // fragment_frame.
        waitUntil(() -> false, 200);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }
}
