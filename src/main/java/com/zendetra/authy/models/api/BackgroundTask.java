package com.zendetra.authy.models.api;

import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.models.tasks.AsyncTask;
import com.zendetra.authy.util.Log;

/**
 * Wrapper around AsyncTask to simplify background tasks.
 */
public abstract class BackgroundTask<T> extends AsyncTask<Void, Integer, Boolean> {

    final private DefaultCallback<T> callback;

    private Throwable exception;
    private T responseObject;

    public BackgroundTask(DefaultCallback<T> callback) {
        // onPostExecute always calls the callback, so a null one is rejected up front.
        if (callback == null) {
            throw new IllegalArgumentException("You must pass a non null callback");
        }
        this.callback = callback;
        this.exception = null;
    }

    public void execute() {
        executeOnExecutor(SERIAL_EXECUTOR);
    }

    @Override
    public Boolean doInBackground(Void... args) {
        try {
            // Naming the thread after the subclass makes the running task visible in thread
            // listings and logs.
            Thread.currentThread().setName(getClass().getSimpleName());
            responseObject = run();
        } catch (Exception e) {
            // The exception is stored already converted by ExceptionHelper, and that form is what
            // onFail receives.
            exception = ExceptionHelper.create(e);
            Log.d(getClass(), "BackgroundTask failed " + e.getMessage());
        }

        // Success depends only on whether an exception was recorded, so a null result from run()
        // still goes to onSuccess.
        if (exception != null) {
            return false;
        }
        // Everything OK!
        return true;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            callback.onSuccess(responseObject);
        } else {
            callback.onFail(exception);
        }
    }

    /**
     * Override this method to run in the background.
     * It can throw any exception. The exception thrown here will be present in the callback method.
     * @return The result object of the async task
     * @throws Exception It can throw any exception. Will be analysed on the #BackgroundTask.doInBackground method.
     * @see BackgroundTask.doInBackground(Void...)
     */
    public abstract T run() throws Exception;
}
