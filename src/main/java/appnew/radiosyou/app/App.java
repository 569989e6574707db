package appnew.radiosyou.app;

import android.app.Application;
import android.content.Context;

import appnew.radiosyou.helper.RadioManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The playback service lives as long as the process: bound once here, never unbound
        RadioManager.get().bind();
    }
}
