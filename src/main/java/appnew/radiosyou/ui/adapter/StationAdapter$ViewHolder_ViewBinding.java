/*
 * Looks up the favorite button, image and name views of one station row by id and stores them in
 * the holder, failing if any is absent or of another type; unbind clears them again.
 */
package appnew.radiosyou.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import appnew.radiosyou.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StationAdapter.ViewHolder target;

  public StationAdapter$ViewHolder_ViewBinding(StationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", AppCompatImageButton.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    StationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.favorite = null;
    target.image = null;
    target.name = null;
  }
}
