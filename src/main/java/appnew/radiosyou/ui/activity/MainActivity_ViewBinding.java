/*
 * Wires MainActivity's views to its fields and forwards their events to its handler methods. The
 * constructor looks up each view under a root view and stores it on the activity's fields. It
 * attaches a text watcher to the search box and click listeners to five views, each calling a
 * method on the activity. It keeps its own references to those views so that unbind() can later
 * detach exactly the listeners it added and clear the activity's fields.
 */
package appnew.radiosyou.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import appnew.radiosyou.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() sets it to null; a null value marks the bindings as
   * already cleared.
   */
  private MainActivity target;

  /**
   * Keeps the search view and its watcher as a pair, because removeTextChangedListener must
   * receive the same watcher instance that was added.
   */
  private View searchView;

  private TextWatcher searchWatcher;

  /**
   * Each clickable view is kept here only so unbind() can remove its click listener.
   */
  private View playerContainerView;

  private View playPauseView;

  private View favoriteView;

  private View searchButtonView;

  private View clearSearchView;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view
   * or the lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent from the layout or the view is not
    // of the requested class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", RelativeLayout.class);
    // The search view is fetched untyped first because the same reference is cast for the field
    // and also used as a TextView to attach the watcher.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onTextChanged'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", AppCompatEditText.class);
    searchView = view;
    // Only onTextChanged is forwarded; the before and after callbacks are left empty.
    searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The CharSequence is cast to Editable before the call, which matches the activity's
        // handler signature.
        target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchWatcher);
    view = Utils.findRequiredView(source, R.id.player_container, "field 'playerContainer' and method 'onClickOpenPlayer'");
    target.playerContainer = Utils.castView(view, R.id.player_container, "field 'playerContainer'", RelativeLayout.class);
    playerContainerView = view;
    // Being a DebouncingOnClickListener, it ignores a further click that arrives before the
    // debounce resets, so a fast double tap opens the player once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOpenPlayer();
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
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favorite' and method 'onClickFavorite'");
    target.favorite = Utils.castView(view, R.id.favorite, "field 'favorite'", AppCompatImageButton.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFavorite();
      }
    });
    // The search button and clear-search views have no field on the activity; only their click
    // handlers are bound.
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onClickSearchButton'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSearchButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search, "method 'onClickClearSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind() a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbinding.
    target.tabLayout = null;
    target.pager = null;
    target.searchContainer = null;
    target.search = null;
    target.playerContainer = null;
    target.stationName = null;
    target.trackName = null;
    target.playPause = null;
    target.favorite = null;

    ((TextView) searchView).removeTextChangedListener(searchWatcher);
    // The watcher is dropped only after it was removed from the search view above.
    searchWatcher = null;
    searchView = null;
    // Removing each listener releases the anonymous class that captures the activity.
    playerContainerView.setOnClickListener(null);
    playerContainerView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
