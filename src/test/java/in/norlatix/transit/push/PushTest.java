/*
 * Robolectric tests of push handling. deliver builds a MESSAGING_EVENT intent, checks that the
 * manifest routes it to MyFirebaseMessagingService and starts that service, and the tests then
 * read the posted notifications and stored preferences through the NotificationManager shadow.
 * tapIntent unwraps the PendingIntent that tapping a notification would send. The last two tests
 * launch the main screen and the notifications screen instead, checking topic subscriptions and
 * the stored list of past notifications.
 */
package in.norlatix.transit.push;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.NotificationsActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.fcm.MyFirebaseMessagingService;
import in.norlatix.transit.models.ptx.PTxMetaInformation;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Taken from the application in setUp, so each test reads the notifications the service
     * posted.
     */
    private NotificationManager nm;

    @Before
    public void setUp() {
        nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a data message as FCM does: a MESSAGING_EVENT intent started on the service the manifest registers for it. */
    private static void deliver(String... kv) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        // Arguments are key, value pairs put as string extras; an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        List<ResolveInfo> found = app().getPackageManager().queryIntentServices(intent, 0);
        // The first service resolved for the intent must be the app's messaging service.
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Intent tapIntent(int id) {
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull(n);
        // The saved intent is the one a tap on the notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageNotifiesAndTapOpensMainWhileRunningElseSplash() {
        deliver("notification_id", "7", "title", "Route 534", "message", "Bus is 2 stops away", "bus_color", "red");
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("channel_norlatix", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("channel_norlatix"));
        assertEquals("Route 534", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bus is 2 stops away", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent(7);
        assertEquals(NewMainActivity.class.getName(), tap.getComponent().getClassName());
        // call_from marks the main screen as opened from a push.
        assertEquals("fcm", tap.getStringExtra("call_from"));

        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // the app's process runs this service, but none of its screens is in the foreground
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
        // With only the app's own process listed, at service importance, a tap on the next message
        // must open the splash screen in a new task.
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf(am).setProcesses(List.of(own));
        deliver("title", "Service update", "message", "Metro runs late tonight");
        // A message without notification_id is posted at 3000; only one notification is counted,
        // so the one at 7 is no longer posted.
        assertEquals(1, shadowOf(nm).size());
        tap = tapIntent(3000);
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The message also fills the expanded big text.
        assertEquals("Metro runs late tonight", shadowOf(nm).getNotification(3000).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void journeyCompletedResetsJourneyPrefsAndPostsNothing() {
        SharedPreferences prefs = app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        PTxMetaInformation meta = new PTxMetaInformation();
        meta.setDriver_name("Ravi");
        meta.setEta(4);
        // Driver details and the journey id are stored so the completion message has state to
        // clear.
        prefs.edit().putString("ptxMetaInformation", new Gson().toJson(meta)).putString("journey_uuid", "j-41").commit();

        deliver("type", "mark_current_journey_as_completed", "unpaid_journey_uuid", "j-41", "title", "Done", "message", "Trip over");

        // A completion message posts nothing, empties journey_uuid, stores the unpaid journey id
        // and resets the stored meta to its defaults.
        assertEquals(0, shadowOf(nm).size());
        assertEquals("", prefs.getString("journey_uuid", null));
        assertEquals("j-41", prefs.getString("unpaid_journey_uuid", null));
        PTxMetaInformation reset = new Gson().fromJson(prefs.getString("ptxMetaInformation", null), PTxMetaInformation.class);
        assertNull(reset.getDriver_name());
        assertEquals(0, reset.getEta());
    }

    @Test
    public void pendingRideStatusIsOngoingWithProgressAndReplacesEarlierOnes() {
        deliver("notification_id", "5", "title", "Old", "message", "old");
        deliver("notification_id", "9", "type", "ptx_ticket_status", "transit_state", "pending", "title", "Finding your ride", "message", "Searching drivers");
        // After the pending status only one notification is posted, so the ordinary one at 5 no
        // longer shows.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(9);
        // A pending ride is ongoing and shows indeterminate progress.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));

        deliver("notification_id", "10", "type", "ptx_ticket_status", "transit_state", "confirmed", "title", "Ride confirmed", "message", "Driver on the way");
        n = shadowOf(nm).getNotification(10);
        // A confirmed status is not ongoing.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals("Ride confirmed", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        deliver("type", "ptx_ticket_status", "transit_state", "pending", "message", "Searching drivers");
        // A status message without an id also lands at 3000, with its message as big text.
        assertEquals("Searching drivers", shadowOf(nm).getNotification(3000).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void mainScreenSubscribesToItsTopics() {
        // This test launches the app itself, so it prepares the server, location and permissions,
        // which setUp here does not.
        server();
        setLocation(LAT, LON);
        grantAll();
        // As an earlier launch left them: first-run wipe done, the device id kept after initUser.
        app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("cleared", true).putBoolean("first_run", false).putString("device_id", "9be1c0d4aa").commit();
        assertTrue(launch() instanceof NewMainActivity);
        // The topics must include 164, all and the stored device id; containsAll also allows other
        // topics.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(List.of("164", "all", "9be1c0d4aa")));
    }

    @Test
    public void notificationsScreenListsServedNotificationsThenKeepsThem() {
        server();
        NotificationsActivity first = openNotifications();
        assertTrue(waitUntil(() -> visibleTexts(first).stream().anyMatch(t -> t.contains("buses run every")), SLOW));
        int listed = first.notificationsAdapter.getItemCount();
        assertEquals(listed, app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getStringSet("past_notifications", null).size());
        // Each listed notification is stored in past_notifications, and a second screen opened
        // afterwards lists the same number.
        assertEquals(listed, openNotifications().notificationsAdapter.getItemCount());
    }

    private static NotificationsActivity openNotifications() {
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(NotificationsActivity.class, new Intent(app(), NotificationsActivity.class)).setup().get();
    }
}
