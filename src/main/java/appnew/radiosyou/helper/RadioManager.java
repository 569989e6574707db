/*
 * Holds one process-wide handle to the radio playback service and forwards player commands to it.
 * bind() opens the connection, onServiceConnected stores the service and raises the bound flag,
 * and each forwarding method below reads that stored service, so they need a completed bind()
 * first. unbind() ends the connection and clears the flag.
 */
package appnew.radiosyou.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import appnew.radiosyou.R;
import appnew.radiosyou.app.App;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.service.RadioService;

// синглтон управления радио
public class RadioManager {
    // синглтоновская ссылка на себя
    private static volatile RadioManager mSingleton = null;

    private Context mContext;
    private RadioService mRadioService;
    private boolean mRadioServiceBound;

    /**
     * Double-checked locking: the outer null test keeps later calls lock-free, the inner test
     * stops two threads that both saw null from building two instances, and volatile makes the
     * finished object visible to other threads.
     */
    public static RadioManager get() {
        if (mSingleton == null) {
            synchronized (RadioManager.class) {
                if (mSingleton == null) {
                    mSingleton = new RadioManager();
                }
            }
        }
        return mSingleton;
    }

    public RadioManager() {
        mContext = App.getContext();
    }

    // соединение с сервисом
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast succeeds only if the bound service hands back a RadioService.RadioBinder.
            RadioService.RadioBinder binder = (RadioService.RadioBinder) service;
            mRadioService = binder.getService();
            mRadioServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mRadioServiceBound = false;
        }
    };

    // привязка сервиса (начало получение информации от сервиса)
    public void bind() {
        Intent intent = new Intent(mContext, RadioService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; binding is asynchronous, so
        // mRadioService is still unset right after this returns.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE); // 1-й параметр намерение 2 - соединение 3 - как биндится
    }

    // отвязка сервиса (окончание получения информации от сервиса)
    public void unbind() {
        mContext.unbindService(mServiceConnection);
        // onServiceDisconnected is not called for an unbind, so the flag is cleared here.
        mRadioServiceBound = false;
    }

    // возвращает сервис привязан или нет
    public boolean isRadioServiceBound() {
        return mRadioServiceBound;
    }

    // отвечает за кнопке play/pause
    public void playOrStop() {
        // A null station shows a toast instead of toggling playback.
        if (getStation() != null) {
            mRadioService.playOrStop();
        } else {
            ToastHelper.show(R.string.no_station_selected);
        }
    }

    public boolean isPlaying() {
        return mRadioService.isPlaying();
    }

    public Station getStation() {
        return mRadioService.getStation();
    }

    public String getStreamTitle() {
        return mRadioService.getStreamTitle();
    }

    public void startSleepTimer(int hours, int minutes) {
        mRadioService.startSleepTimer(hours, minutes);
    }

    public boolean isSleepTimerEnabled() {
        return mRadioService.isSleepTimerEnabled();
    }

    public void stopSleepTimer() {
        mRadioService.stopSleepTimer();
    }
}
