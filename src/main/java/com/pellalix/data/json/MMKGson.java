/*
 * Wraps one shared Gson instance, built once, behind static toJson and fromJson calls, so every
 * caller gets the same field exclusion and adapters.
 */
package com.pellalix.data.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.pellalix.app.Order;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * The JSON form of serializable values: only fields marked with @Expose, dates as epoch
 * milliseconds (also as map keys), orders through Order.OrderTypeAdapter
 */
public class MMKGson {

	/**
	 * nullSafe writes and reads JSON null for a null date, so write and read see only non-null
	 * values; one second after the epoch is written as 1000.
	 */
	private static final TypeAdapter<Date> DATE_ADAPTER = new TypeAdapter<Date>() {
		@Override
		public void write(JsonWriter out, Date date) throws IOException {
			out.value(date.getTime());
		}

		@Override
		public Date read(JsonReader in) throws IOException {
			return new Date(in.nextLong());
		}
	}.nullSafe();

	private static final Gson gson = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation()
			.registerTypeAdapter(Order.class, new Order.OrderTypeAdapter())
			.registerTypeAdapter(Date.class, DATE_ADAPTER)
			.enableComplexMapKeySerialization()
			.create();

	/**
	 * The type argument keeps generic parameters that the object's runtime class would lose.
	 */
	public static String toJson(Object object, Type type) {
		return gson.toJson(object, type);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
