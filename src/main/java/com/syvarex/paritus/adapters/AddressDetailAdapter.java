/*
 * Binds each Token of a list to a row from addressdetail_row, filling four labels: the part type,
 * prefix, text and suffix. getView reuses the recycled row the list passes in, or inflates a new
 * one when there is none. It then writes all four labels on every call, so old text from a
 * recycled row never remains.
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

public class AddressDetailAdapter extends ArrayAdapter<Token> {
	
    /**
     * getView reads rows from this list by position; it is the list the constructor received.
     */
    public List<Token> items;

    Context context; 
    
    public AddressDetailAdapter(Context context, int textViewResourceId,
                     List<Token> objects) {
            // textViewResourceId goes only to the superclass, because getView inflates
            // addressdetail_row itself and never uses that id.
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi;
            // A new row is inflated only when the list has no view to recycle; otherwise the old
            // row is refilled below.
            if (v == null) {
                    vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.addressdetail_row, null);
            }

            // position comes from the list and must be below items.size(), or get throws.
            final Token token = items.get(position);

            // The four lookups run on every call, for new and recycled rows alike.
            TextView lblAddressPartType = (TextView) v.findViewById(R.id.lblAddressPartType);
            TextView lblPrefix = (TextView) v.findViewById(R.id.lblPrefix);
            TextView lblAddressPart = (TextView) v.findViewById(R.id.lblAddressPart);
            TextView lblPostfix = (TextView) v.findViewById(R.id.lblPostfix);
            
            // Known tokenType codes get a fixed Turkish label and any other code is shown
            // verbatim. A null type empties the label.
            if(token.tokenType != null) {
            	// The comparisons are case-sensitive and exact. For example, "CITY" becomes
            	// "Şehir", but "city" or "CITY " falls to the last else and is shown as it stands.
            	if(token.tokenType.equals("CITY"))
            		lblAddressPartType.setText("Şehir");
            	else if(token.tokenType.equals("TOWN"))
            		lblAddressPartType.setText("İlçe");
            	else if(token.tokenType.equals("QUARTER"))
            		lblAddressPartType.setText("Mahalle");
            	else if(token.tokenType.equals("MAINSTREET"))
            		lblAddressPartType.setText("Cadde");
            	else if(token.tokenType.equals("STREET"))
            		lblAddressPartType.setText("Sokak");
            	else if(token.tokenType.equals("VILLAGE"))
            		lblAddressPartType.setText("Köy");
            	else if(token.tokenType.equals("ZIP"))
            		lblAddressPartType.setText("Posta Kodu");
            	else if(token.tokenType.equals("SHOPPINGCENTER"))
            		lblAddressPartType.setText("Alışveriş Merkezi");
            	else if(token.tokenType.equals("DEADEND"))
            		lblAddressPartType.setText("Çıkmaz Sokak");
            	else
            		lblAddressPartType.setText(token.tokenType);
            } else
            	lblAddressPartType.setText("");
            // Null parts are written as empty text, so a recycled row keeps nothing of its last token.
            if(token.prefix != null)
            	lblPrefix.setText(token.prefix);
            else
            	lblPrefix.setText("");
            if(token.text != null)
            	lblAddressPart.setText(token.text);
            else
            	lblAddressPart.setText("");
            if(token.suffix != null)
            	lblPostfix.setText(token.suffix);
            else
            	lblPostfix.setText("");
                  
            
            
            // The view returned is either the recycled convertView or the newly inflated row, now
            // filled for this position.
            return v;

    }
    

}
