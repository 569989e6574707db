/*
 * Builds four equal-width bars in a row and drives their vertical scale from a main-thread Handler
 * loop. animateBars restarts a frame that repeats every 100 ms, stopBars cancels it and rests the
 * bars, and detaching from the window cancels it so frames never touch a view that is gone.
 */
package appnew.radiosyou.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A few bars whose heights move while a station plays; stopped bars rest low.
 */
public class EqualizerView extends LinearLayout {
    private static final int BARS = 4;
    /**
     * Scale of a resting bar, a fifth of its height; PlaybackTest checks this value after a stop.
     */
    private static final float REST = 0.2f;
    private static final long FRAME_MILLIS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mStep;

    // each bar follows its own wave, so the bars do not move together
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mStep++;
            for (int i = 0; i < BARS; i++) {
                // Scale stays between 0.2 and 1.0 because sin is between -1 and 1. Example: at
                // step 1, bar 0 gives 0.6 + 0.4·sin(0.7) ≈ 0.858 and bar 1 gives 0.6 +
                // 0.4·sin(1.95) ≈ 0.972.
                getChildAt(i).setScaleY(0.6f + 0.4f * (float) Math.sin(mStep * (0.7 + 0.25 * i) + i));
            }
            // Re-posting keeps the loop going until removeCallbacks takes it off the queue.
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BARS; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.rgb(255, 143, 0));
            bar.setScaleY(REST);
            // Width 0 with weight 1 splits the row equally among the bars; the margins are raw
            // pixels.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 0, 4, 0);
            addView(bar, params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // bars grow up from the bottom
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPivotY(getChildAt(i).getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the self-posting frame would keep running after the view leaves the screen.
        mHandler.removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    public void animateBars() {
        // Removing first means a repeated call cannot start a second loop that doubles the frame
        // rate.
        mHandler.removeCallbacks(mFrame);
        // Posting rather than calling run puts the first frame on the next pass of the main
        // looper.
        mHandler.post(mFrame);
    }

    public void stopBars() {
        mHandler.removeCallbacks(mFrame);
        for (int i = 0; i < BARS; i++) {
            getChildAt(i).setScaleY(REST);
        }
    }
}
