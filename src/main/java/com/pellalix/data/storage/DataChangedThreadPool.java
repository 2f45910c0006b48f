/*
 * Shares one static pool of at most ten worker threads and a queue of 2000 tasks for DataChanged
 * work; execute and submit hand tasks straight to it.
 */
package com.pellalix.data.storage;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Application thread pool for DataChanged tasks.
 * 
 */
public class DataChangedThreadPool
{
    private static Logger logger = Logger.getLogger("com.pellalix.BookingManager");

    private static ThreadPoolExecutor threadPoolExecutor;

    static
    {
        // When both the threads and the queue are full, the submitting thread sleeps 50 ms and
        // submits again, which re-enters this handler while the pool is still full, so callers
        // block instead of losing tasks; an interrupt is printed and the retry still runs.
        RejectedExecutionHandler _rejectedExecutionHandler = new RejectedExecutionHandler()
        {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
            {
                try
                {
                    logger.log(Level.WARNING, "Thread pool is full! Execution is blocked ");
                    Thread.sleep(50);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                executor.execute(r);
            }
        };
        threadPoolExecutor = new ThreadPoolExecutor(10, 10, 10000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(2000), _rejectedExecutionHandler);

        // Lets even the ten core threads exit after 10 seconds idle, so the pool keeps no threads
        // while unused.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable)
    {
        threadPoolExecutor.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable)
    {
        return threadPoolExecutor.submit(runnable);
    }
}
