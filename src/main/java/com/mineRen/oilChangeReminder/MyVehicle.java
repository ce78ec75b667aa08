/*
 * Plain data holder for one VEHICLES row, filled by MainActivity and passed between screens
 * through ApplicationCache.
 */
package com.mineRen.oilChangeReminder;

public class MyVehicle {
	public MyVehicle(){
		
	}
	public String carCompnayName = "";
	public String carName = "";
	public int currentMileage = 0;
	public int nextOilChangeMileage = 0;
	public int year= 0;
	public int vehicleId = 0;
	public String vehicleImagePath = "";
	public String vehicleName = "";
}
