package com.garrotra.lbm.system;

import com.pellalix.util.StringTool;

import java.util.Collection;
import java.util.TreeSet;

/**
 * 
 * Represented by long numbers (up to 19 decimal places) separated by comma only
 */
public class LongItems extends DefaultPropertyValue<LongItems>{

	long id = -1L;
	/**
	 * TreeSet keeps items sorted and unique, and rejects null. For example, input 3,1,3 is stored
	 * as {1,3} and printed as "1,3".
	 */
	Collection<Long> longItems = new TreeSet<Long>();
	
	public LongItems(long id, Collection<Long> items){ this.id = id; if(items!=null)longItems.addAll(items);}
	
	@Override
	public String toString() {
		return toStringValue();
	}

	@Override
	public String toStringValue()
	{
		StringBuilder sb = null;
		// Commas go only between items; an empty set gives "".
		for (Long longItem:longItems) { if(sb == null) sb = new StringBuilder(); else sb.append(StringTool.COMMA); sb.append(longItem);}
		if(sb!=null) return sb.toString();
		return "";
	}

	@Override
	public long getId(){return id;}

	@Override
	public void setId(long _id) {id = _id;}

	/**
	 * Returns properly created instance of LongItems
	 * @param _propertyId Property ID
	 * @param _propertyValue CSV of longs
	 * @return new instance of LongItems
	 */
	public static LongItems getInstance(long _propertyId, String _propertyValue)
	{
		return new LongItems(_propertyId, StringTool.csvToLongCollection(_propertyValue));
	}

	/**
	 * Returns the backing 'longItems' collection
	 * @return collection of longs
	 */
	public Collection<Long> getItems(){return longItems;}
	
	/**
	 * Requires the same ID as well as the same items, unlike the base class, which compares only
	 * the string form.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj==null||!(obj instanceof LongItems)) return false;
		LongItems objectToCompare = ((LongItems)obj);
		// 1. Check the same case
		if(objectToCompare.getId()!=this.getId()) return false;
		if(objectToCompare.getItems().size()!=this.getItems().size()) return false;
		// 2. Check list elements
		for(Long member:getItems())
			if(!objectToCompare.getItems().contains(member)) return false;
		
		return true;
	}
	
    @Override
    public int hashCode() {
           // Folds the ID the way Long.hashCode does and adds the set's hash, so values that are
           // equal hash alike.
           return (int) (id ^ (id >>> 32)) + (longItems != null ? longItems.hashCode() : 0);
    }

}
