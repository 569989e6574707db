/*
 * Robolectric tests that follow a selected station through the buffering dialog, the playback
 * service, the player bar on the main screen, the player screen and the foreground notification.
 * They also cover favourites on both screens, track titles, a failing stream, and the interstitial
 * and banner ads. Each test launches the main screen afresh through Host and polls the main looper
 * with Host.waitFor, because loading and playback run on other threads.
 */
package appnew.radiosyou;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.data.eventbus.SelectStationEvent;
import appnew.radiosyou.helper.RadioManager;
import appnew.radiosyou.ui.activity.MainActivity;
import appnew.radiosyou.ui.activity.PlayerActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3 to 6, 9 and 10: selecting, play/stop, favourites on both screens, the player screen,
 * track titles and ads. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Set by each test; JUnit makes a new instance for every test, so nothing carries over.
     */
    private MainActivity main;

    @Test
    public void selectingAStationPlaysItShowsTheBarAndOpensThePlayer() throws Exception {
        main = Host.launchMain();
        // The player bar stays hidden until a station is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.player_container).getVisibility());

        Host.tabList(main, 0).findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // Idling without moving the clock runs the tap, but the player screen starts only after a
        // delay, so none is queued yet.
        assertNull("the player waits for its delay", shadowOf(main).peekNextStartedActivity());
        // Playback is ready once the buffering dialog has appeared and been dismissed.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.service().isPlaying());
        // Position 2 of All is Odesa Sea FM.
        assertEquals("Odesa Sea FM", Host.service().getStation().getName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.player_container).getVisibility());
        assertEquals("Odesa Sea FM", Host.text(main.getWindow().getDecorView(), R.id.station_name));
        assertEquals(R.drawable.ic_stop, Host.icon(main.findViewById(R.id.play_pause)));

        // The player screen receives the tab's type string as an extra, "all" for tab 0.
        assertEquals("all", Host.openPlayer(main).getIntent().getStringExtra("type"));
    }

    @Test
    public void playAndStopFromTheBarAndThePlayerScreen() throws Exception {
        main = Host.launchMain();
        Host.select(main, 0, 0);
        ImageView barButton = main.findViewById(R.id.play_pause);

        // Stopping takes effect at once, so a plain idle suffices; starting again goes through
        // buffering and needs waitFor.
        barButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(Host.service().isPlaying());
        assertEquals(R.drawable.ic_play, Host.icon(barButton));
        barButton.performClick();
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.service().isPlaying());
        assertEquals(R.drawable.ic_stop, Host.icon(barButton));

        PlayerActivity player = Host.openPlayer(main);
        ImageView playerButton = player.findViewById(R.id.play_pause);
        // The player screen opens showing the state that the bar already had.
        assertEquals(R.drawable.ic_stop, Host.icon(playerButton));
        playerButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(Host.service().isPlaying());
        assertEquals(R.drawable.ic_play, Host.icon(playerButton));
        // Stopping from the player screen also updates the bar on the main screen.
        assertEquals(R.drawable.ic_play, Host.icon(barButton));
    }

    @Test
    public void withoutAStationOrANetworkAToastSaysSoAndNothingPlays() throws Exception {
        main = Host.launchMain();
        // With no station selected yet, playOrStop shows a toast instead of playing.
        RadioManager.get().playOrStop();
        assertEquals(main.getString(R.string.no_station_selected), ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(network).setActiveNetworkInfo(null);
        Host.tabList(main, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor(() -> main.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Host.service().isPlaying());
        // The network check comes before buffering, so no dialog was ever created.
        assertNull("no buffering without a network", ShadowDialog.getLatestDialog());
    }

    @Test
    public void favouriteFromTheBarAndThePlayerScreen() throws Exception {
        main = Host.launchMain();
        Host.select(main, 0, 0);
        // Looked up inside player_container because list rows also use R.id.favorite.
        ImageView barFavorite = main.findViewById(R.id.player_container).findViewById(R.id.favorite);
        assertEquals(R.drawable.ic_fav_off, Host.icon(barFavorite));

        barFavorite.performClick();
        Host.waitFor(() -> Host.tabList(main, 3).getAdapter().getItemCount() == 1);
        // The station at All position 0 is stored under id 1.
        assertNotNull(Host.storedStation(1));
        assertEquals(R.drawable.ic_fav_on, Host.icon(barFavorite));

        PlayerActivity player = Host.openPlayer(main);
        ImageView playerFavorite = player.findViewById(R.id.favorite);
        assertEquals(R.drawable.ic_fav_on, Host.icon(playerFavorite));
        playerFavorite.performClick();
        Host.waitFor(() -> Host.tabList(main, 3).getVisibility() == View.GONE);
        assertNull(Host.storedStation(1));
        // The player screen has its own off icon, ic_p_fav_off, while the bar uses ic_fav_off.
        assertEquals(R.drawable.ic_p_fav_off, Host.icon(playerFavorite));
        assertEquals(R.drawable.ic_fav_off, Host.icon(barFavorite));
    }

    @Test
    public void playerScreenShowsTheStationStepsThroughTheTabAnimatesAndCloses() throws Exception {
        main = Host.launchMain();
        // Tab 1 position 1 is Lviv Jazz Wave.
        Host.select(main, 1, 1);
        PlayerActivity player = Host.openPlayer(main);
        ViewGroup equalizer = player.findViewById(R.id.equalizer);
        // Two frames 100 ms apart must leave bar 0 at different heights, which proves the
        // animation runs while playing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        float height = equalizer.getChildAt(0).getScaleY();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals("bars move while playing", height, equalizer.getChildAt(0).getScaleY(), 0.001f);

        View screen = player.getWindow().getDecorView();
        assertEquals("Lviv Jazz Wave", Host.text(screen, R.id.station_name));
        // The title comes from the stream, so it can arrive after the screen opens.
        Host.waitFor(() -> Host.text(screen, R.id.track_name).equals("Lviv Jazz Wave - Track 1"));

        // Next and previous walk the UA tab in order: Lviv to Odesa and back, then to Kyiv
        // Classic, the first.
        player.findViewById(R.id.next).performClick();
        Host.waitFor(() -> Host.text(screen, R.id.station_name).equals("Odesa Sea FM"));
        player.findViewById(R.id.previous).performClick();
        Host.waitFor(() -> Host.text(screen, R.id.station_name).equals("Lviv Jazz Wave"));
        player.findViewById(R.id.previous).performClick();
        Host.waitFor(() -> Host.text(screen, R.id.station_name).equals("Kyiv Classic"));
        // Waiting on the dialog lets this last previous settle before checking that the station
        // stayed on Kyiv Classic.
        player.findViewById(R.id.previous).performClick();
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("the first station has no previous", "Kyiv Classic", Host.service().getStation().getName());

        player.findViewById(R.id.play_pause).performClick();
        // Two frames' worth of time would let a stray frame run if stopping failed to cancel the
        // loop; 0.2 is EqualizerView's rest scale.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < equalizer.getChildCount(); i++) {
            assertEquals("bars rest when stopped", 0.2f, equalizer.getChildAt(i).getScaleY(), 0.001f);
        }

        player.findViewById(R.id.close_player).performClick();
        // The close button finishes the activity.
        assertTrue(player.isFinishing());
    }

    @Test
    public void trackTitlesReachEveryScreenAndAFailingStreamEndsStopped() throws Exception {
        main = Host.launchMain();
        // Tab 2 position 0 is Moscow Classic.
        Host.select(main, 2, 0);
        Host.waitFor(() -> Host.text(main.getWindow().getDecorView(), R.id.track_name).equals("Moscow Classic - Track 1"));
        PlayerActivity player = Host.openPlayer(main);
        assertEquals("Moscow Classic - Track 1", Host.text(player.getWindow().getDecorView(), R.id.track_name));
        // The notification's custom view is inflated afresh so its current text can be read.
        Host.waitFor(() -> Host.text(Host.notificationView(), R.id.track_name).equals("Moscow Classic - Track 1"));

        // A station whose stream the test expects to fail, posted straight on the bus as a
        // selection without going through any list.
        Station broken = new Station();
        broken.setId(99);
        broken.setName("Broken");
        broken.setStream(RuntimeEnvironment.getApplication().getString(R.string.station_server_url) + "stream/99");
        EventBus.getDefault().post(new SelectStationEvent(broken));
        Host.waitFor(() -> main.getString(R.string.play_station_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Host.service().isPlaying());
        // After the failure both screens show stopped, the title falls back to the no-data text,
        // and no buffering dialog is left open.
        assertEquals(R.drawable.ic_play, Host.icon(main.findViewById(R.id.play_pause)));
        assertEquals(R.drawable.ic_play, Host.icon(player.findViewById(R.id.play_pause)));
        assertEquals(main.getString(R.string.no_track_data), Host.text(player.getWindow().getDecorView(), R.id.track_name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theInterstitialShowsOnEveryThirdSelectionAndThePlayerLoadsItsBanner() throws Exception {
        main = Host.launchMain();
        // Reads the activity's private interstitial field by reflection.
        InterstitialAd interstitial = ReflectionHelpers.getField(main, "interstitialAd");
        for (int selection = 1; selection <= 3; selection++) {
            // The test treats a loaded interstitial as not yet shown, so "not loaded" after the
            // third selection means it was shown then.
            assertTrue("not shown before the third selection", interstitial.isLoaded());
            Host.select(main, 0, selection);
            // A full second lets the delayed player start and any ad show before the next
            // selection.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        assertFalse("shown on the third", interstitial.isLoaded());

        // The player screen requests its banner as it opens.
        assertTrue(((AdView) Host.openPlayer(main).findViewById(R.id.ad_view)).isLoading());
    }
}
