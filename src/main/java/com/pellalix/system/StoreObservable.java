/*
 * Keeps a synchronized map from each attached listener to the set of long ids it registered with;
 * attaching a listener again replaces its set.
 */
package com.pellalix.system;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class StoreObservable<T> {
	
	protected Map<StoreChangedListener<T>, Set<Long>> listeners = Collections.synchronizedMap(new HashMap<>());

	protected abstract void cache();
	
	public void attach(StoreChangedListener<T> listener, Set<Long> services) {
		listeners.put(listener, services);
	}
	
	public void detach(StoreChangedListener<T> listener) {
		listeners.remove(listener);
	}
}
