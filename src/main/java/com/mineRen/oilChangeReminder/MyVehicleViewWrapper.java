/*
 * Holds one inflated vehicle row and looks up each child widget by id only when its getter is
 * first called, keeping the result in a field so later calls skip findViewById. MyVehicleAdapter
 * stores one wrapper as the row's tag, so a recycled row keeps its already-found children. Every
 * getter uses the same check-then-look-up pattern. If an id is not in the inflated layout,
 * findViewById returns null, the field stays null, and that getter repeats the lookup on each
 * call.
 */
package com.mineRen.oilChangeReminder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View wrapper for an MyVehicle View, this wrapper is used in MyVehicleAdapter
 */
public class MyVehicleViewWrapper {
  
   //this objects reference to the outermost View of the inflated vehicle item View
   View base;
  
   /**
    * Each cached child view is null until its getter runs. The ImageView fields have no
    * initializer, but object fields default to null, so they act the same way.
    */
   TextView carCompanyNameTextView = null;
   ImageView carIconImageView;
   TextView currentMileageValueTextView = null;
   TextView nextOilChangeValueTextView = null;
   TextView vehicleYearTextView = null;
   ImageView warningIconImageView;
   
  
   /**
    * No lookups happen here. The cost of each findViewById is paid on first use and only once for
    * each row view.
    */
   public MyVehicleViewWrapper(View base) {
       this.base = base;
   }
   
 //use lazy initialization to get the members of the list item view
   public TextView getCarCompanyNameTextView() {
       if (carCompanyNameTextView == null) {
    	   carCompanyNameTextView = (TextView) base.findViewById(R.id.CarCompanyNameTextView);
       }
       return carCompanyNameTextView;
   }

   public TextView getCurrentMileageValueTextView() {
       if (currentMileageValueTextView == null) {
           currentMileageValueTextView = (TextView) base.findViewById(R.id.CurrentMileageValueTextView);
       }
       return currentMileageValueTextView;
   }
   
   public TextView getNextOilChangeValueTextView() {
       if (nextOilChangeValueTextView == null) {
           nextOilChangeValueTextView = (TextView) base.findViewById(R.id.NextOilChangeValueTextView);
       }
       return nextOilChangeValueTextView;
   }
   
   public TextView getVehicleYearTextView() {
       if (vehicleYearTextView == null) {
           vehicleYearTextView = (TextView) base.findViewById(R.id.VehicleYearTextView);
       }
       return vehicleYearTextView;
   }
  
   public ImageView getCarIconImageView() {
       if (carIconImageView == null) {
           carIconImageView = (ImageView)base.findViewById(R.id.CarIconImageView);
       }
       return carIconImageView;
   }
   
   public ImageView getWarningIconImageView() {
       if (warningIconImageView == null) {
    	   warningIconImageView = (ImageView)base.findViewById(R.id.warningImageView);
       }
       return warningIconImageView;
   }
  
}
