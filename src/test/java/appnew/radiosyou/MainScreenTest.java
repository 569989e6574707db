/*
 * Robolectric tests of the main screen against the local station server that Host.launchMain
 * starts. They check each tab's list, the search bar's delayed filtering of the current tab, and
 * favouriting from a list row through the database to the favourites tab. Each test launches a
 * fresh activity and waits through Host.waitFor, because loading and database work run off the
 * main thread.
 */
package appnew.radiosyou;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import appnew.radiosyou.ui.activity.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1, 2 and 5: the station tabs, search and favourites from a list item. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsListTheirStationsAndAnEmptyTabSaysSo() throws Exception {
        MainActivity main = Host.launchMain();

        // All shows 12 rows, and the UA and RU tabs six each, in the order the list presents them.
        assertEquals(12, Host.names(Host.tabList(main, 0)).size());
        assertEquals(Arrays.asList("Kyiv Classic", "Lviv Jazz Wave", "Odesa Sea FM", "Kharkiv Rock",
                "Dnipro Hits", "Poltava Folk"), Host.names(Host.tabList(main, 1)));
        assertEquals(Arrays.asList("Moscow Classic", "Volga Jazz", "Neva Rock FM", "Ural Hits",
                "Baikal Chill", "Kazan Dance"), Host.names(Host.tabList(main, 2)));
        RecyclerView favourites = Host.tabList(main, 3);
        // An empty favourites tab hides its list and shows the no-results text instead.
        assertEquals(View.GONE, favourites.getVisibility());
        assertEquals(View.VISIBLE, Host.noResults(main, 3).getVisibility());
    }

    @Test
    public void searchFiltersTheCurrentTabAndClearingOrClosingEmptiesIt() throws Exception {
        MainActivity main = Host.launchMain();
        View bar = main.findViewById(R.id.search_container);
        EditText search = main.findViewById(R.id.search);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The search button toggles the bar: this click opens it, and the one near the end closes
        // it and clears the text.
        main.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Filtering fires 300 ms after the last edit, so the looper is advanced that far before
        // waiting on the fetch. "o" keeps Odesa Sea FM by its capital O, which shows the match
        // ignores case; Kyiv Classic and Lviv Jazz Wave drop out, taking UA from 6 to 4.
        search.setText("o");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.waitFor(() -> Host.tabList(main, 1).getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Odesa Sea FM", "Kharkiv Rock", "Dnipro Hits", "Poltava Folk"),
                Host.names(Host.tabList(main, 1)));
        assertEquals("another tab keeps its list", 12, Host.tabList(main, 0).getAdapter().getItemCount());

        search.setText("KYIV");
        // 299 ms leaves the list unchanged and one more millisecond triggers the filter, which
        // pins the delay at exactly 300 ms; "KYIV" in capitals still finds Kyiv Classic, leaving 1
        // row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals("nothing before the delay", 4, Host.tabList(main, 1).getAdapter().getItemCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        Host.waitFor(() -> Host.tabList(main, 1).getAdapter().getItemCount() == 1);

        // The clear button empties the field, and after the delay the empty text brings back all
        // six UA stations.
        main.findViewById(R.id.clear_search).performClick();
        assertEquals("", search.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.waitFor(() -> Host.tabList(main, 1).getAdapter().getItemCount() == 6);

        // A query with no match hides the list behind the no-results text.
        search.setText("zzz");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.waitFor(() -> Host.noResults(main, 1).getVisibility() == View.VISIBLE);
        // Closing the bar also clears the text, and after the delay the list reappears with its
        // six rows.
        main.findViewById(R.id.search_button).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("", search.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.waitFor(() -> Host.tabList(main, 1).getVisibility() == View.VISIBLE
                && Host.tabList(main, 1).getAdapter().getItemCount() == 6);
    }

    @Test
    public void favouriteFromAListItemIsStoredAndTheFavouritesTabFollows() throws Exception {
        MainActivity main = Host.launchMain();
        RecyclerView all = Host.tabList(main, 0);
        RecyclerView favourites = Host.tabList(main, 3);

        // Row 1 of All is Lviv Jazz Wave, which the database is then expected to hold under id 2.
        all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite).performClick();
        Host.waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Lviv Jazz Wave"), Host.names(favourites));
        assertNotNull(Host.storedStation(2));
        ImageView icon = all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite);
        // Only the tapped row's icon switches on; row 0 stays off.
        assertEquals(R.drawable.ic_list_fav_on, Host.icon(icon));
        assertEquals(R.drawable.ic_list_fav_off, Host.icon(
                all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite)));

        // The favourites list was hidden while empty, so it is measured and laid out by hand
        // before its row holder can be found.
        favourites.measure(0, 0);
        favourites.layout(0, 0, 480, 800);
        favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        // Removing the only favourite hides the list again, deletes the database row and turns the
        // All row's icon back off.
        Host.waitFor(() -> favourites.getVisibility() == View.GONE);
        assertNull(Host.storedStation(2));
        assertEquals(R.drawable.ic_list_fav_off, Host.icon(
                all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite)));
    }
}
