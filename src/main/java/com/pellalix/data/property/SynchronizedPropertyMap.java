/*
 * Wraps a PropertyMap so that each Map and PropertyMap operation holds one lock and forwards the
 * call to the backing map inside a synchronized block. The lock is the wrapper itself, so code
 * that synchronizes on this instance excludes every method here. The key, entry and value views
 * are fetched from the backing map on their first request under the lock, cached, and then
 * returned as the backing map's own objects. Serialization writes the fields while holding the
 * same lock.
 */
package com.pellalix.data.property;

import com.pellalix.data.IProperty;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

public class SynchronizedPropertyMap
implements Map<Long, IProperty<?>>, Serializable, PropertyMap
{
    /**
     * Fixed stream id, checked when a serialized instance is read back.
     */
    private static final long serialVersionUID = 487447009682186044L;

    /**
     * Every call is forwarded to this map, and being final it is never replaced after
     * construction.
     */
    protected final PropertyMap m;     // Backing Map
    protected final Object      mutex; // Object on which to synchronize

    public SynchronizedPropertyMap(int initialCapacity, float loadFactor)
    {
        // Creates the backing map itself from the given capacity and load factor.
        this(new PropertyMapImpl(initialCapacity, loadFactor));
    }

    public SynchronizedPropertyMap(PropertyMap m)
    {
        // A null map fails here with NullPointerException instead of on first use.
        this.m = Objects.requireNonNull(m);
        mutex = this;
    }

    public int size()
    {
        synchronized(mutex) {return m.size();}
    }

    public boolean isEmpty()
    {
        synchronized(mutex) {return m.isEmpty();}
    }

    public boolean containsKey(Object key)
    {
        synchronized(mutex) {return m.containsKey(key);}
    }

    public boolean containsValue(Object value)
    {
        synchronized(mutex) {return m.containsValue(value);}
    }

    public IProperty<?> get(Object key)
    {
        synchronized(mutex) {return m.get(key);}
    }

    public IProperty<?> put(Long key, IProperty<?> value)
    {
        synchronized(mutex) {return m.put(key, value);}
    }

    public IProperty<?> remove(Object key)
    {
        synchronized(mutex) {return m.remove(key);}
    }

    public void putAll(Map<? extends Long, ? extends IProperty<?>> map)
    {
        synchronized(mutex) {m.putAll(map);}
    }

    public void clear()
    {
        synchronized(mutex) {m.clear();}
    }

    /**
     * These are not serialized, so after deserialization each is null again and is fetched from
     * the backing map on its next request.
     */
    private transient Set<Long> keySet;
    private transient Set<Map.Entry<Long, IProperty<?>>> entrySet;
    private transient Collection<IProperty<?>> values;

    public Set<Long> keySet()
    {
        synchronized(mutex) {
            // Fetched once under the lock; every later call returns that same cached object rather
            // than asking the backing map again.
            if (keySet == null) keySet = m.keySet();
            return keySet;
        }
    }

    public Set<Map.Entry<Long, IProperty<?>>> entrySet()
    {
        synchronized(mutex) {
            if (entrySet == null) entrySet = m.entrySet();

            return entrySet;
        }
    }

    public Collection<IProperty<?>> values()
    {
        synchronized(mutex) {
            if (values == null) values = m.values();

            return values;
        }
    }

    public boolean equals(Object o)
    {
        // The identity check runs first, without the lock; otherwise the result is the backing
        // map's equals against o, so this wrapper equals any map that its backing map equals.
        if (this == o) return true;

        synchronized(mutex) {return m.equals(o);}
    }

    public int hashCode()
    {
        synchronized(mutex) {return m.hashCode();}
    }

    public String toString()
    {
        synchronized(mutex) {return m.toString();}
    }

    // Override default methods in Map
    public IProperty<?> getOrDefault(Object key, IProperty<?> defaultValue)
    {
        synchronized(mutex) {return m.getOrDefault(key, defaultValue);}
    }

    public void forEach(BiConsumer<? super Long, ? super IProperty<?>> action)
    {
        // The action runs inside the lock, so other threads calling this wrapper wait until the
        // iteration ends.
        synchronized(mutex) {m.forEach(action);}
    }

    public void replaceAll(BiFunction<? super Long, ? super IProperty<?>, ? extends IProperty<?>> function)
    {
        synchronized(mutex) {m.replaceAll(function);}
    }

    public IProperty<?> putIfAbsent(Long key, IProperty<?> value)
    {
        synchronized(mutex) {return m.putIfAbsent(key, value);}
    }

    public boolean remove(Object key, Object value)
    {
        synchronized(mutex) {return m.remove(key, value);}
    }

    public boolean replace(Long key, IProperty<?> oldValue, IProperty<?> newValue)
    {
        synchronized(mutex) {return m.replace(key, oldValue, newValue);}
    }

    public IProperty<?> replace(Long key, IProperty<?> value)
    {
        synchronized(mutex) {return m.replace(key, value);}
    }

    public IProperty<?> computeIfAbsent(Long key, Function<? super Long, ? extends IProperty<?>> mappingFunction)
    {
        synchronized(mutex) {return m.computeIfAbsent(key, mappingFunction);}
    }

    public IProperty<?> computeIfPresent(Long key,
                                        BiFunction<? super Long, ? super IProperty<?>, ? extends IProperty<?>> remappingFunction)
    {
        synchronized(mutex) {return m.computeIfPresent(key, remappingFunction);}
    }

    public IProperty<?> compute(Long key,
                               BiFunction<? super Long, ? super IProperty<?>, ? extends IProperty<?>> remappingFunction)
    {
        synchronized(mutex) {return m.compute(key, remappingFunction);}
    }

    public IProperty<?> merge(Long key, IProperty<?> value,
                             BiFunction<? super IProperty<?>, ? super IProperty<?>, ? extends IProperty<?>> remappingFunction)
    {
        synchronized(mutex) {return m.merge(key, value, remappingFunction);}
    }

    /**
     * Holding the lock keeps other threads from changing the backing map while the fields are
     * written.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        synchronized(mutex) {s.defaultWriteObject();}
    }

    public IProperty<?> getByPropertyId(long propertyId)
    {
        synchronized (mutex)
        {
            return m.getByPropertyId(propertyId);
        }
    }

    public IProperty<?> put(IProperty<?> o)
    {
        synchronized (mutex)
        {
            return m.put(o);
        }
    }

    public void removeIf(Predicate<IProperty<?>> predicate)
    {
        synchronized (mutex)
        {
            m.removeIf(predicate);
        }
    }

    /**
     * The overload is chosen by argument type: get(5L) with a primitive long lands here, while a
     * boxed Long or any other Object goes to get(Object), the plain key lookup.
     */
    public IProperty<?> get(long propertyTypeId)
    {
        synchronized (mutex)
        {
            return m.get(propertyTypeId);
        }
    }


}
