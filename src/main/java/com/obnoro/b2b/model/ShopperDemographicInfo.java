/*
 * Holds the same seven body measurements as ShopperBodyinfo plus a lastUpdated number, but without
 * presence flags, so 0 is the only sign that a measurement was never set. It is the type
 * SurveyProfileDao reads and writes as demographic info and the type ShopperProfile keeps as
 * bodyinfo.
 */
package com.obnoro.b2b.model;

public class ShopperDemographicInfo {
		
		private int height;
		private int weight;
		private int bustCircumference;
		private int waistCircumference;
		private int hipCircumference;
		private int hipWidth;
		private int shoulderWidth;
		/**
		 * A long whose unit is not fixed here; it stays 0 until setLastUpdated runs.
		 */
		private long lastUpdated;

		//Default constructor
		public ShopperDemographicInfo() {
			
		}

	
	   /**
	    * Prints the seven measurements but not lastUpdated.
	    */
	   @Override
	    public String toString() {
	        return "ShopperDemographicInfo{" + "height=" + height + ", weight=" + weight + ", bustCircumference=" + bustCircumference + ", waistCircumference=" + waistCircumference + ", hipCircumference=" + hipCircumference + ", hipWidth=" + hipWidth + ", shoulderWidth=" + shoulderWidth + '}';
	    }


		public int getHeight() {
			return height;
		}


		public void setHeight(int height) {
			this.height = height;
		}


		public int getWeight() {
			return weight;
		}


		public void setWeight(int weight) {
			this.weight = weight;
		}


		public int getBustCircumference() {
			return bustCircumference;
		}


		public void setBustCircumference(int bustCircumference) {
			this.bustCircumference = bustCircumference;
		}


		public int getWaistCircumference() {
			return waistCircumference;
		}


		public void setWaistCircumference(int waistCircumference) {
			this.waistCircumference = waistCircumference;
		}


		public int getHipCircumference() {
			return hipCircumference;
		}


		public void setHipCircumference(int hipCircumference) {
			this.hipCircumference = hipCircumference;
		}


		public int getHipWidth() {
			return hipWidth;
		}


		public void setHipWidth(int hipWidth) {
			this.hipWidth = hipWidth;
		}


		public int getShoulderWidth() {
			return shoulderWidth;
		}


		public void setShoulderWidth(int shoulderWidth) {
			this.shoulderWidth = shoulderWidth;
		}
	   
	   public long getLastUpdated() {
			return lastUpdated;
		}


		/**
		 * Stores the value as given; nothing here updates it when a measurement changes.
		 */
		public void setLastUpdated(long lastUpdated) {
			this.lastUpdated = lastUpdated;
		}
	   	

}
