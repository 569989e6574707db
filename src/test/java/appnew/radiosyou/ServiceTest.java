/*
 * Drives RadioService through the app's screens and its notification under Robolectric. It checks
 * the sleep timer alarm, the notification's content and buttons, a station picked while playback
 * is starting, unknown intents, and stream metadata. Android's delivery of pending intents is
 * played by hand. A notification tap or a fired alarm yields an Intent, which deliverToService
 * passes to onStartCommand. It then runs the main looper, so queued UI work lands before the
 * assertions.
 */
package appnew.radiosyou;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appnew.radiosyou.data.eventbus.BufferingDialogEvent;
import appnew.radiosyou.service.RadioService;
import appnew.radiosyou.ui.activity.MainActivity;
import appnew.radiosyou.ui.activity.PlayerActivity;

import com.shawnlin.numberpicker.NumberPicker;

import java.net.ServerSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 and 8, the sleep timer and the playback notification, and the service's rules. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * The click shows the timer sheet as a dialog only once the main looper runs, so the looper is
     * idled before the latest dialog is searched for its enable or disable button.
     */
    private static TextView openTimerSheet(PlayerActivity player) {
        player.findViewById(R.id.timer).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.enable_or_disable);
    }

    /** Android's part: a PendingIntent for the service delivers its intent to onStartCommand. */
    private static void deliverToService(Intent intent) {
        Host.service().onStartCommand(intent, 0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a button of the notification as it shows and returns the intent it starts the service with. */
    private static Intent tapInNotification(MainActivity main, int button) {
        // Clearing first makes getNextStartedService return the intent from this tap, not one left
        // by earlier service starts.
        shadowOf(main.getApplication()).clearStartedServices();
        Host.notificationView().findViewById(button).performClick();
        return shadowOf(main.getApplication()).getNextStartedService();
    }

    @Test
    public void sleepTimerSetsAnExactAlarmThatClosesPlaybackOrIsStoppedBySecondPress() throws Exception {
        MainActivity main = Host.launchMain();
        Host.select(main, 0, 0);
        PlayerActivity player = Host.openPlayer(main);
        ImageView timerIcon = player.findViewById(R.id.timer);
        AlarmManager alarms = (AlarmManager) player.getSystemService(Context.ALARM_SERVICE);
        // No timer is set before the sheet is used.
        assertEquals(R.drawable.ic_timer_disabled, Host.icon(timerIcon));

        TextView button = openTimerSheet(player);
        assertEquals(player.getString(R.string.player_timer_enable), button.getText().toString());
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker)).setValue(1);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.minute_picker)).setValue(3);
        long now = System.currentTimeMillis();
        button.performClick();
        shadowOf(getMainLooper()).idle();
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Hour value 1 and minute value 3 must put the alarm 75 minutes (4,500,000 ms) after the
        // time read just before the click. The 5 s tolerance covers the time the click takes.
        assertEquals("1 h 15 min from now", now + 75 * 60_000, alarm.getTriggerAtMs(), 5_000);
        assertEquals(R.drawable.ic_timer_enabled, Host.icon(timerIcon));

        // The intent saved in the alarm's PendingIntent is delivered as if the alarm fired. The
        // service must then clear the timer, stop playback and stop itself, and the player screen
        // must show the timer off and the play icon.
        deliverToService(shadowOf(alarm.operation).getSavedIntent());
        assertFalse(Host.service().isSleepTimerEnabled());
        assertFalse(Host.service().isPlaying());
        assertTrue(shadowOf(Host.service()).isStoppedBySelf());
        assertEquals(R.drawable.ic_timer_disabled, Host.icon(timerIcon));
        assertEquals(R.drawable.ic_play, Host.icon(player.findViewById(R.id.play_pause)));

        // This click sets the timer again from the pickers. Reopening the sheet must then offer to
        // disable it, and disabling must cancel the alarm.
        openTimerSheet(player).performClick();
        shadowOf(getMainLooper()).idle();
        button = openTimerSheet(player);
        assertEquals(player.getString(R.string.player_timer_disable), button.getText().toString());
        button.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(Host.service().isSleepTimerEnabled());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(R.drawable.ic_timer_disabled, Host.icon(timerIcon));
    }

    @Test
    public void notificationShowsTheStationAndItsButtonsActOnTheService() throws Exception {
        MainActivity main = Host.launchMain();
        Host.select(main, 0, 3);
        Notification notification = shadowOf(Host.service()).getLastForegroundNotification();
        // FLAG_ONLY_ALERT_ONCE must be set, so that later updates of this notification, such as
        // the icon changes below, do not alert again.
        assertTrue("updates alert once", (notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        View view = Host.notificationView();
        assertEquals("Kharkiv Rock", ((TextView) view.findViewById(R.id.station_name)).getText().toString());
        // The station logo arrives after the notification is shown, so this waits until the image
        // is no longer the launcher icon.
        Host.waitFor(() -> Host.icon(Host.notificationView().findViewById(R.id.station_image)) != R.mipmap.ic_launcher);
        assertEquals(R.drawable.ic_stop_mini, Host.icon(view.findViewById(R.id.play_pause)));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // Tapped while playing, play_pause stops playback, and the notification as rebuilt shows
        // the small play icon.
        deliverToService(tapInNotification(main, R.id.play_pause));
        assertFalse(Host.service().isPlaying());
        assertEquals(R.drawable.ic_play_mini, Host.icon(Host.notificationView().findViewById(R.id.play_pause)));

        // The close button must both take the service out of the foreground and stop it.
        deliverToService(tapInNotification(main, R.id.close));
        assertTrue(shadowOf(Host.service()).isForegroundStopped());
        assertTrue(shadowOf(Host.service()).isStoppedBySelf());
    }

    @Test
    public void theNotificationButtonDoesNotWaitForASlowStationImage() throws Exception {
        MainActivity main = Host.launchMain();
        Host.select(main, 0, 0);
        try (ServerSocket silent = new ServerSocket(0)) { // takes the connection, never answers
            // The logo URL points at this socket, so a request for the image stays unanswered for
            // as long as the socket is open. The stop tap must still update the notification
            // within 2 s, leaving the launcher icon in place of the logo.
            Host.service().getStation().setImage("http://localhost:" + silent.getLocalPort() + "/logo.png");
            Intent stop = tapInNotification(main, R.id.play_pause);
            long start = System.currentTimeMillis();
            deliverToService(stop);
            assertTrue("the button did not wait for the image", System.currentTimeMillis() - start < 2_000);
            assertEquals(R.drawable.ic_play_mini, Host.icon(Host.notificationView().findViewById(R.id.play_pause)));
            assertEquals(R.mipmap.ic_launcher, Host.icon(Host.notificationView().findViewById(R.id.station_image)));
        }
    }

    /** Taps the second station of the All tab while the service, on the main thread, starts playback. */
    public static class SelectDuringStart {
        private final MainActivity main;
        private boolean tapped;

        SelectDuringStart(MainActivity main) {
            this.main = main;
        }

        /**
         * POSTING runs the handler on the posting thread, so the looper check limits the tap to a
         * show event posted on the main thread while the service starts playback. The tapped flag
         * makes the tap happen once. The 300 ms sleep blocks the posting thread, so the new
         * selection overlaps the start still in progress.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onBufferingDialogEvent(BufferingDialogEvent event) throws InterruptedException {
            if (event.isShow() && Looper.myLooper() == getMainLooper() && !tapped) {
                tapped = true;
                Host.tabList(main, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
                Thread.sleep(300);
            }
        }
    }

    @Test
    public void aStationSelectedWhileTheNotificationStartsPlaybackLeavesOnePlayer() throws Exception {
        MainActivity main = Host.launchMain();
        Host.select(main, 0, 0);
        Intent playOrStop = tapInNotification(main, R.id.play_pause);
        deliverToService(playOrStop);
        // The delivery above stops the playback that select began. The subscriber is registered
        // only now, so the start from the next delivery is the one the tap interrupts.
        EventBus.getDefault().register(new SelectDuringStart(main));
        deliverToService(playOrStop);
        // Playback must settle on the station tapped during the start.
        Host.waitFor(() -> Host.service().isPlaying() && Host.service().getStation().getName().equals("Lviv Jazz Wave"));
        deliverToService(playOrStop);
        assertFalse(Host.service().isPlaying());
        // The MultiPlayer stub names its reading thread "MultiPlayer". A second player left
        // running by the overlapping start would keep reading the endless stream, and this wait
        // would never end.
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("MultiPlayer")));
    }

    @Test
    public void missingOrUnknownActionsChangeNothing() throws Exception {
        MainActivity main = Host.launchMain();
        Host.select(main, 0, 0);
        RadioService service = Host.service();
        // A null intent, which Android passes when it restarts a sticky service, must be accepted
        // and return START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        // An intent with no action and one with an unknown action must both leave playback running
        // and the service alive.
        service.onStartCommand(new Intent(), 0, 2);
        service.onStartCommand(new Intent("appradios.online.action.OTHER"), 0, 3);
        shadowOf(getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anEmptyStreamTitleGivesTheDefaultTextAndOtherKeysAreIgnored() throws Exception {
        RadioService service = Host.service();
        // Only the StreamTitle key sets the title. A null key and other keys are dropped, and an
        // empty title falls back to the no_track_data string.
        service.playerMetadata("StreamTitle", "Song");
        service.playerMetadata(null, "ignored");
        service.playerMetadata("StreamUrl", "ignored");
        assertEquals("Song", service.getStreamTitle());
        service.playerMetadata("StreamTitle", "");
        assertEquals(service.getString(R.string.no_track_data), service.getStreamTitle());
    }
}
