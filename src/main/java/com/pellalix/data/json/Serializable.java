/*
 * Default JSON round trip through MMKGson using the runtime class of the implementing object; the
 * static fromJson returns null for null or empty text before parsing.
 */
package com.pellalix.data.json;

import com.google.common.base.Strings;

public interface Serializable<T> {
	
	default String toJsonValue(){
		return MMKGson.toJson(this,getSeriazableClass());
	}
	
	default T fromJson(String JsonValue){
		return MMKGson.fromJson(JsonValue,getSeriazableClass());
	}
	
	static <T> T fromJson(String JsonValue,Class<T> clazz){
		if(Strings.isNullOrEmpty(JsonValue)) return null;
		return MMKGson.fromJson(JsonValue,clazz);
	}
	
	@SuppressWarnings("unchecked")
	default Class<T> getSeriazableClass(){
		return (Class<T>) this.getClass();
	}

}
