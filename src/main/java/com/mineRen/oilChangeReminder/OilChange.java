/*
 * Holds one oil change record. A new instance starts with empty Strings and zero ints, so it has
 * no null fields until they are assigned.
 */
package com.mineRen.oilChangeReminder;

public class OilChange {
	public String date;
	public int mileage;
	public String oilType;
	public String oilFilter;
	public String quarts;
	public String notes;
	public int oilChangeId;
	
	public OilChange () {
		this.date = "";
		this.oilType = "";
		this.oilFilter = "";
		this.quarts = "";
		this.notes = "";
		this.mileage = 0;
		this.oilChangeId = 0;
	}
}
