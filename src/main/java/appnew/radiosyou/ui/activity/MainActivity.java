/*
 * Main screen: a tabbed pager of station lists, a search field whose text is posted with the
 * current tab's type, and a mini player bar that follows the radio service through PlayEvent,
 * StopEvent, StreamTitleEvent and SelectStationEvent. Button presses go to RadioManager or
 * MainPresenter, and the presenter reports favorite changes back through
 * insertingOrDeletingFavoriteStationComplete, which rebroadcasts them. A Handler delays opening
 * the full player and the interstitial ad check, and onDestroy drops its pending work.
 */
package appnew.radiosyou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import appnew.radiosyou.R;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.data.eventbus.InsertOrDeleteFavoriteStationEvent;
import appnew.radiosyou.data.eventbus.OpenPlayerEvent;
import appnew.radiosyou.data.eventbus.PlayEvent;
import appnew.radiosyou.data.eventbus.SearchTextChangingEvent;
import appnew.radiosyou.data.eventbus.SelectStationEvent;
import appnew.radiosyou.data.eventbus.StopEvent;
import appnew.radiosyou.data.eventbus.StreamTitleEvent;
import appnew.radiosyou.helper.AdsHelper;
import appnew.radiosyou.mvp.presenter.MainPresenter;
import appnew.radiosyou.ui.adapter.MainPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.station_name)
    TextView stationName;
    @BindView(R.id.track_name)
    TextView trackName;
    @BindView(R.id.player_container)
    RelativeLayout playerContainer;
    @BindView(R.id.favorite)
    AppCompatImageButton favorite;
    @BindView(R.id.play_pause)
    AppCompatImageButton playPause;
    @BindView(R.id.search)
    AppCompatEditText search;
    @BindView(R.id.search_container)
    RelativeLayout searchContainer;

    private MainPresenter presenter = new MainPresenter();
    private MainPagerAdapter pagerAdapter;
    private InterstitialAd interstitialAd;
    private int interstitialAdCount;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already run setupPresenter, before the layout and ButterKnife binding
        // exist; every step after bind relies on the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupTabPager();
        setupPlaying();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // The delayed player opening and ad check must not run for a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setupPresenter() {
        presenter.onAttach(this);
    }

    private void setupPlaying() {
        // Restores the player bar when the screen is created while the service is already bound
        // and playing, as after a recreation; otherwise the bar keeps its layout visibility until
        // a play or selection event.
        if (mRadioMgr.isRadioServiceBound() && mRadioMgr.isPlaying()) {
            showStation(getStation());
            trackName.setText(mRadioMgr.getStreamTitle());
            playPause.setImageResource(R.drawable.ic_stop);
            playerContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupFavorite(boolean isFavorite) {
        favorite.setImageResource(isFavorite ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
    }

    private void setupTabPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the page count keeps every tab's page alive instead of
        // rebuilding it when it is swiped away.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    @OnClick(R.id.search_button)
    public void onClickSearchButton() {
        if (searchContainer.getVisibility() == View.GONE) {
            searchContainer.setVisibility(View.VISIBLE);
        } else {
            searchContainer.setVisibility(View.GONE);
            clearSearch();
        }
    }

    @OnClick(R.id.clear_search)
    public void onClickClearSearch() {
        clearSearch();
    }

    @OnTextChanged(R.id.search)
    public void onTextChanged(Editable s){
        // The query is tagged with the visible tab's type, looked up by pager index in the
        // adapter's types, so the two must line up one to one; clearSearch also lands here and
        // posts an empty query.
        String query = s.toString();
        String type = pagerAdapter.getTypes()[pager.getCurrentItem()];
        EventBus.getDefault().post(new SearchTextChangingEvent(query, type));
    }

    @OnClick(R.id.play_pause)
    public void onClickPlayPause() {
        mRadioMgr.playOrStop();
    }

    @OnClick(R.id.favorite)
    public void onClickFavorite() {
        // The station comes from the service, not from this screen's own state.
        presenter.insertOrDeleteFavoriteStation(getStation());
    }

    @OnClick(R.id.player_container)
    public void onClickOpenPlayer() {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("type", pagerAdapter.getTypes()[pager.getCurrentItem()]);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void insertingOrDeletingFavoriteStationComplete(Station station) {
        // Called by the presenter; the posted event also reaches this activity's own subscriber
        // below, which sets the same icon again.
        setupFavorite(station.isFavorite());
        EventBus.getDefault().post(new InsertOrDeleteFavoriteStationEvent(station));
    }

    private void clearSearch() {
        search.setText("");
    }

    private void showStation(Station station) {
        stationName.setText(station.getName());
        // setSelected(true) lets a marquee-ellipsized TextView scroll; the old track text is
        // cleared until a new title arrives.
        trackName.setSelected(true);
        trackName.setText("");
        setupFavorite(station.isFavorite());
    }

    private Station getStation() {
        return mRadioMgr.getStation();
    }

    private void loadInterstitialAd() {
        interstitialAd = AdsHelper.loadInterstitialAd(this, R.string.ad_interstitial_id);
    }

    // Shows the interstitial ad on every third station selection
    private void checkShowingInterstitialAd() {
        // The count belongs to this activity instance and restarts at zero when it is recreated.
        // Example: selections 1 and 2 show nothing, 3 shows the ad, and 6 shows the next.
        interstitialAdCount++;
        if (interstitialAdCount % 3 == 0) {
            AdsHelper.showInterstitialAd(interstitialAd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPlayerEvent(OpenPlayerEvent event) {
        // Opens PlayerActivity 700 ms after the event, through the same path as tapping the bar.
        mHandler.postDelayed(this::onClickOpenPlayer, 700);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStationEvent(SelectStationEvent event) {
        // Receives the same event the service uses to start playback, but on the main thread; the
        // ad check runs one second later.
        playerContainer.setVisibility(View.VISIBLE);
        showStation(event.getStation());
        mHandler.postDelayed(this::checkShowingInterstitialAd, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        // Fills the bar from the service only while it is hidden, covering playback that started
        // without a SelectStationEvent reaching this screen; otherwise only the icon changes.
        if (playerContainer.getVisibility() == View.GONE) {
            showStation(getStation());
            trackName.setText(mRadioMgr.getStreamTitle());
            playerContainer.setVisibility(View.VISIBLE);
        }
        playPause.setImageResource(R.drawable.ic_stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent event) {
        playPause.setImageResource(R.drawable.ic_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamTitleEvent(StreamTitleEvent event) {
        trackName.setText(event.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertOrDeleteFavoriteStationEvent(InsertOrDeleteFavoriteStationEvent event) {
        setupFavorite(event.getStation().isFavorite());
    }
}
