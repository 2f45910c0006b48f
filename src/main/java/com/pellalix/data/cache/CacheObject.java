/*
 * Lazily loaded value that is reloaded through refreshObject once its timeout has passed; the
 * static of methods wrap a Supplier in an anonymous subclass. getValue returns the value without
 * locking while it is fresh. Otherwise it reloads under the object's monitor, and markCacheTime
 * then sets the next deadline.
 */
package com.pellalix.data.cache;

import java.util.function.Supplier;

public abstract class CacheObject<T> {
    private static final long NANOSECONDS_IN_ONE_MILLI = 1000000l;
    /**
     * In milliseconds: 600000 ms is ten minutes, stored as 600000000000 ns after conversion.
     */
    protected static final long DEFAULT_TIMEOUT = 600000;
    
    public static <T> CacheObject<T> of(Supplier<T> supplier){
        return of(supplier,DEFAULT_TIMEOUT);
    }
    
    public static <T> CacheObject<T> of(Supplier<T> supplier, long cacheTimeoutInMilliseconds){
        return new CacheObject<T>(cacheTimeoutInMilliseconds) {
            @Override
            protected T refreshObject() {
                return supplier.get();
            }
        };
    }
    
    protected T value;
    private volatile long expirationTimeNano = -1;
    private final long cacheTimeoutNano;

    public CacheObject() {
        cacheTimeoutNano = DEFAULT_TIMEOUT * NANOSECONDS_IN_ONE_MILLI;
    }

    public CacheObject(long cacheTimeoutInMilliseconds) {
        // Any value above about 9.2e12 ms overflows this long product.
        cacheTimeoutNano = cacheTimeoutInMilliseconds * NANOSECONDS_IN_ONE_MILLI;
    }

    public T getValue() {
        if (!isCacheExpired()) {
            return value;
        }
        T val;
        synchronized (this) {
            // Check again
            if(isCacheExpired()) {
                synchronized(this) {
                    // Only one thread reloads; threads that were waiting on the monitor see the
                    // new deadline and skip refreshObject.
                    value = refreshObject();
                    markCacheTime();
                }
            }
            val = value;
        }
        return val;

    }

    protected boolean isCacheExpired() {
        if (System.nanoTime() > expirationTimeNano) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized void invalidateCache() {
        // Back to the starting value, so the next getValue goes through the reload path just like
        // the first call.
        expirationTimeNano = -1;
    }

    protected synchronized void markCacheTime() {
        expirationTimeNano = System.nanoTime() + cacheTimeoutNano;
    }

    protected abstract T refreshObject();
}
