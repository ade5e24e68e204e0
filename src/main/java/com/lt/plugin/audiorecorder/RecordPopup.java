/*
 * Shows the recording time as mm:ss and a level bar. Its own 1 s ticker starts when the popup is
 * shown and stops on dismiss. Each tick adds 1000 to duration and tells the listener the new
 * duration and the time left. setDuration lets the owner reset the count. The ticker keeps running
 * past maxDuration and from then on reports 0 remaining.
 */
package com.lt.plugin.audiorecorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.studio.nice.app.R;

import java.util.Locale;

/** Shown while recording: the elapsed time and the level. Ticks its listener once a second. */
public class RecordPopup extends PopupWindow {
    public interface OnTimeUpdateListener {
        void onTimeUpdate(long duration, long remained);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView timeView;
    private final ProgressBar levelView;
    private OnTimeUpdateListener listener;
    private long duration;
    /**
     * In ms, like duration; it is used only for the remaining time.
     */
    private long maxDuration;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Counts from the last value set, not from a clock, so a setDuration between ticks
            // moves the count. Example: duration 2000 and max 60000 show 00:03 and report 57000
            // remaining.
            long next = duration + 1000;
            setDuration(next);
            if (listener != null) listener.onTimeUpdate(next, Math.max(maxDuration - next, 0));
            handler.postDelayed(this, 1000);
        }
    };

    public RecordPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.plg_audio_record, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeView = getContentView().findViewById(R.id.record_time);
        levelView = getContentView().findViewById(R.id.record_level);
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Minutes are not wrapped into hours: 3725000 ms shows 62:05.
        timeView.setText(String.format(Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60));
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setAmplitude(int value) {
        // The value goes to the bar unchanged, and ProgressBar caps it at the bar's maximum.
        levelView.setProgress(value);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Removing first keeps a single ticker when showAtLocation is called again.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    @Override
    public void dismiss() {
        // The ticker is stopped before dismissing, so no tick updates a hidden popup.
        handler.removeCallbacks(ticker);
        super.dismiss();
    }
}
