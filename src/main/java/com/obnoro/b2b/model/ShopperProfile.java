/*
 * Gathers one shopper's survey results under a BSON ObjectId: per-category preferences, the
 * body-style survey answer, an integer body type, demographic measurements and a lastUpdated
 * number. Unlike the survey question classes, it has a setId, so callers can assign the id.
 */
package com.obnoro.b2b.model;

import org.bson.types.ObjectId;

public class ShopperProfile {
	private ObjectId _id;
	private String shopperId;

	private ShopperCategoryPreference[] pdaSurvey;
	private ShopperBodySurveyPreference bodySurvey;
	/**
	 * A plain int with no range check; it stays 0 until setBodyType runs.
	 */
	private int bodyType;
	private ShopperDemographicInfo bodyinfo;
	private long lastUpdated;


	@Override
    public String toString() {
        // Covers only the id, shopperId and the two survey fields, leaving out bodyType, bodyinfo
        // and lastUpdated.
        return "ShopperProfile{" + "_id=" + getId() + ", shopperId=" + shopperId + ", pdasurvey=" + pdaSurvey + ", bodySurvey=" + bodySurvey + '}';
    }

	public String getShopperId() {
		return shopperId;
	}

	public void setShopperId(String shopperId) {
		this.shopperId = shopperId;
	}

	public ShopperCategoryPreference[] getPdasurvey() {
		return pdaSurvey;
	}

	public void setPdasurvey(ShopperCategoryPreference[] pdasurvey) {
		this.pdaSurvey = pdasurvey;
	}

	public ShopperBodySurveyPreference getBodySurvey() {
		return bodySurvey;
	}

	public void setBodySurvey(ShopperBodySurveyPreference bodySurvey) {
		this.bodySurvey = bodySurvey;
	}
	
	public ObjectId getId() {
		return this._id;	
	}
	public ShopperDemographicInfo getBodyinfo() {
		return bodyinfo;
	}

	public void setBodyinfo(ShopperDemographicInfo bodyinfo) {
		this.bodyinfo = bodyinfo;
	}
	

	public int getBodyType() {
		return bodyType;
	}

	public void setBodyType(int bodyType) {
		this.bodyType = bodyType;
	}
	
	public void setId(ObjectId id) {
		this._id = id;
	}
	
	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}


	
	
	
}
