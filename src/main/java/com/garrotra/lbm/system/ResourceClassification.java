/*
 * Stores classifications keyed by the date from which each applies, and looks up the one in force
 * on a given date; equality and hashing use the inherited id together with the whole map.
 */
package com.garrotra.lbm.system;

import com.google.gson.annotations.Expose;

import gnu.trove.map.hash.THashMap;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ResourceClassification extends
		AbstractPropertyValue<ResourceClassification> {

	@Expose
	private Map<Date, String> classifications;

	public ResourceClassification() {
		super();
		this.id = -1;
		this.classifications = new THashMap<Date, String>();
	}

	public Map<Date, String> getClassifications() {
		return this.classifications;
	}

	public void setClassifications(Map<Date, String> classifications) {
		this.classifications = classifications;
	}

	// classification valid on the given date: the one with the latest start not after it
	public String onDate(Date onDate) {
		// For example, with entries d1 to A and d2 to B where d1 is before d2, a lookup between
		// them gives A, a lookup exactly on d2 gives B because equal dates count, and any date
		// before d1 gives null; an empty map also gives null.
		Date highestDate = null;
		for (Date date : this.classifications.keySet()) {
			if (!date.after(onDate)) {
				if (highestDate == null || date.after(highestDate)) {
					highestDate = date;
				}
			}
		}
		if (highestDate != null) {
			return this.classifications.get(highestDate);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else {
			if (obj == null || !(obj instanceof ResourceClassification)) {
				return false;
			}
		}
		ResourceClassification other = (ResourceClassification) obj;
		return new EqualsBuilder().append(this.id, other.id)
				.append(this.classifications, other.classifications).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(id).append(classifications)
				.toHashCode();
	}
}
