package com.mineRen.oilChangeReminder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View wrapper for an OilChange View, this wrapper is used in OilChangeAdapter 
 */
public class OilChangeViewWrapper {
  
   //this objects reference to the outermost View of the inflated oil change item View
   View base;
   
   /**
    * These start null and are filled on first getter call, so each row view looks up its children
    * once.
    */
   TextView dateAndTimeTextView = null;
   TextView mileageAndQuartsTextView = null;
   TextView oilTypeAndFilterTextView = null;
   TextView notesTextView = null;
   ImageView carIconImageView;
  
  
   /**
    * base is the root of an inflated oil change list item. Lookups are scoped to it, so ids must
    * exist in that layout.
    */
   public OilChangeViewWrapper(View base) {
       this.base = base;
   }
   
 //use lazy initialization to get the members of the list item view
   public TextView getDateAndTimeTextView() {
       // If findViewById returns null, the field stays null and the next call looks again.
       if (dateAndTimeTextView == null) {
           dateAndTimeTextView = (TextView) base.findViewById(R.id.dateTimeTextView);
       }
       return dateAndTimeTextView;
   }

   public TextView getMileageAndQuartsTextView() {
       if (mileageAndQuartsTextView == null) {
           mileageAndQuartsTextView = (TextView) base.findViewById(R.id.mileageAndQuartsTextView);
       }
       return mileageAndQuartsTextView;
   }
   
   public TextView getOilTypeAndFilterTextView() {
       if (oilTypeAndFilterTextView == null) {
           oilTypeAndFilterTextView = (TextView) base.findViewById(R.id.oilTypeAndFilterTextView);
       }
       return oilTypeAndFilterTextView;
   }
   
   public TextView getNotesTextView() {
       if (notesTextView == null) {
           notesTextView = (TextView) base.findViewById(R.id.notesTextView);
       }
       return notesTextView;
   }
  
   public ImageView getCarIconImageView() {
       if (carIconImageView == null) {
           // This uses the same id name as the vehicle row, and the lookup stays within this row.
           carIconImageView = (ImageView)base.findViewById(R.id.CarIconImageView);
       }
       return carIconImageView;
   }
   
  
}
