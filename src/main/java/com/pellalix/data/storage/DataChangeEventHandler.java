package com.pellalix.data.storage;

import com.pellalix.core.ApplicationContext;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.logging.Logger;

/**
 * 
 * This is a queue based Data changed sender.
 * 
 * This will first fire synchronized event listeners
 * and then the Asynchronous.
 * 
 * If a listener throws an exception then it
 * is removed from the Source list.
 * 
 */
public class DataChangeEventHandler
{
    private static Logger logger = Logger.getLogger("com.pellalix");

    /**
     * The LinkedHashSet keeps firing order. The same event object added twice while queued is
     * delivered once.
     */
    private Collection<DataChangedEvent> dataChangedEventQueue = Collections
            .synchronizedSet(new LinkedHashSet<DataChangedEvent>());

    private Collection<DataChangedListener> dataChangedListeners = Collections
            .synchronizedSet(new HashSet<DataChangedListener>());

    private ApplicationContext app;

    private DataChangedTimerTask dataChangedTimerTask;

    /**
     * The daemon timer does not keep the JVM alive. The queue is first processed after 500 ms,
     * then 150 ms after each previous run.
     */
    public DataChangeEventHandler(ApplicationContext app)
    {
        this.app = app;
        dataChangedTimerTask = new DataChangedTimerTask(this);
        Timer dataChangedTimer = new Timer(true);
        dataChangedTimer.schedule(dataChangedTimerTask, 500l, 150l);
    }

    public void addListener(DataChangedListener dataChangedListener)
    {
        dataChangedListeners.add(dataChangedListener);
    }

    public void removeListener(DataChangedListener dataChangedListener)
    {
        dataChangedListeners.remove(dataChangedListener);
    }

    /**
     * Synchronous listeners run on the caller's thread before the event is queued, so they always
     * see it before any asynchronous listener. Locks are taken as app mutex, then the listener
     * set.
     */
    public void fireDataChangeEvent(DataChangedEvent dataChangedEvent)
    {
        // Push the notification to Single Threaded Synchronous listeners immediately.
        synchronized(app.getMutex())
        {
            synchronized(dataChangedListeners)
            {
                // Iterate over a snapshot, failing listeners are removed while pushing
                for (DataChangedListener dataChangedListener : dataChangedListeners.toArray(new DataChangedListener[0]))

                    pushEventsToSynchronousListener(dataChangedListener, new DataChangedEvent[] {dataChangedEvent});
            }
        }

        // Add the notification into a queue to be processed later asynchronously.
        dataChangedEventQueue.add(dataChangedEvent);
    }

    /**
     * Runs on the timer thread. The queue is drained and cleared under its own lock, and that lock
     * is released before delivery. Events fired during delivery therefore wait for the next run.
     */
    protected void processQueue()
    {
        DataChangedEvent[] _dataChangedEventArray = null;
        synchronized(dataChangedEventQueue)
        {
            // If there are event(s) in the queue to be pushed
            if (dataChangedEventQueue.size() > 0)
            {
                _dataChangedEventArray = dataChangedEventQueue.toArray(new DataChangedEvent[0]);
                dataChangedEventQueue.clear();
            }
        }

        if (_dataChangedEventArray != null)
        {
            synchronized(app.getMutex())
            {
                if (app != null)
                {
                    // Each asynchronous listener receives the whole batch in one call, in firing
                    // order.
                    for (DataChangedListener dataChangedListener : dataChangedListeners.toArray(new DataChangedListener[0]))
                        pushEventsToAsynchronousListener(dataChangedListener, _dataChangedEventArray);
                }
            }
        }
    }

    private void pushEventsToSynchronousListener(DataChangedListener dataChangedListener,
                                                DataChangedEvent[] dataChangedEvent)
    {
        if (dataChangedListener.isDataChangedListenerAsynchronous() == false)
            pushEvents(dataChangedListener, dataChangedEvent);
    }

    private void pushEventsToAsynchronousListener(DataChangedListener dataChangedListener,
                                                 DataChangedEvent[] dataChangedEvent)
    {
        if (dataChangedListener.isDataChangedListenerAsynchronous())
            pushEvents(dataChangedListener, dataChangedEvent);
    }

    /**
     * Only Exception is caught; an Error still propagates to the caller or the timer thread. A
     * listener that is removed gets no further events until it is added again.
     */
    private void pushEvents(DataChangedListener dataChangedListener, DataChangedEvent[] dataChangedEvent)
    {
        try
        {
            dataChangedListener.dataChanged(dataChangedEvent);
        }
        catch(Exception e)
        {
            // A listener that throws an exception is removed from the list.
            logger.warning("Event listener " + dataChangedListener + " has an error, we're removing it from the list! "
                    + e);

            dataChangedListeners.remove(dataChangedListener);
        }
    }

    /**
     * Stops later queue processing. Events still queued are not delivered.
     */
    public void dispose()
    {
        dataChangedTimerTask.dispose();
    }
}
