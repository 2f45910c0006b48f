/*
 * Holds one recorded data action as public, mutable fields: the table and row id it touched, the
 * application, user and company ids, the query text, the data before and after, an action type, a
 * class name, a timestamp, a done flag and a visibility value. The getters and setters mirror the
 * fields, and get() flattens them into a 14-element row in constructor order. Instances travel
 * with change notifications as the action attached to each DataChangedEventItem.
 */
package com.pellalix.data.storage;

import java.util.Date;

public class ActionObject
{

    public long id;

    public String tableName;

    public long dbId;

    public long applicationId;

    public long userId;

    public long companyId;

    public String query;

    public String dataBefore;

    public String dataAfter;

    public long actionType;

    public String className;

    public Date timestamp;

    /**
     * The only non-public field; anyone can read it through getDone, but setDone and the field
     * itself are reachable only from this package and from subclasses.
     */
    protected String done;

    public int visible;

    public ActionObject()
    {
    }

    /**
     * Assigns every field directly with no checks, so null strings and a null timestamp are
     * accepted here.
     */
    public ActionObject(long _id, String _tableName, long _dbId, long _applicationId, long _userId, long _companyId,
                        String _query, String _dataBefore, String _dataAfter, long _actionType, String _className,
                        Date _timestamp, String _done, int _visible)
    {
        id = _id;
        tableName = _tableName;
        dbId = _dbId;
        applicationId = _applicationId;
        userId = _userId;
        companyId = _companyId;
        query = _query;
        dataBefore = _dataBefore;
        dataAfter = _dataAfter;
        actionType = _actionType;
        className = _className;
        timestamp = _timestamp;
        done = _done;
        visible = _visible;
    }

    /**
     * Shared class-wide int codes; this class stores actionType as a long and never compares it
     * with them.
     */
    public static int INSERT = 5;

    public static int DELETE = 6;

    public static int UPDATE = 7;

    public Object[] get()
    {
        // Indexes 0 to 13 follow the constructor's parameter order; numbers are boxed, and the
        // timestamp becomes its toString text, so get() throws NullPointerException when timestamp
        // is null.
        Object[] row = new Object[14];
        row[0] = new Long(id);
        row[1] = tableName;
        row[2] = new Long(dbId);
        row[3] = new Long(applicationId);
        row[4] = new Long(userId);
        row[5] = new Long(companyId);
        row[6] = query;
        row[7] = dataBefore;
        row[8] = dataAfter;
        row[9] = new Long(actionType);
        row[10] = className;
        row[11] = timestamp.toString();
        row[12] = done;
        row[13] = new Integer(visible);

        return row;
    }

    public long getActionType()
    {
        return actionType;
    }

    public long getApplicationId()
    {
        return applicationId;
    }

    public String getClassName()
    {
        return className;
    }

    public long getCompanyId()
    {
        return companyId;
    }

    public String getDataAfter()
    {
        return dataAfter;
    }

    public String getDataBefore()
    {
        return dataBefore;
    }

    /**
     * Returns dbId; its setter is spelled setDbId.
     */
    public long getDBId()
    {
        return dbId;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getDone()
    {
        return done;
    }

    public long getId()
    {
        return id;
    }

    public String getQuery()
    {
        return query;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    public long getUserId()
    {
        return userId;
    }

    public int getVisible()
    {
        return visible;
    }

    public void setActionType(long _actionType)
    {
        actionType = _actionType;
    }

    public void setApplicationId(long _applicationId)
    {
        applicationId = _applicationId;
    }

    public void setClassName(String _className)
    {
        className = _className;
    }

    public void setCompanyId(long _companyId)
    {
        companyId = _companyId;
    }

    public void setDataAfter(String _dataAfter)
    {
        dataAfter = _dataAfter;
    }

    public void setDataBefore(String _dataBefore)
    {
        dataBefore = _dataBefore;
    }

    public void setDbId(long _dbId)
    {
        dbId = _dbId;
    }

    /**
     * Despite its name, this assigns tableName; the class has no description field.
     */
    public void setDescription(String _tableName)
    {
        tableName = _tableName;
    }

    protected void setDone(String _done)
    {
        done = _done;
    }

    public void setId(long _id)
    {
        id = _id;
    }

    public void setQuery(String _query)
    {
        query = _query;
    }

    public void setTimestamp(Date _timestamp)
    {
        timestamp = _timestamp;
    }

    public void setUserId(long _userId)
    {
        userId = _userId;
    }

    public void setVisible(int _v)
    {
        visible = _v;
    }
}
