package com.example.kingnew.util;

import android.content.Context;
import android.os.AsyncTask;

/** Background step of a screen: doInBackground off the main thread, onPostExecute on it. */
public abstract class AsyncLoadTask extends AsyncTask<Object, Object, Object> {
    protected final Context context;

    public AsyncLoadTask(Context context) {
        this.context = context;
    }
}
