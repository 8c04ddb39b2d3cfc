/*
 * Base screen that the other screens extend: it loads the shared fonts, prepares a non-cancelable
 * progress dialog and installs a master layout with a top bar, back and share buttons, then hosts
 * each subclass's layout inside it through an overridden setContentView. Each created screen stays
 * in the static ActiveScreens list until finish or onDestroy removes it, and OpenDefaultPage walks
 * that list to finish screens. Share builds a plain-text message with a maps query link and opens
 * the system chooser.
 */
package com.syvarex.paritus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class MasterActivity extends BaseActivity {

	RelativeLayout rlTopBar;
	RelativeLayout rlMain;

	RelativeLayout linBase;

	public String ActivityName;
	/**
	 * Static list in creation order: index 0 is the earliest screen still registered. Entries are
	 * added in onCreate and removed in finish or onDestroy.
	 */
	public static List<MasterActivity> ActiveScreens = new LinkedList<MasterActivity>();

	ImageView imgBackground;
	ImageView imgTopBarLogo;
	RelativeLayout btnBack;
	RelativeLayout btnShare;

	TextView lblTitleMaster;

	public static Typeface fontMuseo;
	public static Typeface fontMuseoItalic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// set the base font of our app
		fontMuseo = Typeface.createFromAsset(getAssets(), "fonts/MuseoSans-300.otf");
		fontMuseoItalic = Typeface.createFromAsset(getAssets(), "fonts/MuseoSans-300Italic.otf");

		super.onCreate(savedInstanceState);
		pd = new ProgressDialog(this);
		pd.setMessage("Yükleniyor");
		pd.setCancelable(false);

		// Calls the inherited setContentView directly because this class's override inflates into
		// linBase, which exists only once this master layout is set.
		super.setContentView(R.layout.activity_master);

		lblTitleMaster = (TextView) findViewById(R.id.lblTitleMaster);

		ActiveScreens.add(this);

		imgBackground = (ImageView) findViewById(R.id.imgBackground);
		imgTopBarLogo = (ImageView) findViewById(R.id.imgTopBarLogo);
		linBase = (RelativeLayout) findViewById(R.id.linBase);
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
		
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btnShare = (RelativeLayout) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dispatched to an overridable hook, so each subclass decides what sharing does.
				btnShare_Click();
			}
		});
	}

	/**
	 * Empty by default, so a screen that does not override it ignores share clicks.
	 */
	public void btnShare_Click() {
		
	}

	public void Share(String texttitle, String latitude, String longitude)
	{
		// Cuts each coordinate to nine characters, for example "41.0082376" becomes "41.008237";
		// shorter strings are kept as they are.
		if (latitude.length() > 9)
			latitude = latitude.substring(0, 9);
		if (longitude.length() > 9)
			longitude = longitude.substring(0, 9);
		
		String addresstext = "Adres: " + texttitle
				+ "\n\n" + "Koordinatlar: " + latitude + ", "
				+ longitude + "\n\n"
				+ "http://maps.google.com/maps?q=" + latitude
				+ "," + longitude;

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, addresstext);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Paritus Adres Paylaşımı");
		sendIntent.setType("text/plain");
		// The chooser lets the user pick, each time, any app that accepts text/plain.
		startActivity(Intent.createChooser(sendIntent, "Paylaş"));
	}
	
	public void OpenDefaultPage() {
		if (this.ActivityName != "MainDefaultActivity") {
			// Each finish call removes that screen from ActiveScreens through the finish override,
			// so i-- keeps the index on the element that slid into the freed slot.
			for (int i = 0; i < ActiveScreens.size(); i++) {
				if (!ActiveScreens.get(i).ActivityName
						.equals("MainDefaultActivity")) {
					ActiveScreens.get(i).finish();
					i--;
				}
			}
		}

		int count = MasterActivity.ActiveScreens.size();

		if (count > 1) {
			// Finishes every screen after index 0: with [A, B, C], i=1 finishes B giving [A, C], i
			// returns to 1 and finishes C, leaving [A]. The loop ends only because finish shrinks
			// the list.
			for (int i = 1; i < MasterActivity.ActiveScreens.size(); i++) {
				MasterActivity.ActiveScreens.get(i).finish();
				i--;
			}
		}
	}

	public void SetSearchButtonHide() {
		btnShare.setVisibility(View.GONE);
	}
	
	// bu fonksiyon çağrıldığı taktirde  topbrıdaki logo kaybolacak
	public void SetTitle(int _resid) {
		lblTitleMaster.setText(_resid);
		lblTitleMaster.setVisibility(View.VISIBLE);

		imgTopBarLogo.setVisibility(View.GONE);

	}

	public void SetTitleWithString(String _title) {
		lblTitleMaster.setText(_title);
		lblTitleMaster.setVisibility(View.VISIBLE);

		imgTopBarLogo.setVisibility(View.GONE);
	}

	/**
	 * add the default view into master view
	 **/
	@Override
	public void setContentView(int layoutResID) {
		// set master content custom view
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing linBase as root attaches the inflated views inside the master frame, so subclass
		// content appears under the shared top bar; linBase is null before MasterActivity.onCreate
		// has run.
		inflater.inflate(layoutResID, linBase);
	}

	@Override
	public void finish() {

		// The break is required because removing inside a for-each and then continuing would throw
		// ConcurrentModificationException. Matching is by instance, so only this screen is
		// removed.
		for (MasterActivity obj : ActiveScreens) {
			if (obj == this) {
				ActiveScreens.remove(obj);
				break;
			}
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Covers screens destroyed without finish; removing an entry that is already gone leaves
		// the list unchanged.
		ActiveScreens.remove(this);
		super.onDestroy();
	}

	/*
	 * Show the custom alert dialog
	 */

	public void ShowDialogAlert(String _text) {

		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.custom_dialog_alert);

		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(_text);

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
