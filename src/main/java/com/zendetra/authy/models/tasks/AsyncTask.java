package com.zendetra.authy.models.tasks;

/**
 * The app's tasks run on the platform AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
