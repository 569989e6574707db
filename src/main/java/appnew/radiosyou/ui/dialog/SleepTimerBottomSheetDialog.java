/*
 * Lets the user start or stop the radio's sleep timer from a bottom sheet. The button text is
 * chosen from RadioManager's state when the sheet is created. A tap stops the timer or starts it
 * from the two pickers, posts the matching EventBus event and closes the sheet. While started, the
 * sheet is registered on the default EventBus, so a StopSleepTimerEvent posted elsewhere refreshes
 * the button text on the main thread.
 */
package appnew.radiosyou.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import appnew.radiosyou.R;
import appnew.radiosyou.data.eventbus.StartSleepTimerEvent;
import appnew.radiosyou.data.eventbus.StopSleepTimerEvent;
import appnew.radiosyou.helper.RadioManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shawnlin.numberpicker.NumberPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepTimerBottomSheetDialog extends BottomSheetDialog {

    @BindView(R.id.enable_or_disable)
    TextView enableOrDisable;
    @BindView(R.id.hour_picker)
    NumberPicker hourPicker;
    @BindView(R.id.minute_picker)
    NumberPicker minutePicker;

    private RadioManager mRadioMgr;

    public SleepTimerBottomSheetDialog(Context context) {
        super(context);
        mRadioMgr = RadioManager.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_sleep_timer, null);
        // Binding must come before the two setup calls, which read the bound views.
        ButterKnife.bind(this, view);
        setContentView(view);
        setupEnableOrDisable();
        setupPicker();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if one subscriber registers twice, so a repeated onStart is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void setupEnableOrDisable() {
        if (mRadioMgr.isSleepTimerEnabled()) {
            enableOrDisable.setText(R.string.player_timer_disable);
        } else {
            enableOrDisable.setText(R.string.player_timer_enable);
        }
    }

    private void setupPicker() {
        String[] values = {
                "5", "10", "15", "20", "25",
                "30", "35", "40", "45", "50", "55"
        };
        // Picker values run from 1 to 11 and index into values shifted by one: value 1 shows "5"
        // and value 11 shows "55".
        minutePicker.setMinValue(1);
        minutePicker.setMaxValue(values.length);
        minutePicker.setDisplayedValues(values);
        minutePicker.setValue(1);
        minutePicker.setFadingEdgeEnabled(true);
        minutePicker.setWheelItemCount(9);
    }

    @OnClick(R.id.enable_or_disable)
    public void onClickEnableOrDisable() {
        if (mRadioMgr.isSleepTimerEnabled()) {
            mRadioMgr.stopSleepTimer();
            EventBus.getDefault().post(new StopSleepTimerEvent());
        } else {
            // Minute picker values are indexes into five-minute steps
            mRadioMgr.startSleepTimer(hourPicker.getValue(), minutePicker.getValue() * 5);
            EventBus.getDefault().post(new StartSleepTimerEvent());
        }
        // The sheet closes after either branch, so its text does not need updating here.
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopSleepTimerEvent(StopSleepTimerEvent event) {
        setupEnableOrDisable();
    }
}
