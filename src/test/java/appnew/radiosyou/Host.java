package appnew.radiosyou;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import appnew.radiosyou.ui.activity.MainActivity;
import appnew.radiosyou.ui.adapter.MainPagerAdapter;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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

    /** The list of one tab of the main screen (0 All, 1 UA, 2 RU, 3 Favourites). */
    public static RecyclerView tabList(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View page = ((MainPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page.findViewById(R.id.recycler_view);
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
