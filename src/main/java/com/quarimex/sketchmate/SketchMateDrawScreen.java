/*
 * Runs a drawing screen on Android: $define builds the toolbar buttons, the brush-size and colour
 * dialogs, the canvas and the banner ad, then registers each event name so every component event
 * reaches dispatchEvent. dispatchEvent turns canvas touches and drags into dots, line segments or
 * whole-canvas fills, and turns button events into press feedback, dialogs, mode switches and
 * saves. screenInitialized runs on the Initialize event and reads intent extras to pick the
 * orientation, kids mode and a background colour, template, picture or earlier drawing before
 * sizing the canvas. Saving captures the canvas layout to a PNG or JPEG file on external storage
 * from a name typed into the notifier. Launch counters in shared preferences start one-shot timers
 * that open upgrade and rate activities.
 */
package com.quarimex.sketchmate;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Canvas;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Clock;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.HorizontalArrangement;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Image;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Notifier;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.RelativeArrangement;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.util.AltRandom;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.util.DonutUtil;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.util.FileUtil;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.util.SdkLevel;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;
import com.quarimex.common.RateDialog;
import com.quarimex.common.UpgradeDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class SketchMateDrawScreen extends BaseForm implements HandlesEventDispatching {

	private static final String TIMES_USED = "NumberOfTimesUsed";
	/**
	 * colors is offset by one from colorints: colors[i+1] names colorints[i], as colorChosen
	 * relies on. Kids mode replaces both with its own palette, and because they are static the
	 * change is shared by every instance.
	 */
	private static String[] colors;
	private static int[] colorints;
	private static String[] FULL_SIZES;
	private static String[] KID_SIZES;
	private HorizontalArrangement ha;
	private RelativeArrangement bigcanvas;
	private Button cChooseBtn;
	private AlertDialog colorChooser;
	private AlertDialog sizeChooser;
	private Button clear;
	private Button save;
	private Button sizeButton;
	private Button menu;
	private Canvas canvas;
	private Image bkgndimg;
	private BannerAd ad;
	/**
	 * The upgrade and rate timers open their activities only while this is false.
	 */
	private boolean inStartupScreen = false;
	private Clock upgdTimer;
	private Clock rateTimer;
	private SharedPreferences prefs;
	/**
	 * Set by brushWidth when "Fill" is chosen; touches and drags then fill the canvas instead of
	 * drawing.
	 */
	private boolean fillcanvas;
	private Notifier note;
	private android.widget.Button exit;
	/**
	 * Set by startKidsMode; while true, each touch and each finished drag picks a random colour
	 * and size.
	 */
	private boolean kidMode;
	private Button confetti;
	private Button random;
	/**
	 * True after a Confetti click, so each drag segment gets a new random colour and size; a
	 * Random click sets it back to false.
	 */
	private boolean useConfetti;
	/**
	 * The size list used by the size dialog's listener and by randomizeColorandSize; it is
	 * FULL_SIZES until kids mode swaps in KID_SIZES.
	 */
	private String[] width;
	public static final String ORIENTATION = "ORIENTATION";
	private boolean landscape = false;
	/**
	 * Set to true just before the save dialog opens when the user picks "Save & Exit" in the exit
	 * prompt.
	 */
	public static boolean closeAfterSave = false;
	/**
	 * Intent extra naming an earlier drawing, relative to the app folder on external storage, to
	 * load as the canvas background.
	 */
	private static final String ARG = "FILE_TO_LOAD";
	private String filetoload = "";
	/**
	 * Template index from the intent; -1 means no template was requested.
	 */
	private int bgtemplate = -1;
	private String bgimage = "";
	
	/**
	 * The order matters: the layout is set before any view is looked up, the resource arrays are
	 * loaded before the dialogs use them, and the ad is created before checkUpgdAndRateTimers
	 * reads ad.getView(). The delegation registrations at the end are what route these event names
	 * into dispatchEvent.
	 */
	protected void $define() {
		setContentView(R.layout.sketchscreen);
		colors = this.getResources().getStringArray(R.array.colors);
		colorints = this.getResources().getIntArray(R.array.colorInts);
		FULL_SIZES = this.getResources().getStringArray(R.array.brushSizes);
		KID_SIZES = this.getResources().getStringArray(R.array.kidsModeSizes);
		ha = new HorizontalArrangement(this, R.id.ha);
	    cChooseBtn = new Button(this, R.id.ddColor);
	    // Red matches the starting paint colour set on the canvas below, so the button shows the
	    // colour in use.
	    cChooseBtn.Drawable(Util.buildColorButtonStateDrawable(this.getResources(), Color.RED));
	    AlertDialog.Builder color = new AlertDialog.Builder(this);
	    color.setTitle("Select color:");
	    color.setSingleChoiceItems(colors, 3, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// colorChosen dismisses the colour dialog itself; the choice is then reported
				// under the current SCREEN label.
				colorChosen(colors[which]);
				sendEvent(SCREEN, "Color", colors[which]);
			}
	    });
	    colorChooser = color.create();
	    sizeButton = new Button(this, R.id.ddSize);
	    ((TextView)sizeButton.getView()).setTypeface(customType);
	    // "2" matches the canvas's starting line width of 2 set further down.
	    sizeButton.Text("2");
	    width = FULL_SIZES;
	    AlertDialog.Builder size = new AlertDialog.Builder(this);
	    size.setTitle("Select brush size");
	    // The items shown are the FULL_SIZES array given here, but the listener reads the width
	    // field when clicked, so the label and the applied size come from whatever width holds at
	    // that moment.
	    size.setSingleChoiceItems(width, 0, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				brushWidth(width[which]);
				sizeButton.Text(width[which]);
				sizeChooser.dismiss();
				sendEvent(SCREEN, "Brush Size", width[which]);
			}
		});
		sizeChooser = size.create();
		clear = new Button(this, R.id.btnClear);
		((TextView)clear.getView()).setTypeface(customType);
		save = new Button(this, R.id.btnSave);
		((TextView)save.getView()).setTypeface(customType);
		confetti = new Button(this, R.id.btnConfetti);
		((TextView)confetti.getView()).setTypeface(customType);
		// Grey text marks the inactive mode button and red the active one; Random starts active,
		// matching useConfetti's default of false.
		confetti.TextColor(Color.rgb(169, 169, 169));
		random = new Button(this, R.id.btnRandom);
		((TextView)random.getView()).setTypeface(customType);
		random.TextColor(Color.RED);
		bigcanvas = new RelativeArrangement(this, R.id.bigcanvas);
		bkgndimg = new Image(this, R.id.bkdimg);
		// A plain Android button looked up directly; the null check lets layouts without it work.
		// Pressing it goes through onBackPressed's confirmation dialog.
		exit = (android.widget.Button)this.findViewById(R.id.btnExit);
		if (exit != null) {
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		
		// The canvas is placed inside bigcanvas, and saveFile captures the bigcanvas layout.
		canvas = new Canvas(bigcanvas, R.id.canvas);
		canvas.LineWidth(2);
		canvas.PaintColor(Color.RED);
		menu = new Button(this, R.id.btnMenu);
		// Whether the ad produced a view decides the lifecycle calls below and whether the upgrade
		// counter is kept.
		ad = new BannerAd(this, this.getString(R.string.ad_dev_id), R.id.adview);
		ad.startAd();
		checkUpgdAndRateTimers();
		note = new Notifier(this);
		EventDispatcher.registerEventForDelegation(this, "ScreenInitialization", "Initialize");
		EventDispatcher.registerEventForDelegation(this, "clocktimers", "Timer");
		EventDispatcher.registerEventForDelegation(this, "dragevents", "Dragged");
		EventDispatcher.registerEventForDelegation(this, "dragevents2", "DoneDragging");
		EventDispatcher.registerEventForDelegation(this, "touchevents", "Touched");
		EventDispatcher.registerEventForDelegation(this, "clicks", "Click");
		EventDispatcher.registerEventForDelegation(this, "upst", "UpState");
		EventDispatcher.registerEventForDelegation(this, "dwnst", "DownState");
		EventDispatcher.registerEventForDelegation(this, "selections", "AfterSelection");
		EventDispatcher.registerEventForDelegation(this, "notechoice", "AfterChoosing");
		EventDispatcher.registerEventForDelegation(this, "notetextinput", "AfterTextInput");
	}

	@Override
	public boolean dispatchEvent(Component component, String id, String eventName,
			Object[] args) {
		// Dragged args 2 to 5 are the previous and current points; each arrives as a float string
		// and is truncated, so "12.7" becomes 12. In confetti mode the colour and size change
		// before every segment.
		if (component.equals(canvas) && eventName.equals("Dragged")) {
			        if (fillcanvas == false) {
			        	if (useConfetti == true) {
			        		randomizeColorandSize();
			        	}
						drawLine((int)Float.parseFloat(args[2].toString()),
								(int)Float.parseFloat(args[3].toString()),
								(int)Float.parseFloat(args[4].toString()),
								(int)Float.parseFloat(args[5].toString()));
					} else {
						fillCanvas();
					} 
	
		} else if (component.equals(canvas) && eventName.equals("Touched")) {
			// In fill mode a single tap fills or clears the whole canvas; otherwise a dot is
			// drawn, with a fresh random colour and size first in kids mode.
			if (fillcanvas) {
				fillCanvas();
			} else {
				if (kidMode == true) {
					randomizeColorandSize();
				}
				drawDot((int)Float.parseFloat(args[0].toString()),
						(int)Float.parseFloat(args[1].toString()));
			}
		} else if (component.equals(canvas) && eventName.equals("DoneDragging")) {
			// Randomizing after each stroke gives the next stroke a new colour and size in kids
			// mode.
			if (kidMode == true) {
				randomizeColorandSize();
			}
		} else if (component.equals(note) && eventName.equals("AfterTextInput")) {
			noteTextEntry(args[0].toString());
		} else if (component.equals(note) && eventName.equals("AfterChoosing")) {
				noteChoice(args[0].toString());
		} else if (component.equals(this) && eventName.equals("Initialize")) {
			screenInitialized();
		} else if (component.equals(save)) {
			// UpState and DownState swap the text between black and blue as press feedback; any
			// other event on this button returns false as unhandled.
			if (eventName.equals("UpState")) {
				save.TextColor(Color(R.color.Black));
				return true;
			} else if (eventName.equals("DownState")) {
				save.TextColor(Color(R.color.DodgerBlue));
				return true;
			} else if (eventName.equals("Click")) {
				saveClicked();
				return true;
			}
			return false;
		} else if (component.equals(menu) && eventName.equals("Click")) {
			menuClicked();
		} else if (component.equals(sizeButton)) {
			if (eventName.equals("UpState")) {
				sizeButton.TextColor(Color(R.color.Black));
				return true;
			} else if (eventName.equals("DownState")) {
				sizeButton.TextColor(Color(R.color.DodgerBlue));
				return true;
			} else if (eventName.equals("Click")) {
				sizeChooser.show();
				return true;
			}
			return false;
		} else if (component.equals(cChooseBtn) && eventName.equals("Click")) {
			colorChooser.show();
		} else if (component.equals(clear)) {
			if (eventName.equals("UpState")) {
				clear.TextColor(Color(R.color.Black));
				return true;
			} else if (eventName.equals("DownState")) {
				clear.TextColor(Color(R.color.DodgerBlue));
				return true;
			} else if (eventName.equals("Click")) {
				clearCanvas();
				return true;
			}
			return false;
		} else if (component.equals(confetti)) {
			if (eventName.equals("UpState")) {
				confetti.TextColor(Color(R.color.Black));
				return true;
			} else if (eventName.equals("DownState")) {
				confetti.TextColor(Color(R.color.DodgerBlue));
				return true;
			} else if (eventName.equals("Click")) {
				// Switches to confetti mode. Each button's padding is read before its drawable is
				// swapped and written back afterward, so changing the images does not change the
				// spacing; the random button gets the confetti button's padding values.
				sendEvent(SCREEN, "Confetti", "Click");
				useConfetti = true;
				randomizeColorandSize();
				//set drawables and text color.
				View c = confetti.getView();
				int[] pads = new int[] {c.getPaddingLeft(), c.getPaddingTop(), c.getPaddingRight(), c.getPaddingBottom()};
				confetti.Drawable(this.getResources().getDrawable(R.drawable.sketch_btn_cut_np));
				c.setPadding(pads[0], pads[1], pads[2], pads[3]);
				confetti.TextColor(Color.RED);
				View r = random.getView();
				random.Drawable(this.getResources().getDrawable(R.drawable.sketch_btn_cutb_np));
				r.setPadding(pads[0], pads[1], pads[2], pads[3]);
				random.TextColor(Color.rgb(169, 169, 169));
				return true;
				
			}
			return false;
		} else if (component.equals(random)) {
			if (eventName.equals("UpState")) {
				random.TextColor(Color(R.color.Black));
				return true;
			} else if (eventName.equals("DownState")) {
				random.TextColor(Color(R.color.DodgerBlue));
				return true;
			} else if (eventName.equals("Click")) {
				// Switches back to random mode with the same padding-preserving swap, and restores
				// the red and grey text colours to mark Random as active.
				sendEvent(SCREEN, "Random", "Click");
				useConfetti = false;
				randomizeColorandSize();
				// set drawables and text color.
				View c = confetti.getView();
				int[] pads = new int[] {c.getPaddingLeft(), c.getPaddingTop(), c.getPaddingRight(), c.getPaddingBottom()};
				confetti.Drawable(this.getResources().getDrawable(R.drawable.sketch_btn_cutb_np));
				c.setPadding(pads[0], pads[1], pads[2], pads[3]);
				confetti.TextColor(Color.rgb(169, 169, 169));
				View r = random.getView();
				random.Drawable(this.getResources().getDrawable(R.drawable.sketch_btn_cut_np));
				r.setPadding(pads[0], pads[1], pads[2], pads[3]);
				random.TextColor(Color.RED);
				return true;
			}
			return false;
		} else if (component.equals(rateTimer) && eventName.equals("Timer")) {
			rateTimerFired();
		} else if (component.equals(upgdTimer) && eventName.equals("Timer")) {
			upgdTimerFired();
		} else {
			return false;
		}
		// Reached only by handled branches that have no return of their own.
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The ad is paused before super.onPause() and destroyed after super.onDestroy(); each call
		// is skipped when the ad produced no view.
		if (ad.getView() != null) {
			ad.onResume();
		}
	}
	@Override
	protected void onPause() {
		if (ad.getView() != null) {
			ad.onPause();
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ad.getView() != null) {
			ad.destroy();
		}
	}

	/**
	 * A timer interval of exactly 5000 ms is only raised to 20000 ms, and the next tick opens the
	 * prompt. Any other interval opens the upgrade activity right away, provided the screen is not
	 * in startup. Once the launch count is above 9 it is reset to 0, so the next prompt needs
	 * another ten launches. The timer is then disabled, so the prompt appears at most once per
	 * screen.
	 */
	private void upgdTimerFired() {
		prefs = getSharedPreferences("Upgrade_Options", MODE_PRIVATE);
		if (upgdTimer.TimerInterval() == 5000 ) {
			upgdTimer.TimerInterval(20000);
		} else if (!inStartupScreen) {
			Intent intent = new Intent(this, UpgradeDialog.class);
			intent.putExtra("INCOMING_URL", getResources().getString(R.string.full_version_link));
			intent.putExtra("No_Dialog_Title", true);
			startActivity(intent);
			sendEvent("ui_events", "clicks", "Upgrade Request");
			int times_used = prefs.getInt(TIMES_USED, 0);
			if (times_used > 9) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt(TIMES_USED, 0);
				edit.commit();
			}
			upgdTimer.TimerEnabled(false);
		}
	}
	private void fillCanvas() {
		// transparent white clears instead of filling
		if (canvas.PaintColor() == 16777215) {
			canvas.Clear();
		} else {
			canvas.FillCanvas(canvas.PaintColor());
		}
	}
	private void noteChoice(String choice) {
		// "Yes" comes from the clear-canvas dialog; "OK" closes the screen with a fade.
		if (choice.equals("Yes")) {
			canvas.Clear();
		} if (choice.equals("OK")) {
			super.onBackPressed();
			FadeToActivity(false);
		}
	}
	
	/**
	 * Replaces the immediate back action with a three-button prompt. "Exit" leaves at once, "Save
	 * & Exit" flags closeAfterSave and opens the save dialog, and "Cancel" does nothing.
	 */
	public void onBackPressed() {
		note.ShowDialog("Are you sure you'd like to exit?", "Exit Drawing?", new Notifier.NotifierButtonListener() {
			@Override
			public void onButtonClicked(String button) {
				if (button.equals("Exit")) {
					exitScreen();
				} else if (button.equals("Save & Exit")) {
					closeAfterSave = true;
					saveClicked();
				}
			}
		}, "Exit", "Cancel", "Save & Exit");
	}
	public void exitScreen() {
		// If the inherited back handling throws IllegalStateException, finish() closes the
		// activity instead; the fade transition runs either way.
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			finish();
		}
		FadeToActivity(false);
	}
	/**
	 * Mirrors upgdTimerFired for the rate prompt. After the prompt, a count above 4 is set to -5;
	 * since each launch adds one, the counter needs ten more launches (-4, -3, ..., 5) before it
	 * passes 4 again.
	 */
	private void rateTimerFired() {
		prefs = getSharedPreferences("RateSaveData", MODE_PRIVATE);
		if (rateTimer.TimerInterval() == 6000 ) {
			rateTimer.TimerInterval(10000);
		} else if (!inStartupScreen) {
			Intent intent = new Intent(this, RateDialog.class);
			intent.putExtra("INCOMING_URL", getResources().getString(R.string.directMarketLink));
			intent.putExtra("No_Dialog_Title", true);
			startActivity(intent);
			sendEvent("Conversion", "Requests", "Rate Request");
			int times_used = prefs.getInt(TIMES_USED, 0);
			if (times_used > 4) {
				SharedPreferences.Editor edit = prefs.edit();
				times_used = -5;
				edit.putInt(TIMES_USED, times_used);
				edit.commit();
			}
			rateTimer.TimerEnabled(false);
		}
	}
	
	/**
	 * Runs once per $define. The upgrade counter is kept only when the ad has a view, while the
	 * rate counter is incremented on every launch. A timer is created only when its count passes
	 * its threshold (9 for upgrade, 4 for rate) and its "don't show" flag is unset. For example,
	 * the tenth counted launch gives an upgrade count of 10 and starts a 500 ms timer.
	 */
	private void checkUpgdAndRateTimers() {
		if (ad.getView() != null) {
			prefs = getSharedPreferences("Upgrade_Options", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				int times_used = prefs.getInt(TIMES_USED, 0);
				times_used++;
				editor.putInt(TIMES_USED, times_used);
				editor.commit();
				boolean dontshow = prefs.getBoolean("DontShowThisAgain", false);
				if ((dontshow != true) && (times_used > 9)) {
					upgdTimer = new Clock(this);
					upgdTimer.TimerInterval(500);
					upgdTimer.TimerEnabled(true);
				}
			}
			
			prefs = getSharedPreferences("RateSaveData", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			int times_used = prefs.getInt(TIMES_USED, 0);
			times_used++;
			editor.putInt(TIMES_USED, times_used);
			editor.commit();
			boolean dontshow = prefs.getBoolean("DontShowRateDialog", false);
			if ((dontshow != true) && (times_used > 4)) {
				rateTimer = new Clock(this);
				rateTimer.TimerInterval(2000);
				rateTimer.TimerEnabled(true);
		}
		
	}
	private void randomizeColorandSize() {
		// The colour bound is the last index of colorints, but the size bound is width.length-2,
		// which keeps the final width entry out of the draw. Every entry that can be drawn must
		// parse as a float.
		int cSize = colorints.length-1;
		int newcolor = AltRandom.RndInt(0, cSize);
		int newsize = AltRandom.RndInt(0, width.length-2);
		canvas.PaintColor(colorints[newcolor]);
		canvas.LineWidth(Float.parseFloat(width[newsize]));
	}
	/**
	 * Picks one of four canvas background colours, swaps in the kids palette and sizes, hides the
	 * size and colour pickers, shows the Confetti and Random buttons, and starts in random mode.
	 * The randomize call comes before width is switched, so the first size is drawn from the list
	 * that was active before.
	 */
	private void startKidsMode() {
		// there are 4 different color backgrounds
		int rndBkgd = new Random().nextInt(4);
		switch (rndBkgd) {
		// white
		case 0 :
            canvas.BackgroundColor(Color.WHITE);
			break;
		// black
		case 1 :
            canvas.BackgroundColor(Color.BLACK);
			break;
		// gray
		case 2 :
            canvas.BackgroundColor(Color.GRAY);
			break;
		// dark gray
		case 3 :
            canvas.BackgroundColor(Color.DKGRAY);
			break;
		}
		kidMode = true;
		colors = this.getResources().getStringArray(R.array.kidsModeColors);
		colorints = this.getResources().getIntArray(R.array.kidsModeColorInts);
		randomizeColorandSize();
		sizeButton.Visible(false);
		width = KID_SIZES;
		cChooseBtn.Visible(false);
		confetti.Visible(true);
		random.Visible(true);
		useConfetti = false;
	}

	private void clearCanvas() {
		// The answer comes back through the AfterChoosing event into noteChoice, where "Yes"
		// clears the canvas.
		note.ShowChooseDialog("Are you sure you would like to clear the canvas?", "Are you sure?", "Yes", "No");
	}
	
    /**
     * Makes the canvas background fully transparent and clears it, so the picture shown in
     * bkgndimg stays visible beneath the strokes. A picture that decodes to null is reported as
     * error 706, and a failure to read the stream as error 707.
     */
    private void setImageAndStart(String image) {
        canvas.BackgroundColor(16777215);
        canvas.setClearCanvas();
        canvas.Clear();
        Bitmap im;
		try {
			im = getBitmap(getContentResolver(), image, availWidth,
					availHeight);
            ((ImageView)bkgndimg.getView()).setImageBitmap(im);
            // A picture that can't be decoded comes back null.
            if (im == null) {
                dispatchErrorOccurredEvent(this, "BackgroundImage", 706, image);
            }
		} catch (IOException e) {
			dispatchErrorOccurredEvent(this, "BackgroundImage", 707, image);
		}

    }
	
	/** Compute a power-of-two sample size for decoding the image
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int origheight = options.outHeight;
	    final int origwidth = options.outWidth;
	    // swap the requested width/height if the image is in portrait and window is
	    // in landscape or vice versa
	    int normalizedReqHeight = reqHeight;
	    int normalizedReqWidth = reqWidth;
	    // Example: a 4000x3000 image for an 800-wide, 1280-high window has its orientation
	    // opposite to the window, so the request becomes 1280 wide and 800 high. The halves are
	    // 2000 and 1500; 1500 > 800 and 2000 > 1280 give a sample size of 2, then 750 is not above
	    // 800, so 2 is returned.
	    if ((origwidth > origheight && reqWidth < reqHeight) || 
	        (origwidth < origheight && reqWidth > reqHeight)) {
	      normalizedReqHeight = reqWidth;
	      normalizedReqWidth = reqHeight;
	    }
	    int inSampleSize = 1;

	    if (origheight > normalizedReqHeight || origwidth > normalizedReqWidth) {
	        final int roundedHalfHeight = origheight / 2;
	        final int roundedHalfWidth = origwidth / 2;
	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((roundedHalfHeight / inSampleSize) > normalizedReqHeight
	                && (roundedHalfWidth / inSampleSize) > normalizedReqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    
	    return inSampleSize;
	}
	
	/** Decode the image downsampled and scaled to the sampled size
	 */
	private static Bitmap getBitmap(ContentResolver res, String imagePath, int reqWidth, int reqHeight) throws IOException {
	    // The stream is opened twice because the bounds-only pass consumes the first one. The
	    // target size comes from the original dimensions divided by the sample size; for a
	    // 4000x3000 image with a sample size of 2 the result is scaled to exactly 2000x1500.
	    BitmapFactory.Options options = new BitmapFactory.Options(); 
	    // Decode image size only
	    options.inJustDecodeBounds = true;
	    InputStream is = res.openInputStream(Uri.parse(imagePath));
	    BitmapFactory.decodeStream(is, null, options);
	    is.close();
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    int newWidth = options.outWidth/options.inSampleSize;
	    int newHeight = options.outHeight/options.inSampleSize;

	    is = res.openInputStream(Uri.parse(imagePath));
	    Bitmap captureImage = BitmapFactory.decodeStream(is, 
	            null, options);
	    is.close();
	    // Content that can't be decoded gives null.
	    return captureImage == null ? null : Bitmap.createScaledBitmap(captureImage, newWidth, newHeight, true);
	}
	
	/**
	 * landscape must already be set, as screenInitialized does earlier, so that the right template
	 * list is indexed. The file name is looked up as a drawable resource; a name that is not found
	 * gives id 0, which leaves bkgndimg with no background.
	 */
	private void setTemplateAndStart(int position) {
		String[] files;
		if (landscape) {
			files = this.getResources().getStringArray(R.array.templatefiles_landscape);
		} else {
			files = this.getResources().getStringArray(R.array.templatefiles);
		}
        canvas.BackgroundColor(16777215);
        canvas.setClearCanvas();
        canvas.Clear();
        int bkgd = this.getResources().getIdentifier(files[position], "drawable", this.getPackageName());
        bkgndimg.getView().setBackgroundResource(bkgd);
	}
	/**
	 * Like the other start methods, it leaves the canvas transparent and paints the chosen colour
	 * on bkgndimg behind it.
	 */
	private void setColorAndStart(String color) {
		ColorDrawable draw = new ColorDrawable(backgroundColor(color));
        canvas.BackgroundColor(16777215);
        canvas.setClearCanvas();
        canvas.Clear();
        bkgndimg.getView().setBackgroundDrawable(draw);
	}
	private void drawDot(int x, int y) {
		// The dot's radius is the current line width.
		canvas.DrawCircle(x, y, canvas.LineWidth());
	}
	private void drawLine(int prevx, int prevy, int curx, int cury) {
        canvas.DrawLine(prevx, prevy, curx, cury);
	}
	
	/**
	 * Takes the name typed into the notifier's text input. If the folder cannot be made, an alert
	 * is shown and nothing is written; empty text saves nothing. Example: "cat" is saved as
	 * cat.png, while "cat.jpg" is saved as a JPEG.
	 */
	protected void noteTextEntry(String text) {
		
		File dir = new File(Environment.getExternalStorageDirectory(), "SketchMate");
        if (!dir.exists() && !dir.mkdirs()) {
        	note.ShowAlert("The SketchMate folder can't be made, so nothing was saved.");
        	return;
        }
        if (!text.equals("")) {
			saveScreen("/SketchMate/" + text);
			// saveScreen adds .png to a name without a dot; the scanner gets the same name.
			MyMediaConnectorClient client = new MyMediaConnectorClient(Environment.getExternalStorageDirectory()+"/SketchMate/"+(text.contains(".") ? text : text + ".png"));
			MediaScannerConnection scanner = new MediaScannerConnection(this, client);
			// The client receives the scanner before connect(), so it already holds it when the
			// connection callback arrives.
			client.setScanner(scanner);
			scanner.connect();
        }
	
	}
	private void saveScreen(String fileName) {
		// Compute the requested format
        Bitmap.CompressFormat format;
        // The extension chooses the format: .jpg or .jpeg gives JPEG, .png gives PNG, and a name
        // with no dot gets ".png" appended. Any other dotted name is reported as error 706 and
        // nothing is written.
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;

            // If the file type is missing, fall back to PNG
        } else if (fileName.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (!fileName.contains(".")) {
            fileName += ".png";
            format = Bitmap.CompressFormat.PNG;
        } else {
            dispatchErrorOccurredEvent(this, "SaveAs", 706);
            return;
        }
        try {
            File file = FileUtil.getExternalFile(fileName);
            saveFile(file, format, "SaveAs");
        } catch (IOException e) {
            dispatchErrorOccurredEvent(this, "SaveAs",
                708, e.getMessage());
            return;
        } catch (FileUtil.FileException e) {
            dispatchErrorOccurredEvent(this, "SaveAs",
                e.getErrorMessageNumber());
            return;
        }
	}
	/**
	 * Renders the bigcanvas layout through its drawing cache and compresses it into the file at
	 * quality 100, which PNG ignores. The cache is destroyed and the stream closed in finally
	 * blocks even if compression throws. Returns the absolute path on success, otherwise "" after
	 * reporting 1001 (no bitmap or a failed compress), 707 (the file could not be opened) or 708
	 * (other I/O errors).
	 */
	private String saveFile(File file, Bitmap.CompressFormat format, String method) {
		try {
			boolean success = false;
            FileOutputStream fos = new FileOutputStream(file);
            try {
            	RelativeLayout view = (RelativeLayout)bigcanvas.getLayoutManager();
                if( SdkLevel.getLevel() >= Build.VERSION_CODES.DONUT) {
                    DonutUtil.buildDrawingCache(view, false);
                } else {
                    view.buildDrawingCache();
                }
                try {
                	Bitmap bitmap;
                    if( SdkLevel.getLevel() >= Build.VERSION_CODES.DONUT) {
                        bitmap = DonutUtil.getDrawingCache(view, false);
                    } else {
                            bitmap = view.getDrawingCache();
                    }
                    // We could get a null bitmap back, for example, if the canvas has no width or height.
                    if (bitmap != null){
                    	success = bitmap.compress(format, 100, fos);
                    }
                } finally {
                	view.destroyDrawingCache();
                }
            } finally {
            	fos.close();
            }
            if (success) {
            	return file.getAbsolutePath();
            } else {
                dispatchErrorOccurredEvent(this, method,
                	1001);
                return "";
            }
		} catch (FileNotFoundException e) {
            dispatchErrorOccurredEvent(this, method,
                707, file.getAbsolutePath());
		} catch (IOException e) {
			dispatchErrorOccurredEvent(this, method, 708, e.getMessage());
		}
		return "";
	}

	private void saveClicked() {
		SaveDialog dialog = new SaveDialog(this);
		dialog.show();
	}
	private void menuClicked() {
		// Toggles the toolbar; the menu image names the action the next press will take.
		if(ha.Visible() == true) {
			ha.Visible(false);
			menu.Image("sketch_show");
		} else {
			ha.Visible(true);
			menu.Image("sketch_hide");
		}
		
	}
	
	private static int backgroundColor(String color) {
		// Any name other than the three listed, including an unknown one, gives white.
		return (color.equals("Black"))?Color.BLACK:
			(color.equals("Gray"))?Color.GRAY:
				(color.equals("Dark Gray"))?Color.DKGRAY:
					Color.WHITE;
	}
	private void brushWidth(String width) {
		// "Fill" turns on fill mode but keeps the previous line width, so choosing a number
		// afterward resumes drawing at that size. Every other entry must parse as a float.
		if (!width.equals("Fill")) {
			canvas.LineWidth(Float.parseFloat(width));
			fillcanvas = false;
		} else {
			fillcanvas = true;
		}
	}
	private void colorChosen(String pick) {
		// Erase paints with transparent white. Any other pick is looked up in colors without its
		// first entry, so its index lines up with colorints; for example, colors[4] is at list
		// index 3 and gives colorints[3]. The button is then rebuilt from the canvas's actual
		// paint colour.
		if (pick.equals("Erase")) {
			// erase with transparent white
			canvas.PaintColor(16777215);
		} else {
			ArrayList<String> list = new ArrayList<String>();
			for(int i = 0; i < colors.length-1; i++) {
				list.add(colors[i+1]);
			}
			canvas.PaintColor(colorints[list.indexOf(pick)]);
		}
		cChooseBtn.Drawable(Util.buildColorButtonStateDrawable(this.getResources(), canvas.PaintColor()));
		colorChooser.dismiss();
	}
	/**
	 * The order matters: the orientation extra and the aspect ratio of a file to load set
	 * landscape before the template is chosen. The background colour is applied before kids mode,
	 * so kids mode's canvas colour replaces the transparent one. Width and height are swapped when
	 * landscape is requested on a portrait screen. The canvas and background image are sized last,
	 * from the final dimensions.
	 */
	private void screenInitialized() {
		Intent startIntent = this.getIntent();
		if (startIntent != null && startIntent.hasExtra(ORIENTATION)) {
			if (startIntent.getStringExtra(ORIENTATION).equals("Landscape")) {
				landscape = true;
			} 
		}
		if (startIntent != null && startIntent.hasExtra(ARG)) {
			filetoload = startIntent.getStringExtra(ARG);
			BitmapDrawable bitmap = new BitmapDrawable(Environment.getExternalStorageDirectory()+"/SketchMate/"+filetoload);
			// A saved drawing wider than it is tall reopens the screen in landscape.
			if (bitmap.getIntrinsicWidth() > bitmap.getIntrinsicHeight()) {
				landscape = true;
			}
		}
		if (startIntent != null && startIntent.hasExtra("Backgound_Image")) {
			bgimage = startIntent.getStringExtra("Backgound_Image");
		}
		if (startIntent != null && startIntent.hasExtra("Background_Color")) {
			setColorAndStart(startIntent.getStringExtra("Background_Color"));
		}
		// Kids mode overrides this label just below.
		SCREEN = "Draw Screen";
		if (startIntent != null && startIntent.hasExtra("Kids_Mode")) {
				if (startIntent.getBooleanExtra("Kids_Mode", false) == true) {
						startKidsMode();
						SCREEN = "Kids Mode Screen";
				}
		}
		if (startIntent != null && startIntent.hasExtra("Background_Template")) {
			bgtemplate = startIntent.getIntExtra("Background_Template", -1);
		}
		if (landscape && (scrnWidth < scrnHeight)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			int tmp = scrnWidth;
			scrnWidth = scrnHeight;
			scrnHeight = tmp;			
		}
		if (filetoload != null && !filetoload.equals("")) {
			canvas.BackgroundImage(Environment.getExternalStorageDirectory()+"/SketchMate/"+filetoload);
		}
		if (bgtemplate > -1) {
			setTemplateAndStart(bgtemplate);
		}
		if (bgimage != null && !bgimage.equals("")) {
			setImageAndStart(bgimage);
		}
		if (android.os.Build.MODEL.equals("Kindle Fire")) {
			// On this one device model, 20 pixels are taken off the usable height before the views
			// are sized.
			scrnHeight -= 20;
		}
		canvas.Width(scrnWidth);
		canvas.Height(scrnHeight);
		bkgndimg.Width(scrnWidth);
		bkgndimg.Height(scrnHeight);
	}


	
}
