/*
 * Holds one extra cost attached to a booking request and converts it to and from a single
 * property-value string. toStringValue writes ten Base64-encoded fields joined by colons in a
 * fixed order, and getInstance splits such a string and reads the fields back by position, so both
 * methods must keep the same field order. getInstance also accepts a plain number without colons
 * as a legacy value, and equals and hashCode both work on the serialized string.
 */
package com.garrotra.lbm.system;

import com.pellalix.util.Base64;

import java.util.Date;
import java.util.Locale;

/**
 * This class stores additional costs that can be attached to booking request
 * (extra bed, bed linen etc.)
 * 
 * It is saved as a property value, see {@link #toStringValue()}.
 * 
 */
public class ReservationCostItem extends DefaultPropertyValue<ReservationCostItem> {

	/**
	 * Says who carries the cost; the numeric id, not the name, is what gets serialized, so
	 * existing ids must not be renumbered.
	 */
	public static enum ChargeTo {
		SPLIT_COST(1, "split_cost"), OWN_COST(2, "own_cost"), OWNER_COST(3,
				"owner_cost");
		private int id;
		private String translationKey;

		private ChargeTo(int id, String translationKey) {
			this.id = id;
			this.translationKey = translationKey;
		}

		public int getId() {
			return this.id;
		}

		public String getTranslationKey() {
			return this.translationKey;
		}

		/**
		 * The locale is not used: every locale gets the translation key itself, which is also what
		 * toString shows.
		 */
		public String getTranslation(Locale locale) {
			return this.translationKey;
		}

		public String toString() {
			return getTranslation(Locale.getDefault());
		}

		/**
		 * Linear search over the three constants; an id with no constant gives null, not an
		 * exception.
		 */
		public static ChargeTo getById(int id) {
			for (ChargeTo item : values()) {
				if (item.id == id) {
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * -1 marks an item with no id yet; it is still serialized as the first field.
	 */
	private long id = -1;
	private long propertyTypeId = -1;
	private long serviceId;
	private Date date;
	private float value;
	private long currencyId;
	private float exchangeRate;
	private ChargeTo chargeTo;
	private String description;
	// if VAT is null then base default is used
	private Float vat;

	/**
	 * Starts with the current time, zero value, currency 0, exchange rate 1 and SPLIT_COST;
	 * propertyTypeId keeps its field default of -1.
	 */
	public ReservationCostItem(long serviceId) {
		this.serviceId = serviceId;
		this.date = new Date();
		this.value = 0;
		this.currencyId = 0;
		this.exchangeRate = 1;
		this.chargeTo = ChargeTo.SPLIT_COST;
		this.description = "";
		this.vat = null;
	}

	public ReservationCostItem(long serviceId, long propertyTypeId, float value) {
		this.propertyTypeId = propertyTypeId;
		this.serviceId = serviceId;
		this.date = new Date();
		this.value = value;
		this.currencyId = 0;
		this.exchangeRate = 1;
		this.chargeTo = ChargeTo.SPLIT_COST;
		this.description = "";
		this.vat = null;
	}

	/**
	 * Same as toStringValue.
	 * 
	 * @return Base64(id):Base64(propertyTypeId):Base64(serviceId):Base64(date):
	 *         Base64(value):Base64(currencyId):Base64(exchangeRate):
	 *         Base64(chargeTo):Base64(description):Base64(vat)
	 * 
	 */
	public String toString() {
		return this.toStringValue();
	}

	/**
	 * @return Base64(id):Base64(propertyTypeId):Base64(serviceId):Base64(date):
	 *         Base64(value):Base64(currencyId):Base64(exchangeRate):
	 *         Base64(chargeTo):Base64(description):Base64(vat)
	 * 
	 */
	public String toStringValue() {
		// The date goes out as epoch milliseconds and chargeTo as its numeric id; a null vat is
		// written as the text null, which Float.parseFloat rejects in getInstance, so it reads
		// back as null again.
		return Base64.encodeString(this.id + "") + ":"
				+ Base64.encodeString(this.propertyTypeId + "") + ":"
				+ Base64.encodeString(this.serviceId + "") + ":"
				+ Base64.encodeString(this.date.getTime() + "") + ":"
				+ Base64.encodeString(this.value + "") + ":"
				+ Base64.encodeString(this.currencyId + "") + ":"
				+ Base64.encodeString(this.exchangeRate + "") + ":"
				+ Base64.encodeString(this.chargeTo.getId() + "") + ":"
				+ Base64.encodeString(this.description) + ":"
				+ Base64.encodeString(this.vat + "");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPropertyTypeId() {
		return propertyTypeId;
	}

	public void setPropertyTypeId(long propertyTypeId) {
		this.propertyTypeId = propertyTypeId;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}

	public void setExchangeRate(float exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public float getExchangeRate() {
		return exchangeRate;
	}

	public void setChargeTo(ChargeTo chargeTo) {
		this.chargeTo = chargeTo;
	}

	public ChargeTo getChargeTo() {
		return chargeTo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setVat(Float vat) {
		this.vat = vat;
	}

	public Float getVat() {
		return vat;
	}

	/**
	 * @see #toString()
	 * 
	 * @param propertyTypeId
	 * @param propertyValue
	 * @return decoded item, or null for the value "0"
	 */
	public static ReservationCostItem getInstance(long propertyTypeId, String propertyValue) {
		// A null input gives an empty array, so every positional read below fails, is caught, and
		// the defaults set next are kept.
		String[] ar = propertyValue == null ? new String[0] : SPLIT_PATTERN_COLUMN.split(propertyValue);

		ReservationCostItem ci = null;

		long _id = -1;
		long _propertyTypeId = propertyTypeId;
		long _serviceId = -1;
		Date _date = new Date();
		float _value = 0;
		// Defaults for the serialized path; currency is -1 here but 0 in the legacy path and in
		// the constructors.
		long _currencyId = -1;
		float _exchangeRate = 1;
		ChargeTo _chargeTo = ChargeTo.SPLIT_COST;
		String _description = "";
		Float _vat = null;

		// A non-empty string without a colon cannot be the serialized form, so it is read as a
		// legacy bare amount; for example "12.5" gives value 12.5 charged to the owner, while an
		// unparseable text gives value 0.
		if (propertyValue != null && !"".equals(propertyValue)
				&& !propertyValue.contains(":")) {

			if ("0".equals(propertyValue)) { // 0 means no costItems for this property
				return null;
			}

			// Fix old item which was a simple value as string only (not
			// serialized)
			try {
				_value = Float.parseFloat(propertyValue);
			} catch (Exception ex) {
				_value = 0;
			}
			_currencyId = 0;
			_exchangeRate = 1;
			_chargeTo = ChargeTo.OWNER_COST;
			_description = "Owner bank cost";
			_vat = null;

		} else {

			try {
				// Each field is parsed in its own try block, so a missing or malformed field keeps
				// only its own default and the later fields are still read.
				_id = Long.parseLong(Base64.decodeToString(ar[0]));
			} catch (Exception ex) {
			}

			try {
				_propertyTypeId = Long.parseLong(Base64.decodeToString(ar[1]));
			} catch (Exception ex) {
			}

			try {
				_serviceId = Long.parseLong(Base64.decodeToString(ar[2]));
			} catch (Exception ex) {
			}

			try {
				_date = new Date(Long.parseLong(Base64.decodeToString(ar[3])));
			} catch (Exception ex) {
			}

			try {
				_value = Float.parseFloat(Base64.decodeToString(ar[4]));
			} catch (Exception ex) {
			}

			try {
				_currencyId = Long.parseLong(Base64.decodeToString(ar[5]));
			} catch (Exception ex) {
			}

			try {
				_exchangeRate = Float.parseFloat(Base64.decodeToString(ar[6]));
			} catch (Exception ex) {
			}

			try {
				// An id not in ChargeTo yields null here without throwing, so the SPLIT_COST
				// default is replaced by null.
				_chargeTo = ChargeTo
						.getById(Integer.parseInt(Base64.decodeToString(ar[7])));
			} catch (Exception ex) {
			}

			try {
				_description = Base64.decodeToString(ar[8]);
			} catch (Exception ex) {
			}

			try {
				_vat = Float.parseFloat(Base64.decodeToString(ar[9]));
			} catch (Exception ex) {
			}
		}

		// The constructor's defaults are all overwritten by the setters below, so the decoded
		// values decide every field.
		ci = new ReservationCostItem(_serviceId);
		ci.setId(_id);
		ci.setPropertyTypeId(_propertyTypeId);
		ci.setServiceId(_serviceId);
		ci.setDate(_date);
		ci.setValue(_value);
		ci.setCurrencyId(_currencyId);
		ci.setExchangeRate(_exchangeRate);
		ci.setChargeTo(_chargeTo);
		ci.setDescription(_description);
		ci.setVat(_vat);
		return ci;
	}

	/**
	 * Two ReservationCostItem objects are equal if all members are the same
	 * 
	 * @param obj
	 * @return true if this property value equals
	 *         toBeCompared.toStringValue().equals(this.toStringValue())
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ReservationCostItem) {
			// Comparing the serialized strings makes every field count, including the id and the
			// date to the millisecond; hashCode uses the same string, so equal items hash alike.
			return this.toStringValue().equals(
					((ReservationCostItem) obj).toStringValue());
		}
		return super.equals(obj);
	}

	/**
	 * Used to fulfill Java contract with equals and hashCode
	 * 
	 * @return hash code of toStringValue().hashCode() method
	 */
	@Override
	public int hashCode() {
		return this.toStringValue().hashCode();
	}
}
