/*
 * Shows a list of strings as rows of the suggestion_row layout, with each string in that row's
 * lblSuggestionValue label. A recycled row view is filled again instead of being inflated anew.
 */
package com.syvarex.paritus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvarex.paritus.R;

import java.util.List;

/**
 * Lists address texts, one per row. Taps are left to the list's own item click listener.
 */
public class AddressListAdapter extends ArrayAdapter<String> {
	
    public List<String> items;

    Context context; 
    
    public AddressListAdapter(Context context, int textViewResourceId,
                     List<String> objects) {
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
                    // Inflated without a parent, so the layout_* attributes on the row layout's
                    // root are not applied here.
                    v = vi.inflate(R.layout.suggestion_row, null);
            }

            TextView lblSuggestionValue = (TextView) v.findViewById(R.id.lblSuggestionValue);
            // position indexes items directly, so it must stay below the size of the list given to
            // the constructor.
            lblSuggestionValue.setText(items.get(position));
            
            return v;

    }
    

}
