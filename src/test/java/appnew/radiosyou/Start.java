/*
 * Runs the app once and prints what a user would see. It prints the tabs with the selected one in
 * brackets and the station names of the first tab. It then taps the first station and prints the
 * mini-player, then opens the player screen and prints it, including whether its ad banner was
 * requested. Last, it prints the station still shown after playback is stopped.
 */
package appnew.radiosyou;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appnew.radiosyou.ui.activity.MainActivity;
import appnew.radiosyou.ui.activity.PlayerActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in station server, then the app as Android starts it (App, then
 * the launcher MainActivity) under Robolectric; prints the main screen, selects the first station
 * and prints the mini-player and the player screen that opens. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity main = Host.launchMain();
        RecyclerView all = Host.tabList(main, 0);

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder tabNames = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is printed as " [name]" and each other tab as "  name". For tabs A
            // and B with A selected, the line reads "Tabs: [A]  B".
            tabNames.append(i == tabs.getSelectedTabPosition() ? " [" : "  ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        System.out.println("== Main screen\nTabs:" + tabNames);
        for (String name : Host.names(all)) {
            System.out.println("  - " + name);
        }

        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView track = main.findViewById(R.id.track_name);
        // The track name is filled from stream metadata on another thread, and the station
        // server's titles have the form "name - Track N", so this waits for the first of them.
        Host.waitFor(() -> track.getText().toString().contains("Track"));
        System.out.println("== Mini-player: " + Host.text(main.getWindow().getDecorView(), R.id.station_name)
                + " | " + track.getText());

        PlayerActivity player = Host.openPlayer(main);
        View screen = player.getWindow().getDecorView();
        // With the AdView stub, isLoading is true once the screen has called loadAd, since no ad
        // is ever served.
        System.out.println("== Player screen: " + Host.text(screen, R.id.station_name) + " | "
                + Host.text(screen, R.id.track_name) + " | ad banner "
                + (((AdView) player.findViewById(R.id.ad_view)).isLoading() ? "requested" : "missing"));

        // A click on play_pause while playing stops playback. Idling the main looper lets the
        // screen update before the last print.
        player.findViewById(R.id.play_pause).performClick();
        shadowOf(getMainLooper()).idle();
        System.out.println("== Stopped: " + Host.text(screen, R.id.station_name));
    }
}
