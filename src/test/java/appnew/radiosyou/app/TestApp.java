package appnew.radiosyou.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import appnew.radiosyou.db.AppDatabaseManager;
import appnew.radiosyou.helper.RadioManager;
import appnew.radiosyou.service.RadioService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric takes this class in place of App in tests and in the start. It plays the part of
 * Android around App: a fresh process (no statics left from the previous run), and a RadioService
 * created when App binds it. Then App itself starts as it does on a device.
 */
public class TestApp extends App {
    public static ServiceController<RadioService> service;

    @Override
    public void onCreate() {
        if (service != null) {
            service.destroy();
        }
        ReflectionHelpers.setStaticField(RadioManager.class, "mSingleton", null);
        ReflectionHelpers.setStaticField(AppDatabaseManager.class, "mDatabase", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        service = Robolectric.buildService(RadioService.class).create();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, RadioService.class), service.get().onBind(new Intent()));
        super.onCreate();
    }
}
