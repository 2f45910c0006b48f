/*
 * Tracks field changes for a later database commit, keyed by field ID with the new value as text.
 * The changeField overloads record only real changes through addChangedField, which also serves
 * the bulk re-recording done before commit. Subclasses read and clear the map through the
 * protected accessors, and field values go through FieldKey objects.
 */
package com.pellalix.data;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.binding.FieldKey;
import com.pellalix.system.Identifiable;
import com.pellalix.util.StringTool;

import gnu.trove.map.hash.THashMap;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * This class provides basic methods for field handling during commit
 * transactions with database. Changed fields are collected by their key ID
 * together with their new value as string.
 */
public abstract class FieldProvider implements Identifiable {

    /**
     * ID value treated as unspecified; such objects skip re-evaluation before commit.
     */
    private static final long UNDEFINED = -1;

    /**
     * Field ID to new value text; a later change to the same field replaces the earlier entry.
     * Null until first accessed.
     */
    private Map<Long, String> changedFields;

    public FieldProvider() {
        changedFields = null;
    }

    protected final Map<Long, String> getChangedFields() {
        if (changedFields == null) {
            changedFields = new THashMap<>();
        }
        return changedFields;
    }

    private void addChangedField(final String key, final Object value) {
        addChangedField(FieldKey.getByKey(key, getClass()), value);
    }

    protected void addChangedField(final FieldKey key, final Object value) {
        getChangedFields().put(key.getId(), toString(value));
    }

    /**
     * Dates become SQL text through StringTool; anything else goes through string concatenation,
     * so null is stored as "null".
     */
    private static String toString(final Object object) {
        if (object instanceof Date) {
            return StringTool.toSQL((Date) object);
        }
        return "" + object;
    }

    protected void clearChangedFields() {
        getChangedFields().clear();
    }

    /**
     * Primitive overloads box both values and use the generic version, whose equals test compares
     * by value: 3 and 3 record nothing, while 3 and 4 record "4".
     */
    protected boolean changeField(final String fieldKey, final boolean oldValue, final boolean newValue) {
        return changeField(fieldKey, (Boolean) oldValue, (Boolean) newValue);
    }

    protected long changeField(final String fieldKey, final long oldValue, final long newValue) {
        return changeField(fieldKey, (Long) oldValue, (Long) newValue);
    }

    protected int changeField(final String fieldKey, final int oldValue, final int newValue) {
        return changeField(fieldKey, (Integer) oldValue, (Integer) newValue);
    }

    protected float changeField(final String fieldKey, final float oldValue, final float newValue) {
        return changeField(fieldKey, (Float) oldValue, (Float) newValue);
    }

    protected double changeField(final String fieldKey, final double oldValue, final double newValue) {
        return changeField(fieldKey, (Double) oldValue, (Double) newValue);
    }

    public <T> T changeField(final String fieldKey, final T oldValue, final T newValue) {
        // Equal references, including two nulls, or equal values return the old value without
        // recording; a change from null to a value is recorded.
        if (oldValue == newValue || oldValue != null && oldValue.equals(newValue)) {
            return oldValue;
        }
        addChangedField(fieldKey, newValue);
        return newValue;
    }

    /**
     * For an already stored item, records the current values of all writable
     * fields that are initialized from methods as changed.
     */
    protected final void reevaluateChangedFieldsBeforeCommit(final ApplicationContext app) {
        // Only for objects with a defined ID, every writable field whose value comes from a method
        // is recorded with its current value, changed or not.
        if (getId() != UNDEFINED) {
            FieldKey.getAllFieldKeysFromAnnotation(getClass()).stream() //
                .filter(f -> !f.isReadOnly() && f.isInitFromMethod())
                .forEach(f -> addChangedField(f, f.getValue(this, app)));
        }
    }

    public Object getFieldValue(final FieldKey fieldKey, final ApplicationContext context) {
        return fieldKey.getValue(this, context);
    }

    public void setFieldValue(final FieldKey fieldKey, final ApplicationContext context, final Object value) {
        fieldKey.setValue(this, context, value);
    }

    public Collection<FieldKey> getAllFieldKeys() {
        return FieldKey.getAllFieldKeys(getClass());
    }

    public final Object getField(final Object fieldKey) {
        return null;
    }

}
