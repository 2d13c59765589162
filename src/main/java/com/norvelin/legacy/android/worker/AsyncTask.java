package com.norvelin.legacy.android.worker;

import android.content.Context;
import android.os.Handler;

/**
 * A one-shot background task bound to a screen: onPreExecute runs on the caller's thread,
 * doInBackground on a new thread, and onPostExecute or OnThrowable on the context's main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private final Handler handler;

	public AsyncTask(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params) throws Exception;

	protected void onPostExecute(Result result) {
	}

	/**
	 * Receives whatever doInBackground threw.
	 */
	protected void OnThrowable(Throwable t) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Result result = doInBackground(params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(result);
						}
					});
				} catch (final Throwable t) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							OnThrowable(t);
						}
					});
				}
			}
		}, getClass().getSimpleName()).start();
		return this;
	}
}
