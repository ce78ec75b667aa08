package com.mineRen.oilChangeReminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/*
 * An ArrayAdapter for the myVehicle Array to display in the listView
 * this implementation uses view wrapper to reduce the findViewById calls  
 */
public class MyVehicleAdapter extends ArrayAdapter<MyVehicle> {
	// Vehicle list item layout(resource) id. Passed in constructor.
	private int resource;
	// Context for the current state of the application, useful in getting application resources.
	private Context context;
	
	/**
     * 
     * @param context The current context.
     * @param resourceId The resource ID for a layout file containing a TextView to use when instantiating user views.
     */
	public MyVehicleAdapter(Context context, int resourceId, List<MyVehicle> myVehicleList) {

		super(context, resourceId, myVehicleList);
		
		this.resource = resourceId;
		this.context = context;
	}
	
	/**
     * 
     * @param position position of current View
     * @param convertView a recycled View to reuse
     * @param parent a parent View group
     * @return the View for the current position
     */
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is a row the ListView hands back for reuse. When it is not null it already
		// carries its wrapper as a tag, set in the branch below when the row was first inflated.
		View myVehicleItemView = convertView;
		MyVehicle myVehicle = getItem(position);
		MyVehicleViewWrapper myVehicleViewWrapper;

		// Only a newly inflated row gets a new wrapper, so each row view runs its findViewById
		// lookups once.
		if (myVehicleItemView == null) {
			
			//get the layout inflater service
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			//inflate the view from the resource
			myVehicleItemView = vi.inflate(resource, null);
			
			//wrap the view
			myVehicleViewWrapper = new MyVehicleViewWrapper(myVehicleItemView);
			
			//set the wrapper as the tag on the view
			myVehicleItemView.setTag(myVehicleViewWrapper);
		}
		else {
			//get the tagged wrapper from the view
			myVehicleViewWrapper = (MyVehicleViewWrapper)myVehicleItemView.getTag();
		}
		
		myVehicleViewWrapper.getCarIconImageView().setBackgroundResource(R.drawable.logo_background);
		myVehicleViewWrapper.getCarIconImageView().setPadding(5, 5, 5, 5);
		// An empty company name skips the logo lookup and clears the image a reused row may hold.
		if (!myVehicle.carCompnayName.equalsIgnoreCase("")) {
					
			// The company name is the key into the cached logo map. The value is used as a
			// drawable resource id.
			myVehicleViewWrapper.getCarIconImageView().setImageDrawable(this.context.getResources().getDrawable(ApplicationCache.getCarLogoList().get(myVehicle.carCompnayName)));
		} else {
			myVehicleViewWrapper.getCarIconImageView().setImageDrawable(null);
		}
			
		// Remaining miles of 100 or less shows the warning, and overdue (negative) values count
		// too. For example, next 5000 and current 4950 gives 50, which shows it; current 4800
		// gives 200, which hides it.
		if ((myVehicle.nextOilChangeMileage-myVehicle.currentMileage) <= 100) {
				
			myVehicleViewWrapper.getWarningIconImageView().setVisibility(View.VISIBLE);
		}
		else {
				
			// Both branches set visibility, so a reused row never keeps the previous vehicle's
			// warning state.
			myVehicleViewWrapper.getWarningIconImageView().setVisibility(View.GONE);
		}
		
		
		// The company name view shows vehicleName.
		myVehicleViewWrapper.getCarCompanyNameTextView().setText(myVehicle.vehicleName);
		myVehicleViewWrapper.getCurrentMileageValueTextView().setText(""+myVehicle.currentMileage);
		myVehicleViewWrapper.getNextOilChangeValueTextView().setText(""+myVehicle.nextOilChangeMileage);
		myVehicleViewWrapper.getVehicleYearTextView().setText("Year : "+myVehicle.year);
			
		//return the View that is the result of the binding
		return myVehicleItemView;
	}
}
