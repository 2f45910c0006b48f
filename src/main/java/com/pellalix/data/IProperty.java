package com.pellalix.data;

import com.pellalix.core.ApplicationContext;
import com.pellalix.system.Identifiable;

import java.util.Date;
import java.util.Locale;

/**
 * Interface dedikovany pro properties ukladane v db
 *
 * @see Identifiable
 */
public interface IProperty<T> extends Identifiable {

    /**
     * Unique system id
     *
     * @return
     */
    public long getId();

    public abstract long getPropertyTypeId();

    /**
     * getDataTypeClass exists because T is erased at runtime and cannot be read from the value's
     * generic type.
     */
    public abstract T getValue();

    /**
     * Get generic type of value
     *
     * @return
     */
    public Class<T> getDataTypeClass();

    public abstract boolean setValue(T value);

    public abstract boolean delete();

    /**
     * The primitive getters cannot return null. The boxed variants next to them can.
     */
    public abstract Date getDateObjectValue();

    public abstract boolean getBooleanValue();

    public abstract Boolean getBooleanObjectValue();

    public abstract int getIntValue();

    public abstract Integer getIntegerObjectValue();

    public abstract long getLongValue();

    public abstract Long getLongObjectValue();

    public abstract float getFloatValue();

    public abstract Float getFloatObjectValue();

    public abstract double getDoubleValue();

    public abstract Double getDoubleObjectValue();

    public abstract String getStringValue();

    public abstract String getRawDataString();

    /**
     * Get comment
     *
     * @return
     */
    public String getComment();

    /**
     * Get value to display
     *
     * @return
     */
    public String getDisplayValue();

    /**
     * Get value to display
     *
     * @param locale
     * @return
     */
    public String getDisplayValue(Locale locale);

    /**
     * Get value to display for context and locale
     *
     * @param context Context of property
     * @param locale
     * @return
     */
    public String getDisplayValue(ApplicationContext context, Locale locale);

    public String getDisplayValue(Locale locale, boolean withUnitAbbreviation);

    public String getDisplayValueWithoutUnit();

    public String getDisplayValueWithoutUnit(Locale locale);

    /**
     * The translation getters come in string language-code and Locale forms.
     */
    public String getTranslationId();

    public String getTranslation(String langIso3);

    public String getTranslation(Locale locale);

    public String getTranslation(Locale locale, boolean systemPropertyUnit);

    public boolean deleteTranslation(String langIso3);

    public boolean deleteAllTranslations();

    public void setComment(String commentProperty);

    public boolean setTranslation(Locale systemLocale, String value);

    /**
     * Sets id, raw value, unit and comment in one call.
     */
    public void init(long id, String value, long unitId, String comment);

    public void setPropertyType(long id);

    public String toString();

    public void commit();

    /**
     * Reload value from db
     */
    public void reload();

    public abstract String getTable();

    public abstract boolean isProperty();

    public Pair<Long, Byte> getMasterObjectIdentifier();

    /**
     * The modified flag pairs with commit and reload: commit persists the pending change and
     * reload reads the stored value again.
     */
    public abstract void setModified(boolean is);

    /**
     * Property value was modified, but not commited
     *
     * @return
     */
    public boolean getModified();

    /**
     * getValueOrDefault depends on this test to decide when to return the type's default.
     */
    public boolean hasEmptyValue();

    /**
     * Return property value or defaultural value if property is empty
     *
     * @return Property value, default specific value for each property type
     */
    public T getValueOrDefault();
}
