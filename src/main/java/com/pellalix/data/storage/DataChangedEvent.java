/*
 * Represents a change notification: a type, an optional source object, and a growing list of
 * items, each naming a changed class, an object id, an only-properties flag and an action record.
 * Producers add items with addChangedClassName, and listeners either read the list or ask
 * isChanged about a class.
 */
package com.pellalix.data.storage;

import java.util.Vector;

public class DataChangedEvent
{
    public static int EVENT_TYPE_OBJECT = 0;
    public static int EVENT_TYPE_GLOBAL = 1;
    public static int EVENT_TYPE_OBJECT_DELETE = 2;

    private Vector<DataChangedEventItem> objects = new Vector<DataChangedEventItem>();

    private int type = 0;

    private Object sourceObject;

    public DataChangedEvent()
    {
        type = DataChangedEvent.EVENT_TYPE_OBJECT;
        sourceObject = null;
    }

    public DataChangedEvent(int _type)
    {
        type = _type;
        sourceObject = null;
    }

    /** @param _type
     * @param source - Objects Source. Can be an Application, Ui event, etc...
     */
    public DataChangedEvent(int _type, Object source)
    {
        type = _type;
        sourceObject = source;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int _t)
    {
        type = _t;
    }

    public Object getSource()
    {
        return sourceObject;
    }

    public void setSource(Object source)
    {
        this.sourceObject = source;
    }

    public void addChangedClassName(Class<?> clazz, long _objectId, boolean _onlyProperties, ActionObject _a)
    {
        objects.add(new DataChangedEventItem(clazz, _objectId, _onlyProperties, _a));
    }

    public Vector<DataChangedEventItem> getChangedClasses()
    {
        // Returns the live Vector, so any changes a caller makes alter this event's items.
        return objects;
    }

    public boolean isChanged(Class<?> c)
    {
        try
        {
            // Compares Class objects by identity, so a subclass of c does not count; any exception
            // while looping is printed and the answer is false.
            for (DataChangedEventItem _i : objects)
                if (_i.getClazz() == c)
                    return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
