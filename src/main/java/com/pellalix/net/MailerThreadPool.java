package com.pellalix.net;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MailerThreadPool {

	private static ThreadPoolExecutor threadPoolExecutor;
	
	static {
		// on rejection, wait a moment and try again
		RejectedExecutionHandler handler = new RejectedExecutionHandler()
		{
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
			{
				try
				{
					Thread.sleep(500);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				executor.execute(r);
			}
		};
		
		// Five core threads, up to 20, queue of 50: threads beyond five start only once the queue
		// is full. A rejected task waits 500 ms and is resubmitted on the submitting thread.
		threadPoolExecutor = new ThreadPoolExecutor(5, 20, 5    // Keep alive time
                , TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50), handler);
	}
	
	public static void execute(Runnable runnable) {
		threadPoolExecutor.execute(runnable);
	}

	public static Future<?> submit(Runnable runnable) {
		return threadPoolExecutor.submit(runnable);
	}
	
	public static boolean isFinished() {
		// If there are no more active tasks and the working queue is empty, the executor is done
		if (threadPoolExecutor.getActiveCount() == 0 && threadPoolExecutor.getQueue().size() == 0) {
			return true;
		}
		
		return false;
	}
		
}
