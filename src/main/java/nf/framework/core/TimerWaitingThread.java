package nf.framework.core;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a screen's start-up work off the main thread and keeps the screen up for at least a given
 * time: the work runs first, the thread then sleeps out the rest of the time, and the result step
 * runs on the main thread, unless the work answered that it has finished the screen itself.
 */
public class TimerWaitingThread extends Thread {

	public interface ITimerWaitingThreadInter {
		/**
		 * The work, on this thread. True when it has already left the screen (e.g. opened another
		 * one), so onUIPostExecute is skipped.
		 */
		boolean onAysncPreExecute();

		/** A progress report, on the main thread; see onProgressParam. */
		void onUIProgressParam(String progressParam, long time);

		/** The result step, on the main thread, once the work is done and the time is up. */
		void onUIPostExecute();
	}

	private final Handler handler;
	private final long waitTime;
	private final ITimerWaitingThreadInter inter;

	/**
	 * @param waitTime the least time, in ms, from start() to onUIPostExecute
	 */
	public TimerWaitingThread(Context context, long waitTime, ITimerWaitingThreadInter inter) {
		this.handler = new Handler(context.getMainLooper());
		this.waitTime = waitTime;
		this.inter = inter;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		boolean finished = inter.onAysncPreExecute();
		long rest = waitTime - (System.currentTimeMillis() - start);
		if (rest > 0) {
			try {
				Thread.sleep(rest);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (!finished) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					inter.onUIPostExecute();
				}
			});
		}
	}

	/**
	 * Called by the work to report progress; the interface's onUIProgressParam gets it on the main
	 * thread.
	 */
	public void onProgressParam(final String progressParam, final long time) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				inter.onUIProgressParam(progressParam, time);
			}
		});
	}
}
