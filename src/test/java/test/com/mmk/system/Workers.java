package test.com.mmk.system;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNull;

/**
 * Threads of a pool test: started here, joined in {@link #join()}, which fails
 * the test when an assertion failed in one of them.
 */
class Workers {

	private final List<Thread> threads = new ArrayList<>();
	private final AtomicReference<Throwable> failure = new AtomicReference<>();

	void start(Thread t) {
		// The handler is set before start, so nothing thrown by the thread is missed; a later
		// failure overwrites an earlier one.
		t.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
		threads.add(t);
		t.start();
	}

	void join() throws InterruptedException {
		for (Thread t : threads)
			t.join();
		// Joining every thread first ensures that any failure has been recorded before it is read.
		assertNull("A thread failed: " + failure.get(), failure.get());
	}
}
