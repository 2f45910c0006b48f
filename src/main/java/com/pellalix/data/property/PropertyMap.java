/*
 * Property map whose get takes a property type id, adding lookup by property id, a put that
 * derives its own key, and removal by predicate.
 */
package com.pellalix.data.property;

import com.pellalix.data.IProperty;

import java.util.Map;
import java.util.function.Predicate;

public interface PropertyMap extends Map<Long, IProperty<?>> {
    IProperty<?> getByPropertyId(long propertyId);
    IProperty<?> get(long propertyTypeId);

    IProperty<?> put(IProperty<?> property);
    void removeIf(Predicate<IProperty<?>> filter);
}
