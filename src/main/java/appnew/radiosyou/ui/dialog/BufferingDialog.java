/*
 * Shows a dialog built from the buffering layout that back presses and outside taps cannot close,
 * so the code that shows it must dismiss it. The view is set before super.onCreate so it is in
 * place when AlertDialog builds its content.
 */
package appnew.radiosyou.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import appnew.radiosyou.R;

import butterknife.ButterKnife;

public class BufferingDialog extends AlertDialog {

    public BufferingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_buffering, null);
        ButterKnife.bind(this, view);
        setView(view);
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

}
