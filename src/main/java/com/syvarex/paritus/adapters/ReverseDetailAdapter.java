/*
 * Binds each Token to a row from reversedetail_row with just two labels, the raw type code and the
 * text. Like the address detail list, it recycles rows when it can and writes both labels on every
 * call.
 */
package com.syvarex.paritus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvarex.paritus.R;
import com.syvarex.paritus.data.Token;

import java.util.List;

public class ReverseDetailAdapter extends ArrayAdapter<Token> {
	
    /**
     * getView indexes this list by position; it is the list the constructor received.
     */
    public List<Token> items;

    Context context; 
    
    public ReverseDetailAdapter(Context context, int textViewResourceId,
                     List<Token> objects) {
            // The id passed here goes only to the superclass; getView inflates reversedetail_row
            // itself.
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi;
            // A row is inflated only when none is offered for recycling.
            if (v == null) {
                    vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.reversedetail_row, null);
            }

            // position must be below items.size().
            final Token token = items.get(position);

            TextView lblAddressPartType = (TextView) v.findViewById(R.id.lblAddressPartType);
            TextView lblAddressPart = (TextView) v.findViewById(R.id.lblAddressPart);
            
            // There is no label mapping here, so the type code is shown as it arrives. Null fields
            // are written as empty text.
            if(token.tokenType != null) {
            	lblAddressPartType.setText(token.tokenType);
            } else
            	lblAddressPartType.setText("");
            if(token.text != null)
            	lblAddressPart.setText(token.text);
            else
            	lblAddressPart.setText("");
                  
            
            
            // Returns the recycled or new row, filled for this position.
            return v;

    }
    

}
