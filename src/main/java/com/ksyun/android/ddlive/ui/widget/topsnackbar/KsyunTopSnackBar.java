package com.ksyun.android.ddlive.ui.widget.topsnackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;

/**
 * Short message in a bar across the top of the screen. It needs no activity view (callers pass
 * the application context) and may be shown from any thread.
 */
public class KsyunTopSnackBar {
    private final Context mContext;
    private final CharSequence mText;
    private final int mDuration;

    private KsyunTopSnackBar(Context context, CharSequence text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    /**
     * @param duration in ms; above 2000 the bar stays long, otherwise short
     */
    public static KsyunTopSnackBar make(Context context, CharSequence text, int duration) {
        return new KsyunTopSnackBar(context, text, duration);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView bar = new TextView(mContext);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        mContext.getResources().getDisplayMetrics());
                bar.setPadding(padding, padding, padding, padding);
                bar.setGravity(Gravity.CENTER);
                bar.setTextColor(0xFFFFFFFF);
                bar.setBackgroundColor(mContext.getResources().getColor(R.color.live_primary_colors));
                bar.setText(mText);
                Toast toast = new Toast(mContext);
                toast.setView(bar);
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setDuration(mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
