/*
 * Counts down the time left on a token's code and notifies a listener as it goes. start stores the
 * token, computes the starting milliseconds through initTimer and starts the TimerTicker, which
 * calls back into onTick each tick interval. onTick reports every tick and, when the count has run
 * out, reports the elapse and refills the count. remainingMillis is shared between onTick and the
 * getters, and start must run before the first tick because initTimer reads the token.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.TimerTicker;
import com.zendetra.authy.util.TimeUtils;

public class TokenTimer implements TimerTicker.OnTickListener {

    public static interface OnTimerListener {
        void onTimerTick(TokenTimer tokenTimer);
        void onTokenTimerElapsed(TokenTimer tokenTimer);
    }

    private static final int TICK_INTERVAL_TIME_MILLIS = 50;

    private int remainingMillis;
    private Token token;

    private OnTimerListener onTimerListener;

    private TimerTicker ticker;
    /**
     * Kept alongside the ticker because onTick subtracts it; both are set from the same
     * constructor argument.
     */
    private int tickInterval;

    public TokenTimer() {
        this(TICK_INTERVAL_TIME_MILLIS);
    }

    public TokenTimer(int tickInterval) {
        this.tickInterval = tickInterval;
        ticker = new TimerTicker(tickInterval);
        ticker.setOnTickListener(this);
    }

    public void start(Token token) {
        this.token = token;
        remainingMillis = initTimer();
        ticker.start();
    }

    public void stop() {
        ticker.stop();
    }

    private int initTimer() {
    	int timerMillis;
    	// Authenticator tokens count down to the next boundary given by TimeUtils, while other
    	// types restart their full length; either result is in seconds and is scaled to
    	// milliseconds below.
    	if (token.getType() == TokenType.authenticator) {
    		timerMillis = TimeUtils.getRemainingTime(token.getTimerLength());
    	} else {
    		timerMillis = token.getTimerLength();
    	}

    	return timerMillis * 1000;
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    @Override
    public void onTick(TimerTicker timerTicker) {
        // check if the timer has elapsed and if so update the token
        if (remainingMillis <= 0) {
            dispatchTimerElapsed();
            remainingMillis = initTimer();
        }

        dispatchTimerTick();

        // Subtracts the interval the ticker was built with on every tick.
        remainingMillis -= tickInterval;
    }

    void dispatchTimerElapsed() {
        if (onTimerListener != null) {
            onTimerListener.onTokenTimerElapsed(this);
        }
    }

    void dispatchTimerTick() {
        if (onTimerListener != null) {
            onTimerListener.onTimerTick(this);
        }
    }

    /**
     * Does nothing before the first start; otherwise it recomputes the count from the same token.
     */
    public void restart() {
        if (token != null) {
            stop();
            start(token);
        }
    }

    public Token getToken() {
        return token;
    }

    public int getRemainingSeconds() {
        return remainingMillis / 1000;
    }

    public int getRemainingMillis() {
        return remainingMillis;
    }

    public int getTimerLength() {
        return token.getTimerLength();
    }
}
