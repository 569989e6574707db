/*
 * Delegates to the Universal Image Loader singleton, which fetches the URL and sets it on the view
 * asynchronously.
 */
package appnew.radiosyou.helper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Needs the ImageLoader that App initialises.
 */
public class ImageLoaderHelper {
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
