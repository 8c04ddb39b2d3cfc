/*
 * Shows each Suggestion's value as HTML-formatted text in a suggestion_row, and makes the row
 * start an address search when tapped. The tap strips the bold tags from the value and passes it
 * to SearchAddressActivity.SearchAddress, with the stored context cast to Activity.
 */
package com.syvarex.paritus.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvarex.paritus.R;
import com.syvarex.paritus.SearchAddressActivity;
import com.syvarex.paritus.data.Suggestion;

import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<Suggestion> {
	
    public List<Suggestion> items;

    Context context; 
    
    public SuggestionAdapter(Context context, int textViewResourceId,
                     List<Suggestion> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi;
            if (v == null) {
                    vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.suggestion_row, null);
            }

            // Only value is shown and searched; id and label are not read here.
            String address = items.get(position).value;

            TextView lblSuggestionValue = (TextView) v.findViewById(R.id.lblSuggestionValue);
            
            // Html.fromHtml turns tags such as <b> into styled text instead of showing them
            // literally.
            lblSuggestionValue.setText(Html.fromHtml(address));
            
            // A new listener is set on every bind, replacing the one a recycled row carried, so a
            // tap always searches the current item.
            v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the exact tags "<b>" and "</b>" are removed: "a <b>b</b> c" becomes "a
					// b c". context must be an Activity, or the cast fails when tapped.
					SearchAddressActivity.SearchAddress(address.replace("<b>","").replace("</b>", ""), (Activity)context);
				}
			});
            
            return v;

    }
    

}
