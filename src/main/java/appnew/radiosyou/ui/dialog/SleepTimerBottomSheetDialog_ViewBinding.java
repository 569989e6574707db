/*
 * Binds the sleep timer sheet's views by id and routes taps on the toggle text to
 * onClickEnableOrDisable. The one-argument constructor searches from the dialog window's decor
 * view, so the content view must already be set. unbind clears the fields and the click listener,
 * and it throws if called a second time.
 */
package appnew.radiosyou.ui.dialog;

import android.view.View;
import android.widget.TextView;

import appnew.radiosyou.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shawnlin.numberpicker.NumberPicker;

public class SleepTimerBottomSheetDialog_ViewBinding implements Unbinder {
  private SleepTimerBottomSheetDialog target;

  private View enableOrDisableView;

  public SleepTimerBottomSheetDialog_ViewBinding(SleepTimerBottomSheetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepTimerBottomSheetDialog_ViewBinding(final SleepTimerBottomSheetDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.enable_or_disable, "field 'enableOrDisable' and method 'onClickEnableOrDisable'");
    // Fails the same way if the view is not a TextView.
    target.enableOrDisable = Utils.castView(view, R.id.enable_or_disable, "field 'enableOrDisable'", TextView.class);
    // enableOrDisableView is kept so that unbind can detach the click listener.
    enableOrDisableView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run the toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEnableOrDisable();
      }
    });
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPicker.class);
    target.minutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minutePicker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    SleepTimerBottomSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enableOrDisable = null;
    target.hourPicker = null;
    target.minutePicker = null;

    // Removing the listener stops the view from keeping a reference to the dismissed dialog.
    enableOrDisableView.setOnClickListener(null);
    enableOrDisableView = null;
  }
}
