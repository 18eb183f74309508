/*
 * execute starts a new thread, named after the class, for doInBackground, then posts the result to
 * a main-looper handler. There onPostExecute runs only if cancel has not been called by then.
 * cancel sets a volatile flag and may interrupt the worker; doInBackground still runs to its end
 * unless it checks isCancelled or the interrupt.
 */
package com.arcsoft.closeli.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's AsyncTask: doInBackground runs on a thread of its own, onPostExecute on the main
 * thread, unless the task was cancelled.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Thread thread;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final BaseAsyncTask<Params, Progress, Result> execute(final Params... params) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        }, getClass().getSimpleName());
        thread.start();
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // thread is null when cancel comes before execute; the task is still marked cancelled.
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
        return true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
