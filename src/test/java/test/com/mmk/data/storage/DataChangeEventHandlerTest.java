package test.com.mmk.data.storage;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.storage.DataChangeEventHandler;
import com.pellalix.data.storage.DataChangedEvent;
import com.pellalix.data.storage.DataChangedListener;

import org.junit.Test;
import org.mockito.Mockito;

public class DataChangeEventHandlerTest {

	@Test
	public void events_reach_synchronous_listeners_at_once_and_asynchronous_ones_from_the_queue() {
		ApplicationContext app = Mockito.mock(ApplicationContext.class);
		// A plain mock would return null from getMutex, so a real object is supplied.
		Mockito.when(app.getMutex()).thenReturn(new Object());
		DataChangeEventHandler handler = new DataChangeEventHandler(app);
		DataChangedListener sync = Mockito.mock(DataChangedListener.class);
		DataChangedListener async = Mockito.mock(DataChangedListener.class);
		DataChangedListener failing = Mockito.mock(DataChangedListener.class);
		Mockito.when(async.isDataChangedListenerAsynchronous()).thenReturn(true);
		Mockito.doThrow(new IllegalStateException()).when(failing).dataChanged(Mockito.any());
		handler.addListener(sync);
		handler.addListener(async);
		handler.addListener(failing);
		DataChangedEvent event = new DataChangedEvent();
		handler.fireDataChangeEvent(event);
		// The synchronous listener has the event, in a one-element array, by the time fire
		// returns.
		Mockito.verify(sync).dataChanged(new DataChangedEvent[] {event});
		// The asynchronous listener is not called from fireDataChangeEvent itself.
		Mockito.verify(async, Mockito.never()).dataChanged(Mockito.any());
		// It receives the event from the queue within three seconds.
		Mockito.verify(async, Mockito.timeout(3000)).dataChanged(new DataChangedEvent[] {event});
		handler.fireDataChangeEvent(new DataChangedEvent());
		// The exception from the failing listener does not stop later deliveries.
		Mockito.verify(sync, Mockito.times(2)).dataChanged(Mockito.any());
		// After two events this is times(1), so the listener that threw is expected not to be
		// called again.
		Mockito.verify(failing).dataChanged(Mockito.any());
		handler.dispose();
	}
}
