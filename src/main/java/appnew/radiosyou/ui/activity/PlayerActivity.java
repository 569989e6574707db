/*
 * Shows the now-playing screen: station name, live track title, play or stop button, favorite and
 * sleep timer icons, an equalizer animation and a banner ad. Its initial state is read from
 * mRadioMgr in onCreate. Later changes arrive as EventBus events handled on the main thread, which
 * redraw the same views. Button presses either call mRadioMgr or the presenter directly, or post
 * events carrying the intent's "type" extra. The station shown is always whatever mRadioMgr
 * currently reports.
 */
package appnew.radiosyou.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import appnew.radiosyou.R;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.data.eventbus.InsertOrDeleteFavoriteStationEvent;
import appnew.radiosyou.data.eventbus.PlayEvent;
import appnew.radiosyou.data.eventbus.SelectNextStationEvent;
import appnew.radiosyou.data.eventbus.SelectPreviousStationEvent;
import appnew.radiosyou.data.eventbus.StartSleepTimerEvent;
import appnew.radiosyou.data.eventbus.StopEvent;
import appnew.radiosyou.data.eventbus.StopSleepTimerEvent;
import appnew.radiosyou.data.eventbus.StreamTitleEvent;
import appnew.radiosyou.helper.AdsHelper;
import appnew.radiosyou.mvp.presenter.PlayerPresenter;
import appnew.radiosyou.ui.dialog.SleepTimerBottomSheetDialog;
import appnew.radiosyou.ui.view.EqualizerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends BaseActivity {

    @BindView(R.id.station_name)
    TextView stationName;

    @BindView(R.id.track_name)
    TextView trackName;

    @BindView(R.id.timer)
    AppCompatImageButton timer;

    @BindView(R.id.favorite)
    AppCompatImageButton favorite;

    @BindView(R.id.play_pause)
    AppCompatImageButton playPause;

    @BindView(R.id.ad_view)
    AdView adView;

    @BindView(R.id.equalizer)
    EqualizerView equalizer;

    /**
     * Created with the activity and attached to it in setupPresenter().
     */
    private PlayerPresenter mPresenter = new PlayerPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind, and bind must precede the setup calls,
        // since those dereference the bound view fields.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        ButterKnife.bind(this);

        setupSleepTimer();

        setupPlayer();

        setupFavorite();

        loadAdView();
    }

    @Override
    public void setupPresenter() {
        mPresenter.onAttach(this);
    }

    /**
     * Reads the timer state from mRadioMgr each time; the start and stop timer events both call
     * back in here.
     */
    private void setupSleepTimer() {
        timer.setImageResource(mRadioMgr.isSleepTimerEnabled() ? R.drawable.ic_timer_enabled
                : R.drawable.ic_timer_disabled);
    }

    /**
     * showStation blanks the track name, so the stream title must be set after it, not before.
     */
    private void setupPlayer() {
        showStation(getStation());
        trackName.setText(mRadioMgr.getStreamTitle());
        // The button shows the action a press would perform: stop while playing, play while
        // stopped.
        playPause.setImageResource(mRadioMgr.isPlaying() ? R.drawable.ic_stop : R.drawable.ic_play);
        if (mRadioMgr.isPlaying()) {
            equalizer.animateBars();
        }
    }

    private void setupFavorite() {
        favorite.setImageResource(getStation().isFavorite() ? R.drawable.ic_fav_on
                : R.drawable.ic_p_fav_off);
    }

    private void showStation(Station station) {
        stationName.setText(station.getName());
        // Selecting the TextView is what lets a marquee-ellipsized title scroll.
        trackName.setSelected(true);
        trackName.setText("");
    }

    private void loadAdView() {
        AdsHelper.showAdView(adView);
    }

    /**
     * Refreshes the favorite icon from the station's current flag, then broadcasts the station on
     * the default EventBus.
     */
    public void insertingOrDeletingFavoriteStationComplete(final Station station) {
        setupFavorite();
        EventBus.getDefault().post(new InsertOrDeleteFavoriteStationEvent(station));
    }

    @OnClick(R.id.close_player)
    public void onClickClosePlayer() {
        onBackPressed();
        // Replaces the default closing animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.timer)
    public void onClickTimer() {
        new SleepTimerBottomSheetDialog(PlayerActivity.this).show();
    }

    @OnClick(R.id.favorite)
    public void onClickFavorite() {
        mPresenter.insertOrDeleteFavoriteStation(getStation());
    }

    @OnClick(R.id.previous)
    public void onClickPrevious() {
        // The previous/next events carry the list type from the intent, so a subscriber can pick
        // the adjacent station within that list.
        EventBus.getDefault().post(new SelectPreviousStationEvent(getType()));
    }

    @OnClick(R.id.play_pause)
    public void onClickPlayPause() {
        // No view is changed here; the icon and equalizer update when PlayEvent or StopEvent
        // arrives.
        mRadioMgr.playOrStop();
    }

    @OnClick(R.id.next)
    public void onClickNext() {
        EventBus.getDefault().post(new SelectNextStationEvent(getType()));
    }

    private Station getStation() {
        return mRadioMgr.getStation();
    }

    private String getType() {
        // Returns null when the intent carries no "type" extra, and that null is passed on in the
        // events.
        return getIntent().getStringExtra("type");
    }

    /**
     * Re-reads the station because the one playing may differ from the one shown, for example
     * after next or previous.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        showStation(getStation());
        trackName.setText(mRadioMgr.getStreamTitle());
        playPause.setImageResource(R.drawable.ic_stop);
        equalizer.animateBars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent event) {
        playPause.setImageResource(R.drawable.ic_play);
        equalizer.stopBars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamTitleEvent(StreamTitleEvent event) {
        // The event's title replaces only the track line; the station name is left as is.
        trackName.setText(event.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartSleepTimerEvent(StartSleepTimerEvent event) {
        setupSleepTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopSleepTimerEvent(StopSleepTimerEvent event) {
        setupSleepTimer();
    }
}
