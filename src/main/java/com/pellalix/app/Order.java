/*
 * Defines an order as a price with a confirmation date and a service date, plus a Gson adapter
 * that writes it as a JSON object with both dates as epoch milliseconds. Both deserialize and from
 * return anonymous read-only Orders that hold values captured once.
 */
package com.pellalix.app;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pellalix.data.json.Serializable;

import java.lang.reflect.Type;
import java.util.Date;

public interface Order extends Serializable<Order> {

	class OrderTypeAdapter implements JsonSerializer<Order>, JsonDeserializer<Order> {

		@Override
		public JsonElement serialize(Order order, Type type, JsonSerializationContext context) {
			JsonObject j = new JsonObject();
			j.addProperty("price", order.getPrice());
			// Both dates must be non-null, since getTime is called on them; deserialize turns the
			// millisecond values back into Date objects.
			j.addProperty("confirmationDate", order.getConfirmationDate().getTime());
			j.addProperty("serviceDate", order.getServiceDate().getTime());
			return j;
		}

		@Override
		public Order deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
			// The JSON must be an object with all three properties present; the values are read
			// once into finals that the anonymous Order captures.
			final double price = json.getAsJsonObject().get("price").getAsDouble();
			final Date confirmationDate = new Date(json.getAsJsonObject().get("confirmationDate").getAsLong());
			final Date serviceDate = new Date(json.getAsJsonObject().get("serviceDate").getAsLong());
			return new Order() {
				@Override
				public double getPrice() {
					return price;
				}

				@Override
				public Date getConfirmationDate() {
					return confirmationDate;
				}

				@Override
				public Date getServiceDate() {
					return serviceDate;
				}
			};
		}

	}

	double getPrice();

	Date getConfirmationDate();

	Date getServiceDate();

	@Override
	default Class<Order> getSeriazableClass() {
		return Order.class;
	}

	/**
	 * Reads o's three values once, so the result keeps them even if o's getters later return
	 * something else.
	 */
	static Order from(Order o) {
		final double price = o.getPrice();
		final Date confirmationDate = o.getConfirmationDate();
		final Date serviceDate = o.getServiceDate();
		return new Order() {
			@Override
			public double getPrice() {
				return price;
			}

			@Override
			public Date getConfirmationDate() {
				return confirmationDate;
			}

			@Override
			public Date getServiceDate() {
				return serviceDate;
			}
		};
	}
}
