/*
 * Extends the user context with the service id, locale, default date format and default
 * measurement system. Adds typed lookup of repositories, stores and store providers by item class,
 * and int, long and string properties keyed by a property id. Also exposes a shared mutex object.
 */
package com.pellalix.core;

import com.pellalix.data.DatabaseItem;
import com.pellalix.data.MeasurementSystem;
import com.pellalix.data.Repository;
import com.pellalix.data.StoreProvider;
import com.pellalix.data.store.Store;
import com.pellalix.system.Identifiable;

import java.text.DateFormat;
import java.util.Locale;

public interface ApplicationContext extends UserContext {
    @Override
    long getUserId();

    long getServiceId();

    Locale getLocale();

    DateFormat getDefaultDateFormat();

    <T extends DatabaseItem> Repository<T> getRepository(Class<T> clazz);

    <T extends Identifiable> Store<T> findStore(Class<T> clazz);

    MeasurementSystem getDefaultMeasurementUnit();

    int getIntProperty(Long propertyId);

    long getLongProperty(Long propertyId);

    String getStringProperty(Long propertyId);

    Object getMutex();

    <T extends Identifiable> StoreProvider<T>  findStoreProvider(Class<T> clazz);
}
