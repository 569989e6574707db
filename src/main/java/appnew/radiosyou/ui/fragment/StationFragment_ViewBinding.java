/*
 * Connects StationFragment's two view fields to the inflated layout by id and clears them again on
 * unbind. findRequiredViewAsType fails when a view is missing or has another type.
 */
package appnew.radiosyou.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appnew.radiosyou.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StationFragment_ViewBinding implements Unbinder {
  private StationFragment target;

  public StationFragment_ViewBinding(StationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noResults = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'noResults'", TextView.class);
  }

  @Override
  public void unbind() {
    StationFragment target = this.target;
    // A second unbind call throws, because the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noResults = null;
  }
}
