package appnew.radiosyou.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A few bars whose heights move while a station plays; stopped bars rest low.
 */
public class EqualizerView extends LinearLayout {
    private static final int BARS = 4;
    private static final float REST = 0.2f;

    private ObjectAnimator[] mAnimators = new ObjectAnimator[BARS];

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BARS; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.rgb(255, 143, 0));
            bar.setScaleY(REST);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 0, 4, 0);
            addView(bar, params);
            mAnimators[i] = ObjectAnimator.ofFloat(bar, View.SCALE_Y, REST, 1f);
            // bars of different speeds so they do not move together
            mAnimators[i].setDuration(300 + i * 110);
            mAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
            mAnimators[i].setRepeatMode(ValueAnimator.REVERSE);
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

    public void animateBars() {
        for (ObjectAnimator animator : mAnimators) {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopBars() {
        for (int i = 0; i < BARS; i++) {
            mAnimators[i].cancel();
            getChildAt(i).setScaleY(REST);
        }
    }
}
