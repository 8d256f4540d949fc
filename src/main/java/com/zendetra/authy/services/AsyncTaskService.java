/*
 * Base IntentService that runs a subclass's work on the worker thread and reports the outcome on
 * an Otto Bus. onHandleIntent reads an execution mode, retry count and wait time from the intent's
 * extras, then calls the IntentCallable run method through that mode. Failed calls are repeated
 * while the mode allows it and the network is online. The final result becomes an event through
 * getOnSuccessEvent or getOnFailEvent, which subclasses override; a null event posts nothing. The
 * bus is injected in onCreate, so it is set before any intent is handled.
 */
package com.zendetra.authy.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.api.NetworkHelper;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public abstract class AsyncTaskService<T> extends IntentService implements IntentCallable<T> {

    /**
     * These defaults apply when the intent lacks the retries or sleep time extra.
     */
    public static final int DEFAULT_RETRIES = 5;
    public static final long DEFAULT_SLEEP_TIME_MILLIS = 100;

    public enum Mode { SIMPLE, RETRY, EXPONENTIAL_BACKOFF }
    protected static final String EXTRA_RETRIES = "retries";
    protected static final String EXTRA_EXECUTION_MODE = "execution_mode";
    protected static final String EXTRA_SLEEP_TIME_MILLIS = "sleep_time_millis";

    @Inject Bus bus;

    public AsyncTaskService(String name) {
        super(name);
    }

    @Override public void onCreate() {
        super.onCreate();
        Authy.inject(this);
    }

    public Bus getBus() {
        return bus;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    @Override 
    protected void onHandleIntent(final Intent intent) {
        ExecutionResult<T> result = executeOnIntent(intent);

        if (result.failed()) {
            postFail(result.getFailure());
        } else {
            postSuccess(result.getResult());
        }
    }

    /**
     * The mode object keeps its own run count, so one is built per intent and counts attempts
     * across loop passes. The wait comes before the loop test, so a failure that ends the loop
     * still sleeps, and an interrupted sleep simply returns early.
     */
    ExecutionResult<T> executeOnIntent(final Intent intent) {
        ExecutionResult<T> result;

        ExecutionMode executionMode = getRetryMode(intent);
        do {
            result = executionMode.execute(this, intent);
            if (result.failed() && executionMode.shouldWait()) {
                sleep(executionMode.getWaitTimeMillis());
            }
        } while(result.failed() && executionMode.shouldRetry() && isNetworkOnline());

        return result;
    }

    public boolean isNetworkOnline() {
        return NetworkHelper.isOnline(this);
    }

    /**
     * Returns the posted event, or null when the subclass supplied none.
     */
    public Object postFail(Throwable error) {
        Object event = getOnFailEvent(error);
        if (event != null) {
            bus.post(event);
        }

        return event;
    }

    public Object postSuccess(T returnValue) {
        Object event = getOnSuccessEvent(returnValue);
        if (event != null) {
            bus.post(event);
        }

        return event;
    }

    public ExecutionMode getRetryMode(final Intent intent) {
        // The mode comes only from the extra that getIntent stores, while retries and sleep time
        // fall back to the defaults.
        Mode mode = (Mode) intent.getSerializableExtra(EXTRA_EXECUTION_MODE);
        int retries = intent.getIntExtra(EXTRA_RETRIES, DEFAULT_RETRIES);
        long time = intent.getLongExtra(EXTRA_SLEEP_TIME_MILLIS, DEFAULT_SLEEP_TIME_MILLIS);
        return getExecutionMode(mode, retries, time);
    }

    private boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public static ExecutionMode getExecutionMode(Mode mode, int retries, long sleepTime) {
        switch (mode) {
            case EXPONENTIAL_BACKOFF:
                return new ExponentialBackoffMode(retries, sleepTime);
            case RETRY:
                return new RetryMode(retries, sleepTime);
            case SIMPLE:
                return new SimpleExecutionMode();
        }

        return null;
    }

    /**
     * Only the mode extra is set, so the service uses DEFAULT_RETRIES and
     * DEFAULT_SLEEP_TIME_MILLIS unless other extras are added.
     */
    public static Intent getIntent(Context context, Class<? extends AsyncTaskService> serviceClass, Mode mode) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_EXECUTION_MODE, mode);
        return intent;
    }

    public Object getOnFailEvent(Throwable failure) {
        return null;
    }

    public Object getOnSuccessEvent(T returnValue) {
        return null;
    }

    public static interface ExecutionMode {

        public <T> ExecutionResult<T> execute(IntentCallable<T> callable, Intent intent);

        public boolean shouldRetry();

        public boolean shouldWait();

        public long getWaitTimeMillis();
    }

    /**
     * A result counts as failed exactly when failure is non-null; on success the result may still
     * be null if run returned null.
     */
    public static class ExecutionResult<T> {

        private T result;
        private Throwable failure;

        public ExecutionResult(T result, Throwable failure) {
            this.result = result;
            this.failure = failure;
        }

        public T getResult() {
            return result;
        }

        public Throwable getFailure() {
            return failure;
        }

        public boolean failed() {
            return failure != null;
        }
    }

    public static abstract class AbstractExecutionMode implements ExecutionMode {

        /**
         * Any Throwable from run, errors included, is caught and turned into a failed result
         * rather than escaping the service.
         */
        public <T> ExecutionResult<T> execute(IntentCallable<T> callable, Intent intent) {
            ExecutionResult<T> result = null;
            try {
                T returnValue = callable.run(intent);
                result = new ExecutionResult<T>(returnValue, null);
            } catch (Throwable throwable) {
                result = new ExecutionResult<T>(null, throwable);
            }

            return result;
        }

        /**
         * Waiting is skipped when the wait time is zero or negative.
         */
        @Override public boolean shouldWait() {
            return getWaitTimeMillis() > 0;
        }
    }

    /**
     * Runs once with no wait, because shouldRetry is always false.
     */
    public static class SimpleExecutionMode extends AbstractExecutionMode {

        @Override public boolean shouldRetry() {
            return false;
        }

        @Override public long getWaitTimeMillis() {
            return 0;
        }
    }

    public static class RetryMode extends AbstractExecutionMode {

        private int runCount = 0;
        private long sleep;
        private int retryCount;

        public RetryMode(int retryCount, long sleep) {
            super();
            this.sleep = sleep;
            this.retryCount = retryCount;
        }

        /**
         * runCount is incremented in execute before this is asked, so with retryCount 5 the call
         * runs at most five times in total, and a retryCount of 0 or less still runs once.
         */
        @Override public boolean shouldRetry() {
            return runCount < retryCount;
        }

        @Override public long getWaitTimeMillis() {
            return sleep;
        }

        @Override public <T> ExecutionResult<T> execute(IntentCallable<T> callable, Intent intent) {
            runCount++;
            return super.execute(callable, intent);
        }
    }

    public static class ExponentialBackoffMode extends AbstractExecutionMode {

        private int runCount = 0;
        private int retryCount;
        private long sleepTime;

        public ExponentialBackoffMode(int retryCount, long sleepTime) {
            super();
            this.retryCount = retryCount;
            this.sleepTime = sleepTime;
        }

        @Override public boolean shouldRetry() {
            return runCount < retryCount;
        }

        @Override public long getWaitTimeMillis() {
            // runCount already counts the attempt just made, so with sleepTime 100 the waits after
            // failed attempts one, two and three are 200, 400 and 800 ms.
            return (long) (sleepTime * Math.pow(2, runCount));
        }

        @Override public <T> ExecutionResult<T> execute(IntentCallable<T> callable, Intent intent) {
            runCount++;
            return super.execute(callable, intent);
        }
    }
}
