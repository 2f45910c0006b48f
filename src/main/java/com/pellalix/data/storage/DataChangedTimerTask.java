package com.pellalix.data.storage;

import java.util.TimerTask;

/**
 * 
 * This is task that is run periodically to process the
 * queued data changed events.
 * 
 */
public class DataChangedTimerTask extends TimerTask
{
    private DataChangeEventHandler dataChangeEventHandler;

    public DataChangedTimerTask(DataChangeEventHandler dataChangeEventHandler)
    {
        this.dataChangeEventHandler = dataChangeEventHandler;
    }

    @Override
    public void run()
    {
        dataChangeEventHandler.processQueue();
    }

    public void dispose()
    {
        // After cancel, run is not scheduled again, and the handler reference is released.
        cancel();
        dataChangeEventHandler = null;
    }
}
