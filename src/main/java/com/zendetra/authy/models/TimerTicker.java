package com.zendetra.authy.models;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread every interval milliseconds between start and stop.
 */
public class TimerTicker {

    public interface OnTickListener {
        void onTick(TimerTicker timerTicker);
    }

    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener onTickListener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (onTickListener != null) {
                onTickListener.onTick(TimerTicker.this);
            }
            handler.postDelayed(this, interval);
        }
    };

    public TimerTicker(int interval) {
        this.interval = interval;
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        this.onTickListener = onTickListener;
    }

    public void start() {
        // A second start restarts the schedule instead of adding a second tick chain.
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
