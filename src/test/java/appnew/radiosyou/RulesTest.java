/*
 * Checks three rules under Robolectric: StationAdapter's previous and next lookup, the offsets
 * GridSpacingItemDecoration gives a 3-column grid, and the list StationInteractor returns for an
 * unknown type. The decoration runs without a layout, because a RecyclerView subclass maps each
 * view to its position through the view's tag. The interactor test starts the station server
 * through Host first and then waits for its asynchronous callback.
 */
package appnew.radiosyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.interactor.StationInteractor;
import appnew.radiosyou.ui.adapter.StationAdapter;
import appnew.radiosyou.ui.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: neighbours in a list, grid spacing, the tab types. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Only the id is set, and each call makes a new object, so the lookups below are given objects
     * that are not themselves in the list.
     */
    private static Station station(int id) {
        Station station = new Station();
        station.setId(id);
        return station;
    }

    @Test
    public void previousAndNextStopAtTheEndsAndMatchById() {
        StationAdapter adapter = new StationAdapter(null);
        List<Station> list = new ArrayList<>(Arrays.asList(station(1), station(2), station(3)));
        adapter.setList(list);

        assertNull(adapter.getPreviousStation(station(1)));
        assertNull(adapter.getNextStation(station(3)));
        // The argument is a fresh Station with id 2, so assertSame proves the adapter found the
        // neighbour by id and returned the list's own element.
        assertSame(list.get(0), adapter.getPreviousStation(station(2)));
        assertSame(list.get(2), adapter.getNextStation(station(2)));
        // Id 9 is in no element of the list, and the lookup must give null.
        assertNull("a station not in the list", adapter.getNextStation(station(9)));
    }

    /** Offsets (left, top, right, bottom) of items 0 to 5 in a 3-column grid with spacing 30. */
    private static List<String> offsets(boolean includeEdge) {
        // getChildAdapterPosition is overridden to read the tag set on each item, so the
        // decoration gets positions 0 to 5 with no adapter or layout manager.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 30, includeEdge);
        List<String> offsets = new ArrayList<>();
        for (int position = 0; position < 6; position++) {
            View item = new View(RuntimeEnvironment.getApplication());
            item.setTag(position);
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, item, parent, new RecyclerView.State());
            offsets.add(rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
        }
        return offsets;
    }

    @Test
    public void gridSpacingKeepsEqualGapsWithAndWithoutEdges() {
        // With edges, each outer side gets 30 and the gaps between columns still total 30: column
        // 0 has right 10 and column 1 has left 20, and 10 + 20 = 30. Only the first row gets a top
        // of 30, and every item gets a bottom of 30. Without edges, the outer sides get 0, the
        // inner gaps still total 30 (20 + 10), and only rows after the first get a top of 30.
        assertEquals(Arrays.asList("30,30,10,30", "20,30,20,30", "10,30,30,30",
                "30,0,10,30", "20,0,20,30", "10,0,30,30"), offsets(true));
        assertEquals(Arrays.asList("0,0,20,0", "10,0,10,0", "20,0,0,0",
                "0,30,20,0", "10,30,10,0", "20,30,0,0"), offsets(false));
    }

    @Test
    public void aTypeWithNoCountryGetsNoStations() throws Exception {
        // The interactor loads from the station server, so the server must be running before the
        // request.
        Host.startStationServer();
        List<List<Station>> loaded = new ArrayList<>();
        new StationInteractor(new StationInteractor.Callback() {
            @Override
            public void onLoadingStationsComplete(List<Station> stations) {
                loaded.add(stations);
            }

            @Override
            public void onLoadingStationsError(Throwable throwable) {
                // Reaching the error callback fails the test, because an unknown type must
                // complete with a list.
                throw new AssertionError(throwable);
            }

            @Override
            public void onInsertingOrDeletingFavoriteStationComplete(Station station) {
            }

            @Override
            public void onInsertingOrDeletingFavoriteStationError(Throwable throwable) {
            }
        }).getStations("unknown", "");
        // The callback arrives asynchronously, so the assertion waits until a list has been
        // delivered.
        Host.waitFor(() -> !loaded.isEmpty());
        assertEquals(0, loaded.get(0).size());
    }
}
