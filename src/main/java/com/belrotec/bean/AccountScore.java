/*
 * Holds one asset balance read from a JSON object with asset, frozen and available keys; getters
 * and setters expose each field.
 */
package com.belrotec.bean;

import org.json.JSONObject;

/**
 * Account {"asset":"PTC","frozen":0,"available":1}
 */
public class AccountScore {

	private String name;
	private String asset;
	private long frozen;
	private long available;

	/**
	 * Missing keys leave asset empty and both amounts at 0 through the opt readers; name is not
	 * read here and stays null until setName is called.
	 */
	public AccountScore(JSONObject reader) {
		asset = reader.optString("asset");
		frozen = reader.optLong("frozen");
		available = reader.optLong("available");
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAsset() {
		return asset;
	}

	public void setAsset(String asset) {
		this.asset = asset;
	}

	public long getFrozen() {
		return frozen;
	}

	public void setFrozen(long frozen) {
		this.frozen = frozen;
	}

	public long getAvailable() {
		return available;
	}

	public void setAvailable(long available) {
		this.available = available;
	}
}
