/*
 * Drives the new-sketch flow under Robolectric, from the main menu into the selection screen, and
 * checks each route to the draw screen: a custom background colour, the template list, kids mode
 * and a picture from the device. It also covers cancelled picks, back navigation and the buttons'
 * touch colours. The helper selection reaches the screen through the main menu, and choose answers
 * the orientation dialog that each completed route here shows, returning the draw-screen intent it
 * started. Tests read started intents and results from activity shadows and feed results back with
 * receiveResult to mimic returning activities.
 */
package com.quarimex.sketchmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.altbridge.ListPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * NATIVE graphics mode gives bitmaps real pixels, which the device-picture test needs to encode a
 * PNG and read a pixel back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionScreenTest {

    /**
     * Clicks the main menu's new button and returns the selection screen that click starts.
     */
    private static SelectionScreen selection() {
        MainMenu menu = AppFlow.mainMenu();
        menu.findViewById(R.id.btnMainNew).performClick();
        return AppFlow.next(menu, SelectionScreen.class);
    }

    /**
     * Expects the orientation dialog to be the latest shown. The positive button gives portrait,
     * which appears as no ORIENTATION extra, and the negative button gives "Landscape". It then
     * checks the source activity is finishing, so callers must not reuse it afterwards.
     */
    private static Intent choose(Activity from, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Would you like to draw in portrait or landscape?", shadowOf(dialog).getMessage().toString());
        assertEquals("Orientation", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        AppFlow.idle(10);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SketchMateDrawScreen.class.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return intent;
    }

    @Test
    public void customColourOpensBackgroundSelectionWhoseColoursOpenTheDrawScreen() {
        SelectionScreen selection = selection();
        selection.findViewById(R.id.btnSelectCustomColor).performClick();
        assertTrue(selection.isFinishing());
        Intent bgIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(BackgroundSelection.class.getName(), bgIntent.getComponent().getClassName());
        int[] ids = {R.id.white, R.id.black, R.id.gray, R.id.darkgray};
        String[] names = {"White", "Black", "Gray", "Dark Gray"};
        // Odd indexes choose landscape, so Black and Dark Gray go to landscape and White and Gray
        // to portrait. A new BackgroundSelection is built each pass because choose leaves the
        // previous one finishing.
        for (int i = 0; i < 4; i++) {
            BackgroundSelection bg = Robolectric.buildActivity(BackgroundSelection.class, bgIntent).setup().get();
            bg.findViewById(ids[i]).performClick();
            boolean land = i % 2 == 1;
            Intent draw = choose(bg, land ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
            assertEquals(names[i], draw.getStringExtra(SelectionScreen.BKGD_COLOR));
            assertEquals(land ? "Landscape" : null, draw.getStringExtra("ORIENTATION"));
        }
        // Back from the colour screen must lead to the selection screen again rather than only
        // closing.
        BackgroundSelection bg = Robolectric.buildActivity(BackgroundSelection.class, bgIntent).setup().get();
        bg.onBackPressed();
        assertTrue(bg.isFinishing());
        AppFlow.next(bg, SelectionScreen.class);
    }

    @Test
    public void templatePickerRowOpensTheDrawScreenOnThatTemplate() {
        SelectionScreen selection = selection();
        selection.findViewById(R.id.btnSelectTemplate).performClick();
        Intent pickIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(TemplatePicker.class.getName(), pickIntent.getComponent().getClassName());
        assertEquals(R.layout.template_layout, pickIntent.getIntExtra(ListPicker.LIST_ACTIVITY_LAYOUT, 0));
        String[] names = selection.getResources().getStringArray(R.array.templatenames);
        assertEquals(Arrays.asList(names), Arrays.asList(pickIntent.getStringArrayExtra(ListPicker.LIST_ACTIVITY_ARG_NAME)));
        TemplatePicker picker = Robolectric.buildActivity(TemplatePicker.class, pickIntent).setup().get();
        // The picker writes one portrait and one landscape thumbnail per template into the cache,
        // hence twice the name count.
        File thumbs = new File(picker.getCacheDir(), "thumbs");
        assertEquals(2 * names.length, thumbs.list().length);
        File desertL = new File(thumbs, "sketch_bg_desert_l.jpg");
        // Stamping a known time lets the relaunch at the end show that an existing thumbnail is
        // left as it is rather than written again.
        assertTrue(desertL.setLastModified(1000000L));
        ListView list = picker.getListView();
        assertEquals(names.length, list.getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Desert", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.tmpltThumb)).getDrawable()).getBitmap();
        Bitmap thumbL = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.tmpltThumbLand)).getDrawable()).getBitmap();
        // The landscape thumbnail is the portrait one turned sideways, so its height equals the
        // portrait width.
        assertEquals(thumb.getWidth(), thumbL.getHeight());
        assertTrue(thumb.getHeight() > thumb.getWidth());
        // Row 2 comes back as result index 3 and then reaches the draw screen as template 2. The
        // picker's index is therefore one-based, and the selection screen subtracts one.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(3, result.getIntExtra(ListPicker.LIST_ACTIVITY_RESULT_INDEX, 0));
        shadowOf(selection).receiveResult(pickIntent, shadowOf(picker).getResultCode(), result);
        Intent drawIntent = choose(selection, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, drawIntent.getIntExtra(SelectionScreen.BKGD_TMPLT, -1));
        assertEquals("Landscape", drawIntent.getStringExtra("ORIENTATION"));
        SketchMateDrawScreen draw = Robolectric.buildActivity(SketchMateDrawScreen.class, drawIntent).setup().get();
        // Choosing landscape on the desert template makes the draw screen use that template's
        // landscape drawable as the canvas background.
        assertEquals(R.drawable.sketch_bg_desert_l,
                shadowOf(draw.findViewById(R.id.bkdimg).getBackground()).getCreatedFromResId());
        Robolectric.buildActivity(TemplatePicker.class, pickIntent).setup();
        assertEquals(1000000L, desertL.lastModified());
    }

    @Test
    public void kidsModeOpensTheDrawScreenInKidsMode() {
        SelectionScreen selection = selection();
        selection.findViewById(R.id.btnSelectKidsMode).performClick();
        Intent drawIntent = choose(selection, AlertDialog.BUTTON_POSITIVE);
        assertTrue(drawIntent.getBooleanExtra(SelectionScreen.KIDS_MODE, false));
        assertFalse(drawIntent.hasExtra("ORIENTATION"));
    }

    @Test
    public void fromDeviceShowsThePickedPictureBehindTheCanvas() throws Exception {
        SelectionScreen selection = selection();
        selection.findViewById(R.id.btnSelectDevice).performClick();
        Intent get = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // A 40 by 30 green PNG gives a size and a centre pixel at (20, 15) that must survive the
        // trip through the URI into the draw screen.
        File png = new File(selection.getFilesDir(), "pic.png");
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        shadowOf(selection).receiveResult(get, Activity.RESULT_OK, new Intent().setData(uri));
        Intent drawIntent = choose(selection, AlertDialog.BUTTON_POSITIVE);
        assertEquals(uri.toString(), drawIntent.getStringExtra(SelectionScreen.BKGD_IMG));
        SketchMateDrawScreen draw = Robolectric.buildActivity(SketchMateDrawScreen.class, drawIntent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.bkdimg)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.GREEN, shown.getPixel(20, 15));
        // Reusing the intent with a file that is not an image checks that the draw screen keeps an
        // empty background and reports the failure by toast.
        File text = new File(selection.getFilesDir(), "notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        drawIntent.putExtra(SelectionScreen.BKGD_IMG, Uri.fromFile(text).toString());
        draw = Robolectric.buildActivity(SketchMateDrawScreen.class, drawIntent).setup().get();
        assertNull(((BitmapDrawable) ((ImageView) draw.findViewById(R.id.bkdimg)).getDrawable()).getBitmap());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("706"));
    }

    @Test
    public void cancelledPicksAskNothing() {
        SelectionScreen selection = selection();
        // Captured before any pick, so the final assertSame proves no orientation dialog appeared
        // afterwards.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        selection.findViewById(R.id.btnSelectTemplate).performClick();
        Intent pickIntent = shadowOf(selection).getNextStartedActivity();
        shadowOf(selection).receiveResult(pickIntent, Activity.RESULT_CANCELED, null);
        selection.findViewById(R.id.btnSelectDevice).performClick();
        Intent get = shadowOf(selection).getNextStartedActivity();
        shadowOf(selection).receiveResult(get, Activity.RESULT_CANCELED, null);
        // An OK result without data is handled like a cancel: no dialog and the screen stays open.
        shadowOf(selection).receiveResult(get, Activity.RESULT_OK, new Intent());
        assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(selection.isFinishing());
        // Launched with no list extras, the picker finishes at once with a cancelled result.
        TemplatePicker bare = Robolectric.buildActivity(TemplatePicker.class).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bare).getResultCode());
    }

    @Test
    public void backClosesTheScreenAndPressesRecolourTheButtons() {
        SelectionScreen selection = selection();
        selection.findViewById(R.id.btnSelectBack).performClick();
        assertTrue(selection.isFinishing());
        assertNull(shadowOf(selection).getNextStartedActivity());
        // All five buttons share one touch behaviour: pressing shows the highlight colour and
        // releasing restores black text.
        int[] ids = {R.id.btnSelectCustomColor, R.id.btnSelectTemplate, R.id.btnSelectKidsMode,
                R.id.btnSelectDevice, R.id.btnSelectBack};
        for (int id : ids) {
            TextView b = selection.findViewById(id);
            b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertEquals(0xFF1E90FF, b.getCurrentTextColor());
            b.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals(0xFF000000, b.getCurrentTextColor());
        }
    }
}
