/*
 * Main menu of the drawing app: it sets up the menu buttons, the file-picker button, the banner ad
 * and the event delegation, and routes every widget event through dispatchEvent. Pressing a button
 * turns its text DodgerBlue and releasing it turns the text Black; clicks start the canvas,
 * gallery, info or selection screens. Quick canvas settings (background colour, landscape, kids
 * mode) are kept in Prefs under the constants below. The inner SettingsDialog edits these
 * settings, and saveSettings writes them back from whichever dialog sDialog last referenced. On
 * each resume the screen checks the external SketchMate folder to decide whether loading and the
 * gallery are available.
 */
package com.quarimex.sketchmate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.ListPicker;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Notifier;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Prefs;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;
import com.quarimex.common.ContactUs;

import java.io.File;
import java.util.ArrayList;

public class MainMenu extends BaseForm implements HandlesEventDispatching {

	private Button exit;
	private Button upgrade;
	private Button newcanvas;
	private ListPicker load;
	private Notifier note;
	private Button info;
	private BannerAd ad;
	private Button quickCanvas;
	private Button gallery;
	private SettingsDialog sDialog;
	private Prefs prefs;
	
	// intent passing stuffs
	private static final String ORIENTATION = "ORIENTATION";
	/**
	 * ORIENTATION and ARG are the extra keys set on intents that start SketchMateDrawScreen.
	 */
	private static final String ARG = "FILE_TO_LOAD";
	// shared prefs members
	private static final String QUICK_CANVAS = "QuickCanvasColor";
	private static final String QUICK_CANVAS_ORIENT = "QuickCanvasOrientation";
	private static final String QUICK_CANVAS_KIDS = "QuickCanvasKidsMode";
	/**
	 * Set once the quick-canvas info dialog has been shown, so that onResume shows it only until
	 * this flag is stored.
	 */
	private static final String SHOWN_QUICK_CANVAS_INFO = "ShownQuickCanvasInfoDialog";
	
	@Override
	protected void $define() {
		
		// check start intent
		Intent start = getIntent();
		if (start != null) {
			// The Exit Application menu item restarts this activity with CLEAR_TOP and KILL set to
			// true, and that case reaches finishApplication here.
			if (start.hasExtra("KILL") && start.getBooleanExtra("KILL", false))	{
				finishApplication();
			}
		}
		
		setContentView(R.layout.mainmenu);
		addMenuOption("Quick Settings",0);
		newcanvas = new Button(this,R.id.btnMainNew);
		((TextView)newcanvas.getView()).setTypeface(customType);
		load = new ListPicker(this, R.id.btnMainLoad);
		((TextView)load.getView()).setTypeface(customType);
		quickCanvas = new Button(this,R.id.btnMainQuickCanvas);
		((TextView)quickCanvas.getView()).setTypeface(customType);
		gallery = new Button(this, R.id.btnMainGallery);
		((TextView)gallery.getView()).setTypeface(customType);
		info = new Button(this,R.id.btnMainInfo);
		((TextView)info.getView()).setTypeface(customType);
		// If the upgrade button cannot be built, the exception is swallowed and upgrade stays
		// null, so the rest of the menu still loads.
		try {
			upgrade = new Button(this, R.id.btnMainUpgrade);
			((TextView)upgrade.getView()).setTypeface(customType);
		} catch (RuntimeException e) {
			
		}
		exit = new Button(this,R.id.btnMainExit);
		((TextView)exit.getView()).setTypeface(customType);
		ad = new BannerAd(this, getString(R.string.ad_dev_id), R.id.adview);
		ad.startAd();
		note = new Notifier(this);
		prefs = new Prefs(this);
		
		// events
		EventDispatcher.registerEventForDelegation(this, "clicks", "Click");
		EventDispatcher.registerEventForDelegation(this, "upst", "UpState");
		EventDispatcher.registerEventForDelegation(this, "dwnst", "DownState");
		EventDispatcher.registerEventForDelegation(this, "pickerbefore", "BeforePicking");
		EventDispatcher.registerEventForDelegation(this, "pickerafter", "AfterPicking");
		EventDispatcher.registerEventForDelegation(this, "noteafter", "AfterChoosing");
		EventDispatcher.registerEventForDelegation(this, "menuclicks", "MenuClicked");
		EventDispatcher.registerEventForDelegation(this, "longclicks", "LongClick");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2, 1 and 0 are the values that onOptionsItemSelected switches on.
		menu.add(0, 2, 0, "Quick Settings");
		menu.add(0, 1, 0, "Report crash");
		menu.add(0, 0, 0, "Exit Application");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      boolean handled = true;
      
      if (item.getItemId() == 2) {
    	  sDialog = new SettingsDialog(this);
    	  String bcol = prefs.GetString(QUICK_CANVAS);
    	  // A stored colour of "" or "null" falls back to "White". BackColor(String) only changes
    	  // the spinner for a name found in its list.
    	  if (bcol.equals("") || bcol.equals("null") ) bcol = "White"; 
	      boolean land = prefs.GetBoolean(QUICK_CANVAS_ORIENT);
	      sDialog.BackColor(bcol);
	      sDialog.setLandscape(land);
    	  sDialog.show();
      } else if (item.getItemId() == 1) {
    	  Intent conIntent = new Intent(this, ContactUs.class);
		  startActivity(conIntent);
		  FadeToActivity(false);
      } else if (item.getItemId() == 0) {
    	  // CLEAR_TOP brings the existing MainMenu to the top, and the KILL extra makes its
    	  // $define call finishApplication.
    	  Intent intent = new Intent(this, MainMenu.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  		  intent.putExtra("KILL", true);
  	      startActivity(intent);
  	      FadeToActivity(false);
  	      finish();
  	      handled = false;
      } else {
    	  handled = false;
      }
      return handled;
	}
	
	@Override
	public boolean dispatchEvent(Component component, final String id, String eventName, Object[] args) {
		boolean handled = true;
		// Each button block returns as soon as it recognises the event. An event it does not
		// recognise falls through to the note and menu checks at the end.
		if (component.equals(exit)) {
			if (eventName.equals("UpState")) {
				exit.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				exit.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("Click")) {
				exit();
				return handled;
			}
		}
		if (component.equals(info)) {
			if (eventName.equals("UpState")) {
				info.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				info.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("Click")) {
				gotoInfoScreen();
				return handled;
			}
		}
		if (component.equals(upgrade)) {
			if (eventName.equals("UpState")) {
				upgrade.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				upgrade.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("Click")) {
				sendEvent(SCREEN,"Upgrade","Click");
				upgradeClicked();
				return handled;
			}
		}
		if (component.equals(gallery)) {
			if (eventName.equals("UpState")) {
				gallery.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				gallery.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("Click")) {
				// A click on the greyed-out gallery goes past this block and ends up returning
				// false.
				if (gallery.Enabled()) {
					gotoGallery();
					return handled;
				}
			}
		}
		if (component.equals(newcanvas)) {
			if (eventName.equals("UpState")) {
				newcanvas.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				newcanvas.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("Click")) {
				newClicked();
				return handled;
			}
		}
		if (component.equals(quickCanvas)) {
			if (eventName.equals("UpState")) {
				quickCanvas.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				quickCanvas.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("Click")) {
				quickCanvasClicked();
				return handled;
			} else if (eventName.equals("LongClick")) {
				quickCanvasLongClicked();
				return handled;
			}
		}
		if (component.equals(load)) {
			if (eventName.equals("UpState")) {
				load.TextColor(Color(R.color.Black));
				return handled;
			} else if (eventName.equals("DownState")) {
				load.TextColor(Color(R.color.DodgerBlue));
				return handled;
			} else if (eventName.equals("BeforePicking")) {
				loadBeforePicking();
				return handled;	
			} else if (eventName.equals("AfterPicking")) {
				afterPicking();
				return handled;
			}
		}
		if (component.equals(note) && eventName.equals("AfterChoosing")) {
			// args[0] carries the chosen text; "Landscape" is the only value that noteChoice
			// treats specially.
			noteChoice(args[0].toString());
		} else if (component.equals(this) && eventName.equals("MenuClicked")) {
			menuClicked(args[0].toString());
		} else {
			handled = false;
		}
		return handled;
	}
	
	private void quickCanvasLongClicked() {
		sDialog = new SettingsDialog(this);
		sDialog.show();
		sendEvent(SCREEN,"Quick Canvas","Click");
	}
	
	private void menuClicked(String option) {
		if (option.equals("Quick Settings")) {
			sDialog = new SettingsDialog(this);
			sDialog.show();
		}
	}
	
	
	private void quickCanvasClicked() {
		Intent intent = new Intent(this, SketchMateDrawScreen.class);
		String bcol = prefs.GetString(QUICK_CANVAS);
		// Example: a stored colour of "", kids mode off and landscape on give Background_Color
		// "White", ORIENTATION "Landscape", and an event labelled "Landscape".
		if (bcol.equals("") || bcol.equals("null") ) bcol = "White";
		boolean land = prefs.GetBoolean(QUICK_CANVAS_ORIENT);
		boolean kids = prefs.GetBoolean(QUICK_CANVAS_KIDS);
		// Kids mode replaces the background colour: when it is on, only Kids_Mode is sent and
		// Background_Color is left out.
		if (kids) {
			intent.putExtra("Kids_Mode", true);
		} else {
			intent.putExtra("Background_Color", bcol);
		}
		// Portrait is sent as no ORIENTATION extra at all, not as a value.
		if (land) intent.putExtra(ORIENTATION, "Landscape");
		sendEvent(SCREEN,"Quick Canvas",land ? "Landscape" : "Portrait");
		startActivity(intent);
		this.FadeToActivity(false);
	}
	
	private void noteChoice(String choice) {
		Intent intent = new Intent(this, SketchMateDrawScreen.class);
		if (choice.equals("Landscape")) {
			intent.putExtra(ORIENTATION, "Landscape");
		} // portrait by default
		
		startActivity(intent);
		this.FadeToActivity(false);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// SCREEN is set again on every resume so that events sent from this menu carry its tag
		// after returning from other screens.
		SCREEN = "Main Menu";
		File picdir = new File(Environment.getExternalStorageDirectory(), "SketchMate");
		// Load and gallery are enabled only when the folder holds at least one regular file;
		// subfolders alone leave them disabled and grey.
		if (picdir.exists() && getFileCount(picdir) > 0) {
			// at least 1 file, so enable load button
			load.Enabled(true);
			gallery.Enabled(true);
			load.TextColor(Color(R.color.Black));
			gallery.TextColor(Color(R.color.Black));
		} else {
			load.Enabled(false);
			gallery.Enabled(false);
			load.TextColor(Color(R.color.LightGrey));
			gallery.TextColor(Color(R.color.LightGrey));
		}
		if (!prefs.GetBoolean(SHOWN_QUICK_CANVAS_INFO)) {
			// The flag is stored before the dialog is shown, so the hint appears at most once even
			// if the dialog is never dismissed.
			prefs.StoreBoolean(SHOWN_QUICK_CANVAS_INFO, true);
			showQuickCanvasInfo();
		}
		if (ad.getView() != null) ad.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (ad.getView() != null) ad.onPause();
	}
	
	private void showQuickCanvasInfo() {
		AlertDialog quick = new AlertDialog.Builder(this).create();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageDrawable(getResources().getDrawable(R.drawable.sketch_qc_info));
		layout.addView(image);
		android.widget.Button ok = new android.widget.Button(this);
		ok.setText("Ok, thanks");
		ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_states));
		ok.setTextColor(Color.BLACK);
		ok.setPadding(12, 12, 12, 12);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// quick is captured by the listener, so the button closes this particular dialog
				// instance.
				quick.dismiss();
			}
		});
		layout.addView(ok);
		quick.setView(layout);
		quick.show();
	}
	
	public int getFileCount(File picdir) {
		int count = 0;
		
		File [] list = picdir.listFiles();
		// listFiles returns null when the path is not a readable directory; that case counts as
		// zero files.
		if (list == null) return count;
		for (File afile : list) {
			if (afile.isFile()) count ++;
		}
		return count;
	}
	
	private void gotoGallery() {
		Intent in = new Intent(this, Gallery.class);
		sendEvent(SCREEN,"Gallery","Click");
		startActivity(in);
		FadeToActivity(false);
	}
	
	private void gotoInfoScreen() {
		Intent in = new Intent(this, InfoScreen.class);
		sendEvent(SCREEN,"Info Screen","Click");
		startActivity(in);
		FadeToActivity(false);
	}
	
	private void afterPicking() {
		Intent intent = new Intent(this, SketchMateDrawScreen.class);
		intent.putExtra(ARG, load.Selection());
		sendEvent(SCREEN,"Load","Click");
		startActivity(intent);
		FadeToActivity(false);
	}
	
	private void loadBeforePicking() {
		File dir = new File(Environment.getExternalStorageDirectory(),"SketchMate");
		// A missing folder only shows an alert, and the picker keeps whatever elements it had
		// before.
		if (!dir.exists()) {
			Notifier note = new Notifier(this);
			note.ShowAlert("You haven't saved anything yet!");
		} else {
			File[] files = dir.listFiles();
			ArrayList<String> names = new ArrayList<String>();
			if (files != null) {
				for(File file: files) {
					// Only names of regular files are listed. afterPicking passes the chosen name
					// under ARG to the drawing screen.
					if (file.isFile()) names.add(file.getName());
				}
			}
			load.Elements(names);
		}
	}
	
	protected void saveSettings() {
		// Reads from sDialog, so it must be called while sDialog still refers to the dialog whose
		// OK button was pressed.
		prefs.StoreString(QUICK_CANVAS, sDialog.BackColor());
		prefs.StoreBoolean(QUICK_CANVAS_ORIENT, sDialog.Landscape());
		prefs.StoreBoolean(QUICK_CANVAS_KIDS, sDialog.KidsMode());
	}
	
	private void newClicked() {
		Intent intent = new Intent(this, SelectionScreen.class);
		sendEvent(SCREEN,"Canvas Selection","Click");
        startActivity(intent);
        FadeToActivity(false);
	}
	
	private void exit() {
		finishApplication();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ad.getView() != null) ad.onDestroy();
	}
	
	
	/**
	 * Modal editor for the quick canvas settings. Its widgets start from the saved Prefs values,
	 * and pressing OK calls saveSettings.
	 */
	private class SettingsDialog extends AlertDialog {
		
		private CheckBox landscape;
		private Spinner backColor;
		private final String[] elements = new String [] {"White","Black","Gray","Dark Gray"};
		private CheckBox kidsMode;
		
		@SuppressWarnings("unchecked")
		protected SettingsDialog(Context context) {
			super(context);
			View layout = inflateLayout(R.layout.quick_settings);
			landscape = (CheckBox)layout.findViewById(R.id.landscape);
			landscape.setChecked(prefs.GetBoolean(MainMenu.QUICK_CANVAS_ORIENT,false));
			landscape.setTextColor(getResources().getColor(R.color.quickSettingsLandscapeTextColor));
			backColor = (Spinner)layout.findViewById(R.id.backColor);
			String current = prefs.GetString(MainMenu.QUICK_CANVAS,"White");
			// The adapter's entries are the same strings that are stored under QUICK_CANVAS, so
			// BackColor() reads back a name that getColorIndex can find again.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter(MainMenu.this, android.R.layout.simple_spinner_item, elements);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			backColor.setAdapter(adapter);
			backColor.setSelection(getColorIndex(current));
			kidsMode = (CheckBox)layout.findViewById(R.id.kidsMode);
			kidsMode.setTextColor(getResources().getColor(R.color.quickSettingsLandscapeTextColor));
			// The listener is attached before setChecked below. A stored kids-mode value of true
			// therefore changes the box and disables the colour spinner as soon as the dialog
			// opens.
			kidsMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Kids mode ignores the background colour, so the spinner is locked while the
					// box is checked.
					if (isChecked) backColor.setEnabled(false);
					else backColor.setEnabled(true);
				}
			});
			kidsMode.setChecked(prefs.GetBoolean(QUICK_CANVAS_KIDS));
			setView(layout);
			setTitle("Quick Canvas Settings");
			setButton("OK", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveSettings();
				}
			});
		}
		
		/**
		 * Returns 0 when color is not one of elements, for example "" or "null".
		 */
		private int getColorIndex(String color) {
			int index = 0;
			for (int i = 0; i < elements.length; i++) {
				if (elements[i].equals(color)) {
					index = i;
					break;
				}
			}
			return index;
		}
		
		public void setLandscape(boolean check) {
			landscape.setChecked(check);
		}
		
		public boolean Landscape() {
			return landscape.isChecked();
		}
		
		public String BackColor() {
			return backColor.getSelectedItem().toString();
		}
		
		public boolean KidsMode() {
			return kidsMode.isChecked();
		}
		
		public void BackColor(String color) {
			for (int i = 0; i < elements.length; i++) {
				if (elements[i].equals(color)) {
					BackColor(i);
				}
			}
		}
		
		public void BackColor(int colorIndex) {
			backColor.setSelection(colorIndex);
		}
	}
	
	
	
}
