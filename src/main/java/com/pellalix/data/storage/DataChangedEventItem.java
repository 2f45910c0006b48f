/*
 * Records one entry of a DataChangedEvent: the changed object's class, its id, whether only its
 * properties changed, and the ActionObject describing the change; the class is fixed at
 * construction, while the other three have setters.
 */
package com.pellalix.data.storage;

public class DataChangedEventItem
{
    private Class<?> clazz;

    private long objectId;

    private boolean onlyProperties;

    private ActionObject action;

    public DataChangedEventItem(Class<?> clazz, long _objectId, boolean _onlyProperties, ActionObject _a)
    {
        this.clazz = clazz;
        objectId = _objectId;
        onlyProperties = _onlyProperties;
        action = _a;
    }

    public Class<?> getClazz()
    {
        return clazz;
    }

    public long getObjectId()
    {
        return objectId;
    }

    /**
     * Reads the onlyProperties field, which setPropertiesChanged writes.
     */
    public boolean getPropertiesChanged()
    {
        return onlyProperties;
    }

    public ActionObject getAction()
    {
        return action;
    }

    public void setObjectId(long _objectId)
    {
        objectId = _objectId;
    }

    public void setPropertiesChanged(boolean _propertiesChanged)
    {
        onlyProperties = _propertiesChanged;
    }

    public void setAction(ActionObject a)
    {
        action = a;
    }
}
