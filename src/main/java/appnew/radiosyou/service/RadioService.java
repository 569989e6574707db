/*
 * Plays one internet radio stream at a time in a started, bindable foreground service and mirrors
 * its state to the screens over the EventBus. A SelectStationEvent sets the station and runs
 * playOrStop, which starts a MultiPlayer whose callbacks, implemented here, report start, errors
 * and StreamTitle metadata. Each change is posted as an event and written into a custom
 * notification, whose buttons and the sleep-timer alarm come back as actions through
 * onStartCommand. mPlaying, mStation and mPushView are reached from several callers, including
 * background event delivery and the player's callbacks, so the methods that change them
 * synchronize on the service.
 */
package appnew.radiosyou.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import appnew.radiosyou.R;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.data.eventbus.BufferingDialogEvent;
import appnew.radiosyou.data.eventbus.PlayEvent;
import appnew.radiosyou.data.eventbus.SelectStationEvent;
import appnew.radiosyou.data.eventbus.StopEvent;
import appnew.radiosyou.data.eventbus.StopSleepTimerEvent;
import appnew.radiosyou.data.eventbus.StreamTitleEvent;
import appnew.radiosyou.data.eventbus.ToastMessageEvent;
import appnew.radiosyou.helper.NetworkHelper;
import appnew.radiosyou.ui.activity.MainActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioService extends Service implements PlayerCallback {

    /**
     * Used both to build the PendingIntents and to dispatch in parseAction; since all three
     * requests use request code 0, the action string is what tells them apart.
     */
    private static final String ACTION_PLAY_STOP = "appradios.online.action.PLAY.STOP";
    private static final String ACTION_CLOSE = "appradios.online.action.CLOSE";
    private static final String ACTION_STOP_TIMER = "appradios.online.action.STOP_TIMER";
    /**
     * Both startForeground and every notify use this id, so each update replaces the one
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1011;
    private static final String CHANNEL_ID = "1011";
    private static final String CHANNEL_NAME = "channel";

    private final IBinder mBinder = new RadioBinder();
    /**
     * Turns true as soon as playAsync is called, before the stream has buffered, and false on stop
     * or playerException; playerStarted reads it to tell whether playback was stopped in the
     * meantime.
     */
    private boolean mPlaying;
    private MultiPlayer mPlayer;
    private Station mStation;
    /**
     * Set when the last StreamTitle metadata was empty, so getStreamTitle falls back to
     * no_track_data.
     */
    private boolean mStreamTitleEmpty;
    private String mStreamTitle;
    /**
     * Kept only in memory: startSleepTimer sets it and stopSleepTimer clears it.
     */
    private boolean mSleepTimerEnabled;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;
    /**
     * The live notification layout; null before the first showForegroundNotification and after
     * close, and the track and image updates check for that before touching it.
     */
    private RemoteViews mPushView;
    private AlarmManager sleepTimerAlarmMgr;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here makes the service receive SelectStationEvent and its own
        // StreamTitleEvents for as long as it exists; onDestroy unregisters.
        setupEventBus();
        setupNotificationManager();
        setupSleepTimerAlarmManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyEventBus();
        stopStation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        parseAction(intent);
        // START_STICKY asks the system to recreate the service after it is killed, and then the
        // intent can be null, which parseAction ignores just like an unknown action.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * When the sleep timer expires, the flag is also cleared and StopSleepTimerEvent posted before
     * the service closes.
     */
    private void parseAction(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_PLAY_STOP:
                    playOrStop();
                    break;
                case ACTION_CLOSE:
                    close();
                    break;
                case ACTION_STOP_TIMER:
                    stopSleepTimer();
                    close();
                    break;
            }
        }
    }

    /**
     * The track line is cleared before stopService. Calling notify after stopForeground(true) has
     * removed the notification would post it again, so the view is dropped and a station image
     * that loads later is not shown.
     */
    public synchronized void close() {
        stopStation();
        clearNotificationTrack();
        sendStopEvent();
        stopService();
        mPushView = null;
    }

    private void stopService() {
        // stopForeground(true) removes the notification along with foreground state; stopSelf then
        // ends the started service, which still lives on while clients remain bound.
        stopForeground(true);
        stopSelf();
    }

    public Station getStation() {
        return mStation;
    }

    private void playStationError() {
        sendToastMessageEvent(getString(R.string.play_station_error));
    }

    public String getStreamTitle() {
        // Before any StreamTitle metadata has arrived, this returns the initial mStreamTitle,
        // which is null.
        return !mStreamTitleEmpty ? mStreamTitle : getDefaultStreamTitle();
    }

    private String getDefaultStreamTitle() {
        return getString(R.string.no_track_data);
    }

    private void resetStreamTitle() {
        // Only posts the default title, reaching the screens and, through onStreamTitleEvent, the
        // notification; mStreamTitle and its flag keep their last values.
        sendStreamTitleEvent(getDefaultStreamTitle());
    }

    @Override
    public synchronized void playerStarted() {
        // Playback was stopped while buffering: stop the player that just started
        if (isPlaying()) {
            sendHideBufferingDialogEvent();
        } else {
            stopStation();
        }
    }

    @Override
    public synchronized void playerException(Throwable t) {
        // Clearing mPlaying first makes the rebuilt notification show the play icon and makes the
        // title reset write no_track_data; rebuilding before the reset lets that track update land
        // on the new view.
        mPlaying = false;
        sendHideBufferingDialogEvent();
        sendStopEvent();
        showForegroundNotification();
        resetStreamTitle();
        playStationError();
    }

    @Override
    public void playerMetadata(String key, String value) {
        // Only the StreamTitle key is used. For example, an empty value sets the flag and posts
        // no_track_data, while "Artist - Song" is stored and posted unchanged.
        if (key == null)
            return;

        if (key.equals("StreamTitle")) {
            mStreamTitleEmpty = value.isEmpty();
            mStreamTitle = mStreamTitleEmpty ? getDefaultStreamTitle() : value;
            sendStreamTitleEvent(mStreamTitle);
        }
    }

    /**
     * This and the next two PlayerCallback methods are required by the interface and do nothing
     * here.
     */
    @Override
    public void playerAudioTrackCreated(AudioTrack track) {

    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, int bufferedMs, int bufferCapacityMs) {

    }

    @Override
    public void playerStopped(int perf) {

    }

    public synchronized void playOrStop() {
        // Starting first posts the default title so screens and notification drop the previous
        // track; with no network it only shows a toast and stays stopped. Both branches end by
        // rebuilding the notification, which needs mStation to be set.
        if (!isPlaying()) {
            resetStreamTitle();
            if (networkIsConnected()) {
                sendShowBufferingDialogEvent();
                playStation();
                sendPlayEvent();
            }
        } else {
            sendHideBufferingDialogEvent();
            stopStation();
            sendStopEvent();
            clearNotificationTrack();
        }
        showForegroundNotification();
    }

    private void playStation() {
        // A new MultiPlayer for each play; playAsync returns at once, and the outcome arrives
        // through the callbacks above.
        mPlayer = new MultiPlayer(this);
        mPlayer.playAsync(mStation.getStream());
        mPlaying = true;
    }

    private synchronized void stopStation() {
        // Guarded by mPlaying, so stopping twice, or before any play, never touches mPlayer.
        if (isPlaying()) {
            mPlayer.stop();
            mPlaying = false;
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void setupNotificationManager() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Rebuilds the whole view and builder on every call. The launcher icon shows until the station
     * image loads, without blocking the calling thread, and stays if it fails or this view has
     * been replaced by then. The track line is not set here.
     */
    private void showForegroundNotification() {
        mPushView = new RemoteViews(getPackageName(), R.layout.notification_player);
        mPushView.setTextViewText(R.id.station_name, mStation.getName());
        mPushView.setImageViewResource(R.id.play_pause,
                isPlaying() ? R.drawable.ic_stop_mini : R.drawable.ic_play_mini);
        mPushView.setOnClickPendingIntent(R.id.play_pause, getPendingIntent(getPlayIntent()));
        mPushView.setOnClickPendingIntent(R.id.close, getPendingIntent(getCloseIntent()));
        mPushView.setImageViewResource(R.id.station_image, R.mipmap.ic_launcher);
        mNotificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOnlyAlertOnce(true)
                .setContent(mPushView)
                .setContentIntent(getContentIntent());

        // Channels exist only from Android O and must be there before startForeground; creating an
        // existing channel id again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(NOTIFICATION_ID, mNotificationBuilder.build());
        // The listener captures this view and compares it by reference with mPushView under the
        // service lock, which is how a rebuild or close in the meantime makes a late image be
        // dropped.
        RemoteViews pushView = mPushView;
        ImageLoader.getInstance().loadImage(mStation.getImage(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                synchronized (RadioService.this) {
                    if (bitmap != null && pushView == mPushView) {
                        pushView.setImageViewBitmap(R.id.station_image, bitmap);
                        // The builder holds this view as its content, so building again publishes
                        // the bitmap.
                        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the first showForegroundNotification, or after close. While stopped, name
     * is ignored, so clearNotificationTrack shows no_track_data.
     */
    private synchronized void updateNotificationTrack(String name) {
        if (mPushView == null)
            return;

        mPushView.setTextViewText(R.id.track_name, !isPlaying() ? getString(R.string.no_track_data) : name);
        // Because mPushView is the builder's content, rebuilding after setting the text posts the
        // new track line.
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    private void clearNotificationTrack() {
        updateNotificationTrack("");
    }

    private PendingIntent getContentIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntent(Intent intent) {
        // The play and close buttons share request code 0; their PendingIntents stay distinct
        // because the intents differ in action, and FLAG_UPDATE_CURRENT reuses a matching one.
        return PendingIntent.getService(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent getIntent(String action) {
        Intent intent = new Intent(this, RadioService.class);
        intent.setAction(action);
        return intent;
    }

    private Intent getPlayIntent() {
        return getIntent(ACTION_PLAY_STOP);
    }

    private Intent getCloseIntent() {
        return getIntent(ACTION_CLOSE);
    }

    private void setupSleepTimerAlarmManager() {
        sleepTimerAlarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    public void startSleepTimer(int hours, int minutes) {
        // Example: called at 22:10 with hours 1 and minutes 30, the alarm is set for 23:40
        // wall-clock time.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, hours);
        calendar.add(Calendar.MINUTE, minutes);
        long timeInMillis = calendar.getTimeInMillis();
        PendingIntent pendingIntent = getStopTimerIntent();
        // getStopTimerIntent yields a matching PendingIntent on every call, so cancelling first
        // leaves at most one pending timer; RTC_WAKEUP wakes the device and delivers
        // ACTION_STOP_TIMER to onStartCommand.
        sleepTimerAlarmMgr.cancel(pendingIntent);
        sleepTimerAlarmMgr.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        mSleepTimerEnabled = true;
    }

    public void stopSleepTimer() {
        // Runs both on manual cancel and on alarm expiry, so the flag and the screens' timer state
        // are reset in either case.
        mSleepTimerEnabled = false;
        sleepTimerAlarmMgr.cancel(getStopTimerIntent());
        sendStopSleepTimerEvent();
    }

    public boolean isSleepTimerEnabled() {
        return mSleepTimerEnabled;
    }

    private PendingIntent getStopTimerIntent() {
        Intent intent = new Intent(this, RadioService.class);
        intent.setAction(ACTION_STOP_TIMER);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean networkIsConnected() {
        // On false a toast is posted, and playOrStop then skips starting.
        boolean isConnected = NetworkHelper.isConnected();
        if (!isConnected) {
            sendToastMessageEvent(getString(R.string.no_internet));
        }
        return isConnected;
    }

    private void setupEventBus() {
        EventBus.getDefault().register(this);
    }

    private void destroyEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void sendShowBufferingDialogEvent() {
        // Screens subscribed to BufferingDialogEvent show the dialog on true and hide it on false.
        EventBus.getDefault().post(new BufferingDialogEvent(true));
    }

    private void sendHideBufferingDialogEvent() {
        EventBus.getDefault().post(new BufferingDialogEvent(false));
    }

    private void sendPlayEvent() {
        EventBus.getDefault().post(new PlayEvent());
    }

    private void sendStopEvent() {
        EventBus.getDefault().post(new StopEvent());
    }

    private void sendStreamTitleEvent(String title) {
        EventBus.getDefault().post(new StreamTitleEvent(title));
    }

    private void sendToastMessageEvent(String message) {
        EventBus.getDefault().post(new ToastMessageEvent(message));
    }

    private void sendStopSleepTimerEvent() {
        EventBus.getDefault().post(new StopSleepTimerEvent());
    }

    /**
     * Receives the titles this service posts itself, from metadata and resets, as well as any
     * posted elsewhere; BACKGROUND delivery keeps the notification update off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStreamTitleEvent(StreamTitleEvent event) {
        updateNotificationTrack(event.getTitle());
    }

    /**
     * Stopping first makes playOrStop take its start branch, so a selection always starts
     * playback, even of the station already playing. Example: with A playing, selecting B stops A,
     * clears the track line and starts B.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onSelectStationEvent(SelectStationEvent event) {
        mStation = event.getStation();
        if (isPlaying()) {
            stopStation();
            clearNotificationTrack();
        }
        playOrStop();
    }

    public class RadioBinder extends Binder {
        /**
         * Bound clients get the service instance itself and call its public methods directly.
         */
        public RadioService getService() {
            return RadioService.this;
        }
    }
}
