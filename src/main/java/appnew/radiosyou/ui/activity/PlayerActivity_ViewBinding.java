/*
 * Wires PlayerActivity's views to its fields and its click-handler methods. The constructor finds
 * each required view under a root view, assigns the typed ones to the activity's fields, and
 * attaches debouncing click listeners that call the matching onClick method. Six clickable views
 * are also kept here so that unbind() can detach their listeners. unbind() then clears the
 * activity's fields and can run only once.
 */
package appnew.radiosyou.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import appnew.radiosyou.R;
import appnew.radiosyou.ui.view.EqualizerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which makes any later unbind() call throw.
   */
  private PlayerActivity target;

  /**
   * These references exist only so unbind() can reach the views whose listeners it must remove.
   */
  private View timerView;

  private View favoriteView;

  private View playPauseView;

  private View closePlayerView;

  private View previousView;

  private View nextView;

  /**
   * Uses the window's decor view as the root, so it works only after the activity's layout has
   * been set.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener, because the timer view is bound to a
    // field and to a click method.
    view = Utils.findRequiredView(source, R.id.timer, "field 'timer' and method 'onClickTimer'");
    target.timer = Utils.castView(view, R.id.timer, "field 'timer'", AppCompatImageButton.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favorite' and method 'onClickFavorite'");
    target.favorite = Utils.castView(view, R.id.favorite, "field 'favorite'", AppCompatImageButton.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFavorite();
      }
    });
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    target.trackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'playPause' and method 'onClickPlayPause'");
    target.playPause = Utils.castView(view, R.id.play_pause, "field 'playPause'", AppCompatImageButton.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPlayPause();
      }
    });
    // The ad and equalizer views get fields only; no listener is attached to them.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.equalizer = Utils.findRequiredViewAsType(source, R.id.equalizer, "field 'equalizer'", EqualizerView.class);
    // Close, previous and next have handlers but no field, so they are looked up untyped.
    view = Utils.findRequiredView(source, R.id.close_player, "method 'onClickClosePlayer'");
    closePlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClosePlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous, "method 'onClickPrevious'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // The target is read, checked and nulled before any field is cleared, so a repeated call fails
    // before touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timer = null;
    target.favorite = null;
    target.stationName = null;
    target.trackName = null;
    target.playPause = null;
    target.adView = null;
    target.equalizer = null;

    // Clearing each listener releases the anonymous listener that holds the activity.
    timerView.setOnClickListener(null);
    timerView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    closePlayerView.setOnClickListener(null);
    closePlayerView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
