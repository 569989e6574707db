/*
 * Shows radio stations of one category in a three-column grid, with an empty-state message when
 * there are none. The category string comes from the fragment arguments and, together with the
 * current search text, is passed to StationPresenter, which answers through
 * loadingStationsComplete or loadingStationsError. Taps post EventBus events to select a station
 * and open the player, while favourite toggles go through the presenter and come back as a
 * broadcast favourite event. Search, previous and next events are handled on the main thread and
 * ignored unless their type equals this fragment's type.
 */
package appnew.radiosyou.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appnew.radiosyou.R;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.data.eventbus.InsertOrDeleteFavoriteStationEvent;
import appnew.radiosyou.data.eventbus.OpenPlayerEvent;
import appnew.radiosyou.data.eventbus.SearchTextChangingEvent;
import appnew.radiosyou.data.eventbus.SelectNextStationEvent;
import appnew.radiosyou.data.eventbus.SelectPreviousStationEvent;
import appnew.radiosyou.data.eventbus.SelectStationEvent;
import appnew.radiosyou.helper.RadioManager;
import appnew.radiosyou.mvp.presenter.StationPresenter;
import appnew.radiosyou.ui.adapter.StationAdapter;
import appnew.radiosyou.ui.view.GridSpacingItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StationFragment extends BaseFragment implements StationAdapter.Callback {

    /**
     * Category keys stored under the "type" argument, sent to the presenter and matched against
     * the type carried by incoming events.
     */
    public final static String TYPE_ALL = "all";
    public final static String TYPE_FAV = "favorite";
    public final static String TYPE_RU = "ru";
    public final static String TYPE_UA = "ua";

    /**
     * Used only when the fragment has no arguments at all.
     */
    private final static String TYPE_UNKNOWN = "unknown";

    /**
     * Schedules the delayed search reload on the thread that constructed the fragment.
     */
    private Handler mHandler = new Handler();

    private StationAdapter mAdapter;

    private RadioManager mRadioMgr = RadioManager.get();

    private StationPresenter mPresenter = new StationPresenter();

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.no_results) TextView noResults;

    private String mSearchText = "";

    /**
     * Stores the category in the arguments bundle so getType can read it back.
     */
    public static StationFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);

        StationFragment fragment = new StationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        loadingStations();
    }

    @Override
    public void setupPresenter() {
        this.mPresenter.onAttach(this);
    }

    @Override
    public void onClickStationItem(Station station) {
        changeStation(station);
        EventBus.getDefault().post(new OpenPlayerEvent());
    }

    @Override
    public void onClickStationItemFavorite(Station station) {
        mPresenter.insertOrDeleteFavoriteStation(station);
    }

    private void setupRecyclerView() {
        mAdapter = new StationAdapter(this);
        // The span count here must match the first argument of GridSpacingItemDecoration, or the
        // column offsets are computed for the wrong column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
    }

    private void loadingStations() {
        // Each load uses the current category and search text, so a reload after a search keeps
        // the filter.
        mPresenter.getStations(getType(), mSearchText);
    }

    public void loadingStationsComplete(List<Station> stations) {
        mAdapter.setList(stations);
        // The adapter count is checked after the list is replaced, so an empty result shows the
        // message.
        checkStations();
    }

    public void loadingStationsError() {
        // On failure the adapter keeps its previous list, and visibility follows whatever it still
        // holds.
        checkStations();
    }

    private void checkStations() {
        boolean isEmpty = mAdapter.getItemCount() == 0;
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        noResults.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private String getType() {
        String type = TYPE_UNKNOWN;
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        return type;
    }

    private void changeStation(Station station) {
        EventBus.getDefault().post(new SelectStationEvent(station));
    }

    public void insertingOrDeletingFavoriteStationComplete(Station station) {
        EventBus.getDefault().post(new InsertOrDeleteFavoriteStationEvent(station));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTextChangingEvent(SearchTextChangingEvent event) {
        // Several fragments may receive the same event, so only the one whose category matches
        // reacts.
        if (!event.getType().equals(getType())) { return; }
        // The text is stored and the reload starts 300 ms after the event; each event schedules
        // its own reload.
        mHandler.postDelayed(() -> {
            mSearchText = event.getText();
            loadingStations();
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPreviousStationEvent(SelectPreviousStationEvent event) {
        if (!event.getType().equals(getType())) { return; }
        // The neighbour is found relative to the station RadioManager currently holds, and null
        // means there is none, so nothing is posted.
        Station station = mAdapter.getPreviousStation(mRadioMgr.getStation());
        if (station != null) {
            changeStation(station);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectNextStationEvent(SelectNextStationEvent event) {
        if (!event.getType().equals(getType())) { return; }
        Station station = mAdapter.getNextStation(mRadioMgr.getStation());
        if (station != null) {
            changeStation(station);
        }
    }

    /**
     * There is no category filter here, so every fragment refreshes the changed station's item.
     * The favourites list also reloads so that added or removed stations appear or disappear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertOrDeleteFavoriteStationEvent(InsertOrDeleteFavoriteStationEvent event) {
        mAdapter.updateStation(event.getStation());
        if (getType().equals(TYPE_FAV)) {
            loadingStations();
        }
    }

}
