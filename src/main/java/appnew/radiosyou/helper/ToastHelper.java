/*
 * Shows a short toast from a string resource id or a literal message, always through the
 * application context.
 */
package appnew.radiosyou.helper;

import android.widget.Toast;

import appnew.radiosyou.app.App;

public class ToastHelper {
    public static void show(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
