/*
 * Long key/value choose item whose static factory rebuilds an item from its stored form, splitting
 * it with SPLIT_PATTERN_COLUMN and Base64-decoding each part to a long.
 */
package com.garrotra.lbm.system;

import com.pellalix.util.Base64;

/**
 * Predefined classes with two Long fields
 *
 */
public class ChooseItemLongLong extends DefaultChooseItem<Long, Long>
{
	static final Long UNDEFINED = -1L;
	public ChooseItemLongLong(){ this.key = UNDEFINED; this.value  = UNDEFINED;}
	public ChooseItemLongLong(Long _key, Long _value){ super(_key, _value); }
	public static ChooseItemLongLong getInstance(long _Id, String _propertyValue){
		 String []ar = SPLIT_PATTERN_COLUMN.split(_propertyValue);
		 Long _key = UNDEFINED; Long _value  = UNDEFINED;
		 // Any failure, such as bad Base64, a non-numeric part or a missing second part, is
		 // swallowed and leaves that field at -1.
		 try{ _key = Long.parseLong(Base64.decodeToString(ar[0]));}  catch(Exception e){}
		 try{ _value = Long.parseLong(Base64.decodeToString(ar[1]));}catch(Exception e){}
		 ChooseItemLongLong _ci =new ChooseItemLongLong(_key, _value);
		 _ci.setId(_Id);
		 return _ci;
	}
	
	@Override
	public boolean keyEquals(long key){
		if(getKey() == key) return true; else return false;
	}

}
