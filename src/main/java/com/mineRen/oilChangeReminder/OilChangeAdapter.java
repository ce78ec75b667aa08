package com.mineRen.oilChangeReminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter for the oilChangesArray to display in the listView
 * this implementation uses view wrapper to reduce the findViewById calls  
 */
public class OilChangeAdapter extends ArrayAdapter<OilChange> {
	// Oil change list item layout(resource) id. Passed in constructor.
	private int resource;
	// Context for the current state of the application, useful in getting application resources.
	private Context context;
	
	/**
     * 
     * @param context The current context.
     * @param resourceId The resource ID for a layout file containing a TextView to use when instantiating user views.
     */
	public OilChangeAdapter(Context context, int resourceId, List<OilChange> oilChangesList) {

		super(context, resourceId, oilChangesList);
		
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

		// The reused row already carries the wrapper tagged in the inflation branch below.
		View oilChangeItemView = convertView;
		OilChange oilChange = getItem(position);
		OilChangeViewWrapper oilChangeViewWrapper;

		if (oilChangeItemView == null) {
			
			//get the layout inflater service
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			//inflate the view from the resource
			oilChangeItemView = vi.inflate(resource, null);
			
			//wrap the view
			oilChangeViewWrapper = new OilChangeViewWrapper(oilChangeItemView);
			
			//set the wrapper as the tag on the view
			oilChangeItemView.setTag(oilChangeViewWrapper);
		}
		else {
			//get the tagged wrapper from the view
			oilChangeViewWrapper = (OilChangeViewWrapper)oilChangeItemView.getTag();
		}
		
		// Every row shows the logo of ApplicationCache.myVehicle, not anything stored on the oil
		// change. OilChangeHistoryActivity sets that vehicle before the list binds.
		oilChangeViewWrapper.getCarIconImageView().setImageDrawable(this.context.getResources().getDrawable(ApplicationCache.getCarLogoList().get(ApplicationCache.myVehicle.carCompnayName)));
		
		oilChangeViewWrapper.getDateAndTimeTextView().setText(oilChange.date);
			
		// For example, mileage 3000 and quarts "5" give "3000 Miles, Quarts Used 5".
		String mileageAndQuarts = oilChange.mileage+" Miles, Quarts Used "+oilChange.quarts;
		oilChangeViewWrapper.getMileageAndQuartsTextView().setText(mileageAndQuarts);
			
		// For example, type "A" and filter "B" give "(Oil Type - A) (Filter - B)".
		String oilTypeAndFilter = "(Oil Type - "+oilChange.oilType+") (Filter - "+oilChange.oilFilter+")";
		oilChangeViewWrapper.getOilTypeAndFilterTextView().setText(oilTypeAndFilter);
			
		oilChangeViewWrapper.getNotesTextView().setText(oilChange.notes);
			
		//return the View that is the result of the binding
		return oilChangeItemView;
	}
}
