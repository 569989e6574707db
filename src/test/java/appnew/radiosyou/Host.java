package appnew.radiosyou;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import appnew.radiosyou.app.TestApp;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.db.AppDatabaseManager;
import appnew.radiosyou.service.RadioService;
import appnew.radiosyou.ui.activity.MainActivity;
import appnew.radiosyou.ui.activity.PlayerActivity;
import appnew.radiosyou.ui.adapter.MainPagerAdapter;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stationserver.StationServer;

/** What the tests and the start share: the stand-in station server and waiting on the app. */
public final class Host {
    private static boolean serverStarted;

    /** Starts the stand-in station server where the app's station_server_url points. */
    public static void startStationServer() throws IOException {
        if (!serverStarted) {
            Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.station_server_url));
            try {
                StationServer.start(url.getPort(), Paths.get("stubs/stationserver/stations.csv"));
            } catch (BindException alreadyServing) {
                // started by an earlier Robolectric sandbox in this JVM
            }
            serverStarted = true;
        }
    }

    /** Runs the main looper while the app's threads work, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Starts the server and the launcher screen, and waits until every tab has loaded. */
    public static MainActivity launchMain() throws Exception {
        startStationServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabList(main, 0).getAdapter().getItemCount() > 0
                && tabList(main, 2).getAdapter().getItemCount() > 0
                && noResults(main, 3).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps a station in a tab's list and waits until it plays. */
    public static void select(MainActivity main, int tab, int position) throws Exception {
        tabList(main, tab).findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()
                && shadowOf(service()).getLastForegroundNotification() != null);
    }

    /** Lets the main screen's delay pass and starts the player screen that it asked for. */
    public static PlayerActivity openPlayer(MainActivity main) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    public static RadioService service() {
        return TestApp.service.get();
    }

    /** The station stored under this id in the favourites database, read off the main thread. */
    public static Station storedStation(int id) throws Exception {
        FutureTask<Station> read = new FutureTask<>(() -> AppDatabaseManager.get().stationDao().getById(id));
        new Thread(read).start();
        return read.get();
    }

    /** The playback notification as it shows, its custom view inflated. */
    public static View notificationView() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(service()).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
    }

    /** The drawable resource that an image view shows. */
    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The list of one tab of the main screen (0 All, 1 UA, 2 RU, 3 Favourites). */
    public static RecyclerView tabList(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View page = ((MainPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page.findViewById(R.id.recycler_view);
    }

    /** The text that a text view of a screen (an activity's decor view, the notification) shows. */
    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The "no results" text of one tab of the main screen. */
    public static View noResults(MainActivity activity, int tab) {
        return ((View) tabList(activity, tab).getParent()).findViewById(R.id.no_results);
    }

    /** The station names that a tab's list shows, each bound as its row would be. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
