package com.norvelin.legacy.mvc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.WindowManager;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.pcc.forms.MainForm;
import com.norvelin.legacy.pcc.forms.ShowMessageForm;
import com.norvelin.legacy.pcc.forms.dialogs.DuplicatedEidDialogK;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The abstract controller which implements most part of the MVC behavior
 * 
 *
 */
public abstract class Controller extends VasApp {

	public static final String  SEQUENCEABLE_RESULT     = "serializableResult";

	// ----------------------------------------------------------
	private static final String  LOG_TAG                 = "Sequencer";

	/**
	 * Enumeration representing the status of the sequencer execution
	 */
	public static enum Status {
		PENDING, RUNNING, FINISHED
	};

	/**
	 * All sequencers share this one worker thread, so their doInBackground calls run one at a
	 * time, in submission order.
	 */
	private static final int     CORE_POOL_SIZE          = 1;
	private static final int     MAXIMUM_POOL_SIZE       = 1;
	/**
	 * The maximum equals the core size and core threads do not time out by default, so this
	 * keep-alive never retires the worker.
	 */
	private static final int     KEEP_ALIVE              = 10;

	private static final int     MESSAGE_POST_RESULT     = 0x1;
	private static final int     MESSAGE_POST_PROGRESS   = 0x2;
	private static final int     MESSAGE_POST_CANCEL     = 0x3;
	private static final int     MESSAGE_POST_EXCEPTION  = 0x4;

	/**
	 * At most ten sequencers can wait behind the running one. With the default abort policy, the
	 * next execute() throws RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sWorkQueue  = new LinkedBlockingQueue<Runnable>(10);

	/**
	 * Holds the most recently created worker thread. With a single-thread pool that is normally
	 * the only one.
	 */
	private static Thread        lastThread;

	private static final ThreadFactory sThreadFactory     = new ThreadFactory() {
		    private final AtomicInteger mCount = new AtomicInteger(1);

		    public Thread newThread(Runnable r) {
			final Thread thread = lastThread = new Thread(r, "AsyncTask #" +
			        mCount.getAndIncrement());
			return thread;
		    }
	    };

	/**
	 * A no-argument Handler binds to the Looper of the thread that loads this class. The "UI
	 * thread" callbacks below rely on that being the main thread.
	 */
	protected static final InternalHandler sHandler = new InternalHandler();

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
	                                                                          MAXIMUM_POOL_SIZE, KEEP_ALIVE,
	                                                                          TimeUnit.SECONDS,
	                                                                          sWorkQueue,
	                                                                          sThreadFactory);

	protected ConcurrentHashMap<Class<? extends Activity>, Activity> modalFormsToCancelMap              = new ConcurrentHashMap<Class<? extends Activity>, Activity>();
	protected ConcurrentHashMap<Class<? extends Activity>, Activity> nonmodalFormsToInvalidateMap      = new ConcurrentHashMap<Class<? extends Activity>, Activity>();
	protected ProgressStatus                                         progressStatus;

	protected MainForm                                               mainActivity;
	private volatile boolean                                         modalWait = false;

	protected Sequencer<?>                                           sequencer;

	protected Serializable                                           model;

	/**
	 * VoidModalActivityRequestCode tags forms started by showVoidModalActivity. Whatever receives
	 * that result has to call step(), or the waiting sequencer never resumes.
	 */
	public static final int             ModalActivityRequestCode = 0x7ffffffe;
	public static final int             ModalActivityResponseCode = 0x7ffffffd;
	public static final int             VoidModalActivityRequestCode = 0x7ffffffc;
	
	/**
	 * A one-shot task with two entry points. execute() runs doInBackground on the shared worker
	 * and delivers callbacks through sHandler. run() calls everything on the current thread,
	 * bypassing mStatus and the future. The instance is also the monitor that modal calls wait on
	 * and step() notifies.
	 */
	public abstract class Sequencer<Result> implements ProgressObserver, Runnable {

		private volatile Status                             mStatus = Status.PENDING;
		private volatile Object                             sequencedResult;
		private boolean                                     stepped;
		private final String                              name; 

		public Sequencer(String name) {

			this.name = name;;
			
			mWorker = new WorkerRunnable<Result>() {
				public Result call() throws Exception {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					return doInBackground();
				}
			};

			// Turns the future's outcome into exactly one handler message: result, exception (the
			// unwrapped cause) or cancel. An interrupted get() is posted as a null result.
			mFuture = new FutureTask<Result>(mWorker) {
				@Override
				protected void done() {
					Result result = null;
					try {
						result = get();
					}
					catch (InterruptedException e) {
						Log.w(LOG_TAG, e);
					}
					catch (ExecutionException e) {
						sHandler.obtainMessage(MESSAGE_POST_EXCEPTION,
						                       new SequencerException(Sequencer.this, e.getCause())).sendToTarget();
						return;
					}
					catch (CancellationException e) {
						// mData is null here. onCancelled runs instead of onPostExecute, and
						// mStatus stays RUNNING.
						sHandler.obtainMessage(MESSAGE_POST_CANCEL, new SequenceResult<Result>(Sequencer.this, (Result[]) null)).sendToTarget();
						return;
					}
					catch (Throwable t) {
						throw new RuntimeException("An error occured while executing " + "doInBackground()", t);
					}

					sHandler.obtainMessage(MESSAGE_POST_RESULT, new SequenceResult<Result>(Sequencer.this, result)).sendToTarget();
				}
			};
		}

		/**
		 * Override this method to perform a computation on a background thread.
		 * This method can call {@link #publishProgress(Object...)} to publish updates on the UI thread.
		 * 
		 * @return A result, defined by the subclass of this task.
		 * 
		 */
		protected abstract Result doInBackground() throws Exception;

		/**
		 * Runs on the UI thread before {@link #doInBackground}.
		 * 
		 * @see #onPostExecute
		 * @see #doInBackground
		 */
		protected void onPreExecute() {
		}

		/**
		 * Exceptions, including InterruptedException from modal waits, reach onThrowable on this
		 * same thread.
		 */
		public void run() {
			onPreExecute();
			try {
				onPostExecute(doInBackground());
			}
			catch (Exception e) {
				onThrowable(e);
			}
		}

		protected void onThrowable(Throwable e) {
			handleException(e);
		}

		
		/**
		 * <p>
		 * Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned by {@link #doInBackground}.
		 * </p>
		 * 
		 * <p>
		 * This method won't be invoked if the task was cancelled.
		 * </p>
		 * 
		 * @param result
		 *            The result of the operation computed by {@link #doInBackground}.
		 * 
		 * @see #onPreExecute
		 * @see #doInBackground
		 * @see #onCancelled()
		 */
		@SuppressWarnings("unused")
		protected abstract void onPostExecute(Result result);

		/**
		 * Runs on the UI thread after {@link #publishProgress} is invoked. The specified values are the values passed to
		 * {@link #publishProgress}.
		 * 
		 */
		protected void onProgressUpdate(Object... values) {
			// Integer values are dialog ids for showDialog. One arriving while mainActivity is
			// null ends in a RuntimeException. ProgressStatus values are skipped while no main
			// form is known. Other types are ignored.
			for (Object value : values) {
				try {
					if (value instanceof Integer) {
						Integer v = (Integer) value;
						mainActivity.showDialog(v);
					}
					if (value instanceof ProgressStatus) {
						if (mainActivity != null) {
							mainActivity.onProgressUpdate(((ProgressStatus) value));
						}
					}
				}
				// showDialog may throw this exception if an activity is in a state but a step change occurs
				catch (WindowManager.BadTokenException e) {
					// if cancelled it does not really matter and we can swallow it, 
					// otherwise this is bad, very bad
					if (!isCancelled())
						throw new RuntimeException(e);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}

			}
		}

		/**
		 * Runs on the UI thread after {@link #cancel(boolean)} is invoked and {@link #doInBackground()} has finished.
		 * 
		 * @see #cancel(boolean)
		 * @see #isCancelled()
		 */
		protected void onCancelled() {
		}

		public final boolean isCancelled() {
			return mFuture.isCancelled();
		}

		/**
		 * 
		 * @param mayInterruptIfRunning
		 *            <tt>true</tt> if the thread executing this task should be interrupted; otherwise, in-progress tasks are allowed to
		 *            complete
		 * @return <tt>false</tt> if the task could not be cancelled, typically because it has already completed normally; <tt>true</tt>
		 *         otherwise
		 */
		public final boolean cancel(boolean mayInterruptIfRunning) {
			return mFuture.cancel(mayInterruptIfRunning);
		}

		/**
		 * Waits if necessary for the computation to complete, and then retrieves its result.
		 * 
		 * @return The computed result.
		 * 
		 * @throws InterruptedException
		 *             If the current thread was interrupted while waiting.
		 * @throws ExecutionException
		 *             If the computation threw an exception.
		 */
		public final Result get() throws InterruptedException, ExecutionException {
			return mFuture.get();
		}

		/**
		 * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if available.
		 * 
		 * @param timeout
		 *            The maximum time to wait.
		 * @param unit
		 *            The time unit of the timeout argument.
		 * 
		 * @return The computed result.
		 * 
		 * @throws InterruptedException
		 *             If the current thread was interrupted while waiting.
		 * @throws ExecutionException
		 *             If the computation threw an exception.
		 * @throws TimeoutException
		 *             If the wait timed out.
		 */
		public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
		        TimeoutException {
			return mFuture.get(timeout, unit);
		}

		private Sequencer<Result> execute() {

			// Allows exactly one execute() per instance, so each run needs a new Sequencer.
			if (mStatus != Status.PENDING) {
				switch (mStatus) {
					case RUNNING:
						throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
					case FINISHED:
						throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
						        + "(a task can be executed only once)");
				}
			}

			mStatus = Status.RUNNING;
			// Runs on the caller's thread before submission, so it always precedes doInBackground.
			onPreExecute();
			sExecutor.execute(mFuture);
			return this;
		}

		/**
		 * This method can be invoked from {@link #doInBackground} to publish updates on the UI thread while the background computation is
		 * still running. Each call to this method will trigger the execution of
		 * {@link #onProgressUpdate(Object...)} on the UI thread.
		 * 
		 * @param values
		 *            The progress values to update the UI with.
		 * 
		 * @see #onProgressUpdate(Object...)
		 * @see #doInBackground()
		 */
		protected final void publishProgress(Object... values) {
			// The values array itself becomes mData, so onProgressUpdate sees the same elements in
			// the same order.
			sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new SequenceResult<Object>(Sequencer.this, values)).sendToTarget();
		}

		/**
		 * Runs on the handler thread. Only this path sets FINISHED.
		 */
		private void finish(Result result) {
			if (isCancelled()) {
				result = null;
			}
			onPostExecute(result);
			mStatus = Status.FINISHED;
		}

		private final WorkerRunnable<Result>                        mWorker;
		private final FutureTask<Result>                            mFuture;

		/**
		 * Shows an {@link Activity} as both modal and MV controller aware. It returns when the Dialog calls its finish method.
		 * VERY IMPORTANT: <br>
		 * IT SHOULD BE CALLED WITHIN A STEP METHOD OF A SEQUENCER, or the call blocks.
		 * 
		 * @param activity
		 *            the class of the DialogView
		 * @param models
		 *            the arguments of the activity
		 * @return
		 * @throws InterruptedException
		 */
		public Serializable showModalActivity(Class<? extends Activity> activity, Serializable... models) throws InterruptedException {
			// Blocks the calling thread on this Sequencer's monitor until step() notifies it, so
			// it must not run on the UI thread. FLAG_ACTIVITY_NEW_TASK is required because the
			// intent starts from the application context.
			Intent intent = new Intent(Controller.this, activity);

			Bundle bundle = new Bundle();
			if (models != null && models.length > 0)
				bundle.putSerializable("args", models);

			// The "modal" extra makes DialogView register in modalFormsToCancelMap and pass its
			// result to step() when it finishes.
			bundle.putBoolean("modal", true);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);

			synchronized (Sequencer.this) {
				stepped = false;
			}

			startActivity(intent);

			// noinspection SynchronizationOnLocalVariableOrMethodParameter
			synchronized (Sequencer.this) {
				modalWait = true;
				while (!stepped)
					Sequencer.this.wait();
				// A cancelling step() before the wait interrupts this thread; wait() would have thrown.
				if (Thread.interrupted())
					throw new InterruptedException();
				modalWait = false;
			}

			// Whatever step() last stored; null if the form finished without a result.
			return (Serializable) this.sequencedResult;
		}

		
		/**
		 * Shows an {@link Activity} as both modal and MV controller aware. It returns when the activity calls its finish method.
		 * It does not set the ModalActivity flag in the returned intent and therefore cancel on destroy will have no effect.
		 * IT SHOULD BE CALLED WITHIN A STEP METHOD OF A SEQUENCER, or the call blocks.
		 * 
		 * @param intent
		 *            the intent to use to launch the modal activity.
		 * @return
		 * @throws InterruptedException
		 */
		public Serializable showVoidModalActivity(Intent intent) throws InterruptedException {
			// No "modal" extra is set, so DialogView will not call step() by itself. mainActivity
			// must be non-null here.
			synchronized (Sequencer.this) {
				stepped = false;
			}

			mainActivity.startActivityForResult(intent, Controller.VoidModalActivityRequestCode);

			synchronized (Sequencer.this) {
				modalWait = true;
				while (!stepped)
					Sequencer.this.wait();
				// A cancelling step() before the wait interrupts this thread; wait() would have thrown.
				if (Thread.interrupted())
					throw new InterruptedException();
				modalWait = false;
			}

			return (Serializable) this.sequencedResult;
		}
		
		
		/**
		 * Shows a modal message form as a dialog. It returns when the Dialog calls its finish method.
		 * VERY IMPORTANT: <br>
		 * IT SHOULD BE CALLED WITHIN A STEP METHOD OF A SEQUENCER, or the call blocks.
		 * 
		 * @param title
		 *            the title of the dialog
		 * @param message
		 *            the message of the dialog
		 * @param buttonText
		 *            the text of the button
		 * @throws InterruptedException
		 */
		public void showModalMessage(String title, String message, String buttonText) throws InterruptedException {
			showModalActivity(ShowMessageForm.class, title, message, buttonText);
		}

		/**
		 * Continues the sequencer execution feeding the step method of the sequencer with a result object.
		 * 
		 * @param o
		 *            the object to feed the <code>step(Object o)</code>
		 */
		public synchronized void step(Object o) {
			// A null result means the form closed without a value. The sequence is cancelled with
			// interruption, so a worker waiting in showModalActivity is interrupted rather than
			// returning null.
			if (o == null)
				cancel(true);
			this.sequencedResult = o;
			this.stepped = true;
			// Wakes the single worker that can be waiting on this monitor.
			this.notify();
		}

		public void showProgress(String title, String message) throws InterruptedException {
			// Also stored on the controller, so getProgressStatus() returns the latest published
			// state.
			progressStatus = new ProgressStatus(title, message);
			publishProgress(progressStatus);
			VASLogger.i(getClass(), "showProgress " + title + " " + message);
		}
		
		public void updateProgress(String title, String message, int progress, int max) throws InterruptedException {
			progressStatus = new ProgressStatus(title, message, progress, max);
			publishProgress(progressStatus);
			VASLogger.i(getClass(), "updateProgress " + message + " " + progress + " " + max);
		}
		
		public void indeterminateProgress(String title, String message) throws InterruptedException {
			progressStatus = new ProgressStatus(title, message, 0, ProgressStatus.INDETERMINATE);
			publishProgress(progressStatus);
			VASLogger.i(getClass(), "indeterminateProgress " + message);
		}

		public void updateProgress(String title) throws InterruptedException {
			progressStatus = new ProgressStatus(title);
			publishProgress(progressStatus);
			VASLogger.i(getClass(), "updateProgress " + title);
		}
		
		public void dismissProgress() {
			// A default ProgressStatus has maxValue GONE, which is how dismissal is expressed.
			progressStatus = new ProgressStatus();
			publishProgress(progressStatus);
			VASLogger.i(getClass(), "dismissProgress ");
		}

	}

	protected abstract void handleException(Throwable e);

	private static abstract class WorkerRunnable<Result> implements Callable<Result> {
	}

	@SuppressWarnings("rawtypes")
    private static class SequenceResult<Data> {
		@SuppressWarnings("unused")
		final Sequencer    mTask;
		final Data[]       mData;

		SequenceResult(Sequencer task, Data... data) {
			mTask = task;
			mData = data;
		}
	}

	private static class SequencerException {
		final Sequencer<?> mTask;
		final Throwable    mThrowable;

		SequencerException(Sequencer<?> task, Throwable throwable) {
			mTask = task;
			mThrowable = throwable;
		}
	}

	@SuppressWarnings("rawtypes")
	private static class InternalHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs on sHandler's thread. Each message carries its own Sequencer, so callbacks
			// reach the right instance even after a newer one replaced it.
			SequenceResult result;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					// There is only one result
					result = (SequenceResult) msg.obj;
					result.mTask.finish(result.mData[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					result = (SequenceResult) msg.obj;
					result.mTask.onProgressUpdate(result.mData);
					break;
				case MESSAGE_POST_CANCEL:
					result = (SequenceResult) msg.obj;
					result.mTask.onCancelled();
					break;
				case MESSAGE_POST_EXCEPTION:
					SequencerException exception = (SequencerException) msg.obj;
					exception.mTask.onThrowable(exception.mThrowable);
					break;
			}
		}
	}

	/**
	 * Cancels the previous sequencer and closes modal forms it may be waiting on before starting
	 * the new one. The new sequencer must be PENDING, otherwise execute() throws after the old one
	 * was already cancelled.
	 */
	public void startSequence(Sequencer<?> sequencer) {
		if (this.sequencer != null) {
			this.sequencer.cancel(true);
		}

		for (Activity a : modalFormsToCancelMap.values()) {
			try {
				a.finish();
			}
			catch (Throwable e) {
				// a WindowManager.BadTokenException could be generated, ignore it.
			}
		}


		this.sequencer = sequencer;
		
		// Only refreshes the main form while it is in the foreground.
		if (mainActivity != null && isActivityInForeground(Arrays.asList(mainActivity.getClass().getCanonicalName()))) {
			mainActivity.invalidate();
		}
		
		this.sequencer.execute();
	}

	/**
	 * The sequencer field stays set after cancelling, so status and name still report it.
	 */
	public void stopSequence() {
		if (sequencer != null) {
			sequencer.cancel(true);
		}

		for (Activity a : modalFormsToCancelMap.values()) {
			try {
				a.finish();
			}
			catch (Throwable e) {
				// a WindowManager.BadTokenException could be generated, ignore it.
			}
		}

		// automatically invalidates
		this.invalidate();
	}

	/**
	 * Without a sequencer the result is only printed.
	 */
	public void step(Object result) {
		if (this.sequencer != null)
			sequencer.step(result);
		else {
			System.out.println("Returned result = " + result);
		}
	}

	public void onActivityCreated(Activity activity, Bundle bundle) {
		if (activity instanceof MainForm) {
			mainActivity = (MainForm) activity;
		}

		// Only the presence of the key counts, not its value. Both maps are keyed by class, so a
		// second instance of the same form class replaces the first.
		boolean modal = bundle != null && bundle.containsKey("modal");
		if (modal) {
			modalFormsToCancelMap.put(activity.getClass(), activity);
		}
		else {
			nonmodalFormsToInvalidateMap.put(activity.getClass(), activity);
		}
	}

	public void onActivityPaused(Activity activity) {
	}
	
	public void onActivitySaveInstanceState(Activity activity, Bundle arg1) {
	}
	
	public void onActivityStarted(Activity activity) {
		if (activity instanceof MainForm) {
			mainActivity = (MainForm) activity;
		}
	}
	
	public void onActivityStopped(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
		if (activity instanceof MainForm) {
			mainActivity = (MainForm) activity;
		}
	}

	/**
	 * DialogView calls this only for modal forms.
	 */
	public void onActivityDestroyed(Activity activity) {
		// cancel the running sequencer when the root activity of the task is finishing
		if (activity.isTaskRoot() && activity.isFinishing() && sequencer != null) {
			sequencer.cancel(true);
		}
	}

	public ProgressStatus getProgressStatus() {
		return progressStatus;
	}
	
	public void invalidate() {
		if (mainActivity != null)
			mainActivity.invalidate();
	}

	public boolean isSequencerWaiting() {
		return modalWait;
	}

	/**
	 * Blocks until the sequencer completes. Throws the unchecked CancellationException if it was
	 * cancelled.
	 */
	public Object getSequencerResult() throws InterruptedException, ExecutionException {
		if (sequencer == null)
			return null;
		return sequencer.get();
	}

	public Activity getModalViewActivity(Class<? extends Activity> activityClass) {
		return modalFormsToCancelMap.get(activityClass);
	}

	public Activity getNonModalViewActivity(Class<? extends Activity> activityClass) {
		return nonmodalFormsToInvalidateMap.get(activityClass);
	}

	/**
	 * null when no sequencer was ever started. A cancelled one keeps reporting RUNNING.
	 */
	public Status getSequencerStatus() {
		return (sequencer == null) ? null : sequencer.mStatus;
	}

	public String getSequencerName() {
		return (sequencer == null) ? "NONE" : sequencer.name;
	}

	public void showActivity(Class<? extends Activity> activityClass, Serializable... models) {
		Intent intent = new Intent(this, activityClass);

		Bundle bundle = new Bundle();
		// With no models this is an empty array, so the form's args is replaced by an empty array
		// rather than left untouched.
		bundle.putSerializable("args", models);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	
	public void showMessage(String title, String message, String buttonText) {
		showActivity(ShowMessageForm.class, title, message, buttonText);
	}

	public void showDuplicateEidsDialog(HashMap<Long, String> eids) {
		showActivity(DuplicatedEidDialogK.class, eids);
	}

}
