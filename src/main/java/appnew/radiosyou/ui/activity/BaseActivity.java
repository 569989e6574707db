/*
 * Base for screens that show the buffering dialog and toasts the radio service posts over the
 * EventBus. Subclasses attach their presenter from onCreate, before the dialog is created and
 * before their own layout is set.
 */
package appnew.radiosyou.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import appnew.radiosyou.data.eventbus.BufferingDialogEvent;
import appnew.radiosyou.data.eventbus.ToastMessageEvent;
import appnew.radiosyou.helper.RadioManager;
import appnew.radiosyou.helper.ToastHelper;
import appnew.radiosyou.ui.dialog.BufferingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    public RadioManager mRadioMgr = RadioManager.get();
    private BufferingDialog mBufferingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPresenter();
        setupBufferingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen returns, and EventBus rejects registering the same
        // subscriber twice, hence the check; unregistering only in onDestroy keeps events arriving
        // while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        hideBufferingDialog();
        super.onDestroy();
    }

    public abstract void setupPresenter();

    private void setupBufferingDialog() {
        mBufferingDialog = new BufferingDialog(this);
    }

    public void showBufferingDialog() {
        mBufferingDialog.show();
    }

    public void hideBufferingDialog() {
        mBufferingDialog.dismiss();
    }

    /**
     * MAIN delivery puts the dialog change on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBufferingDialogEvent(BufferingDialogEvent event) {
        if (event.isShow()) {
            showBufferingDialog();
        } else {
            hideBufferingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastMessageEvent(ToastMessageEvent event) {
        ToastHelper.show(event.getMessage());
    }

}
