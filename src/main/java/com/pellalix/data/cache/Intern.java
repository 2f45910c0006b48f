/*
 * Canonicalizes equal values so callers share one instance: intern returns the first equal value
 * still held, and otherwise stores and returns the argument. Both keys and values are weak, so
 * values no longer in use can be collected. A static registry keeps one Intern per class, creates
 * it on first request, and preloads the String, Float, Integer, Double and Long instances.
 */
package com.pellalix.data.cache;

import gnu.trove.map.hash.THashMap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class Intern<T> {

    /**
     * Key and value are the same object; the WeakReference value keeps the map from holding its
     * own key strongly. Each instance starts with capacity 1000003.
     */
    private final WeakHashMap<T, WeakReference<T>> internCache = new WeakHashMap<>(1000003);

    public T intern(T value) {
        T cValue;
        synchronized(internCache) {
            WeakReference<T> cached = internCache.get(value);
            // The reference may already be cleared while the key entry is still present; in that
            // case the argument replaces it.
            if (cached != null && (cValue = cached.get()) != null) {
                return cValue;
            }
            internCache.put(value, new WeakReference<>(value));
            return value;
        }
    }
    
    public int size() {
        synchronized(internCache) {
            return internCache.size();
        }
    }

    /**
     * Must be declared before the static fields below, whose initializers call getIntern during
     * class initialization.
     */
    private static Map<Class, Intern> interns = new THashMap<>();

    public static void clearAll() {
        synchronized (interns) {
            for (Intern<?> intern : interns.values()) {
                intern.internCache.clear();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public static <T> Intern<T> getIntern(Class<T> clazz) {
        synchronized (interns) {
            Intern<T> intern = (Intern<T>) interns.get(clazz);
            if (intern == null) {
                intern = new Intern<T>();
                interns.put(clazz, intern);
            }
            return intern;
        }
    }

    private static volatile Intern<String> stringIntern = getIntern(String.class);

    private static volatile Intern<Float> floatIntern = getIntern(Float.class);

    private static volatile Intern<Integer> integerIntern = getIntern(Integer.class);

    private static volatile Intern<Double> doubleIntern = getIntern(Double.class);

    private static volatile Intern<Long> longIntern = getIntern(Long.class);

    public static Intern<String> getString() {
        return stringIntern;
    }

    public static Intern<Float> getFloat() {
        return floatIntern;
    }

    public static Intern<Integer> getInteger() {
        return integerIntern;
    }

    public static Intern<Double> getDouble() {
        return doubleIntern;
    }

    public static Intern<Long> getLong() {
        return longIntern;
    }

}
