/*
 * Holds a user's login for a resource (user id, username, password) plus a per-base map of mupIds,
 * and serializes it as six Base64 fields joined by colons. The map is first flattened into one
 * text by mupIdsToString and rebuilt by mupIdsToMap when getInstance decodes the string, so the
 * two helpers must agree on their separators. setMupIdForBase is the only public way to change the
 * map.
 */
package com.garrotra.lbm.system;

import com.pellalix.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves into resource settings which resource has assigned user from E-crew
 * connector with password.
 * 
 * 
 */
public class ResourceEcrewUserItem extends
		DefaultPropertyValue<ResourceEcrewUserItem> {

	private long id = -1;
	private long serviceId = -1;
	private long userId;
	private String username;
	private String password;
	private Map<Long, String> mupIds;	

	public ResourceEcrewUserItem(long serviceId) {
		this.id = -1;
		this.serviceId = serviceId;
		this.userId = -1;
		this.username = "";
		this.password = "";
		this.mupIds = new HashMap<Long, String>();		
	}

	/**
	 * Same as toStringValue.
	 * 
	 * @return Base64(id):Base64(serviceId):Base64(userId):Base64(username):
	 *         Base64(password):Base64(mupIds)
	 * 
	 */
	public String toString() {
		return this.toStringValue();
	}

	/**
	 * @return Base64(id):Base64(serviceId):Base64(userId):Base64(username):
	 *         Base64(password):Base64(mupIds)
	 * 
	 */
	public String toStringValue() {
		return Base64.encodeString(this.id + "") + ":"
				+ Base64.encodeString(this.serviceId + "") + ":"
				+ Base64.encodeString(this.userId + "") + ":"
				+ Base64.encodeString(this.username + "") + ":"
				+ Base64.encodeString(this.password + "") + ":"
				+ Base64.encodeString(this.mupIdsToString());		
	}

	public long getId() {
		return id;
	}

	public void setId(long _id) {
		this.id = _id;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long _id) {
		this.serviceId = _id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	private void setMupIds(Map<Long, String> mupIds) {
		this.mupIds = mupIds;
	}
	
	public void setMupIdForBase(long baseId, String mupId) {
		// A null or empty mupId removes the base's entry instead of storing a blank one.
		if (mupId !=null && !"".equals(mupId)) {
			this.mupIds.put(baseId, mupId);
		} else {
			this.mupIds.remove(baseId);
		}
				
	}
	
	public String getMupIdForBase(long baseId) {
		return this.mupIds.get(baseId);
	}

	/**
	 * @see #toString()
	 * 
	 * @param _propertyId
	 * @param _propertyValue
	 * @return decoded item
	 */
	public static ResourceEcrewUserItem getInstance(long _propertyId,
			String _propertyValue) {
		// Each field below is read only if enough parts exist and is parsed in its own try block,
		// so a bad field falls back to its own default alone.
		String[] ar = SPLIT_PATTERN_COLUMN.split(_propertyValue);
		int length = ar.length;
		ResourceEcrewUserItem _ci = null;
		long _id = -1;
		long _serviceId = -1;
		long _userId = -1;
		String _username = "";
		String _password = "";
		Map<Long, String> _mupIds = new HashMap<Long, String>();

		try {
			if (length > 0)
				_id = Long.parseLong(Base64.decodeToString(ar[0]));
		} catch (Exception ex) {
		}
		try {
			if (length > 1)
				_serviceId = Long.parseLong(Base64.decodeToString(ar[1]));
		} catch (Exception ex) {
		}
		try {
			if (length > 2)
				_userId = Long.parseLong(Base64.decodeToString(ar[2]));
		} catch (Exception ex) {
		}
		try {
			if (length > 3)
				_username = Base64.decodeToString(ar[3]);
		} catch (Exception ex) {
		}
		try {
			if (length > 4)
				_password = Base64.decodeToString(ar[4]);
		} catch (Exception ex) {
		}
		try {
			if (length > 5)
				_mupIds = mupIdsToMap(Base64.decodeToString(ar[5]));
		} catch (Exception ex) {
		}

		_ci = new ResourceEcrewUserItem(_serviceId);
		// A caller-supplied property id wins over the serialized id unless it is UNDEFINED (-1).
		if (_propertyId != PropertyValue.UNDEFINED) {
			_ci.setId(_propertyId);
		} else {
			_ci.setId(_id);
		}
		_ci.setServiceId(_serviceId);
		_ci.setUserId(_userId);
		_ci.setUsername(_username);
		_ci.setPassword(_password);
		_ci.setMupIds(_mupIds);
		return _ci;
	}

	// entries as baseId=mupId joined by ###
	private String mupIdsToString() {
		// For example, base 5 mapped to "x" and base 7 to "y" give "5=x###7=y" (order follows the
		// HashMap); the last three characters are cut to drop the trailing separator, and an empty
		// map gives an empty string.
		StringBuilder sb = new StringBuilder();
		
		for(Map.Entry<Long, String> entry : mupIds.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "###");	
		}
		if (sb.length()>0) sb.delete(sb.length()-3, sb.length());
		return sb.toString();
	}
	
	private static Map<Long, String> mupIdsToMap(String ids) {
		Map<Long, String> mupIdsMap = new HashMap<Long, String>();		
		// Reverses mupIdsToString by splitting on ### and then on =; an empty input yields one
		// empty entry whose key fails Long.parseLong.
		String[] mupIds = ids.split("###");
		for(String entry : mupIds) {
			String[] keyValue = entry.split("=");
			mupIdsMap.put(Long.parseLong(keyValue[0]), keyValue[1]);
		}
		return mupIdsMap;
	}
}
