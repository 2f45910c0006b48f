/*
 * Receives event batches; the flag picks immediate or timer-queued delivery.
 */
package com.pellalix.data.storage;

import java.util.EventListener;

public interface DataChangedListener extends EventListener
{
    void dataChanged(DataChangedEvent[] dataChangedEvent);

    boolean isDataChangedListenerAsynchronous();
}
