/*
 * Tests the main menu: the buttons and the screens they start, and the Load and Gallery buttons,
 * which depend on files in the SketchMate folder on external storage. It also covers the
 * quick-canvas settings dialog and its stored preferences, the first-visit info dialog, the
 * options menu items, and the pressed text colour. The helpers create saved files, drive a pause
 * and resume so the menu re-reads its state, capture the Intent a click starts, and click options
 * items by title. The quick-canvas settings live in the Prefs file, which both the settings dialog
 * and the draw Intent read.
 */
package com.quarimex.sketchmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.altbridge.ListPickerActivity;
import com.quarimex.common.ContactUs;
import com.quarimex.common.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Black is the text colour for enabled or released buttons, DodgerBlue for pressed ones, and
     * light grey for disabled ones.
     */
    private static final int BLACK = 0xFF000000, BLUE = 0xFF1E90FF, GREY = 0xFFD3D3D3;
    private static final int QC = R.id.btnMainQuickCanvas;

    @Test
    public void newOpensTheSelectionScreen() {
        MainMenu menu = AppFlow.mainMenu();
        menu.findViewById(R.id.btnMainNew).performClick();
        AppFlow.next(menu, SelectionScreen.class);
    }

    @Test
    public void loadAndGalleryAreEnabledOnlyWhileARegularFileIsSaved() throws Exception {
        MainMenu menu = AppFlow.mainMenu();
        // With nothing saved, both buttons are grey, Load only shows a toast, and Gallery starts
        // nothing.
        assertEnabled(menu, false);
        menu.findViewById(R.id.btnMainLoad).performClick();
        assertEquals("You haven't saved anything yet!", ShadowToast.getTextOfLatestToast());
        // Anything started earlier is cleared, so the null that follows reflects the gallery click
        // alone.
        shadowOf(menu).clearNextStartedActivities();
        assertNull(tap(menu, R.id.btnMainGallery));
        // A subfolder on its own does not count as a saved file.
        File dir = saved("sub/");
        resume(menu);
        assertEnabled(menu, false);
        saved("a.png");
        resume(menu);
        assertEnabled(menu, true);
        // Deleting the only file disables the buttons again after a pause and resume.
        new File(dir, "a.png").delete();
        resume(menu);
        assertEnabled(menu, false);
    }

    @Test
    public void loadListsTheSavedFilesAndOpensThePickedOne() throws Exception {
        // The subfolder is left out of the list, so only 2 rows appear. Their order is not fixed,
        // so they are compared as a set.
        saved("a.png", "b.png", "sub/");
        MainMenu menu = AppFlow.mainMenu();
        Intent pick = tap(menu, R.id.btnMainLoad);
        ListPickerActivity picker = Robolectric.buildActivity(ListPickerActivity.class, pick).setup().get();
        ListView list = picker.getListView();
        assertEquals(2, list.getCount());
        assertEquals(Set.of("a.png", "b.png"), Set.of(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        shadowOf(list).clickFirstItemContainingText("b.png");
        assertTrue(picker.isFinishing());
        // The picker's result is fed back as an activity result, and the menu then starts the draw
        // screen with the picked name under FILE_TO_LOAD.
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent draw = shadowOf(menu).getNextStartedActivity();
        assertEquals(SketchMateDrawScreen.class.getName(), draw.getComponent().getClassName());
        assertEquals("b.png", draw.getStringExtra("FILE_TO_LOAD"));
    }

    @Test
    public void quickCanvasSendsTheStoredSettings() {
        MainMenu menu = AppFlow.mainMenu();
        // The defaults are a White background, kids mode off and no ORIENTATION extra.
        assertDraw(tap(menu, QC), "White", false, null);
        // With kids mode on, the Background_Color extra is absent even though Black is stored, and
        // the stored orientation gives Landscape.
        menu.getSharedPreferences("Prefs", 0).edit().putString("QuickCanvasColor", "Black")
                .putBoolean("QuickCanvasOrientation", true).putBoolean("QuickCanvasKidsMode", true).commit();
        assertDraw(tap(menu, QC), null, true, "Landscape");
    }

    @Test
    public void quickSettingsDialogIsFilledFromAndStoresTheSettings() {
        MainMenu menu = AppFlow.mainMenu();
        assertTrue(menu.findViewById(QC).performLongClick());
        View v = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Spinner color = v.findViewById(R.id.backColor);
        assertEquals(List.of("White", "Black", "Gray", "Dark Gray"), List.of(color.getItemAtPosition(0),
                color.getItemAtPosition(1), color.getItemAtPosition(2), color.getItemAtPosition(3)));
        assertSettings(v, false, "White", false);
        v.findViewById(R.id.landscape).performClick();
        // Index 3 is Dark Gray in the order checked above.
        color.setSelection(3);
        ok();
        SharedPreferences p = menu.getSharedPreferences("Prefs", 0);
        assertEquals("Dark Gray", p.getString("QuickCanvasColor", ""));
        assertTrue(p.getBoolean("QuickCanvasOrientation", false));
        // Kids mode is still off here, so the chosen colour is sent.
        assertDraw(tap(menu, QC), "Dark Gray", false, "Landscape");
        // The Quick Settings options item opens the same dialog, now filled from the stored
        // values.
        menuItem(menu, "Quick Settings");
        v = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertSettings(v, true, "Dark Gray", false);
        // Ticking kids mode disables the colour spinner at once, before OK.
        v.findViewById(R.id.kidsMode).performClick();
        assertFalse(v.findViewById(R.id.backColor).isEnabled());
        ok();
        assertTrue(p.getBoolean("QuickCanvasKidsMode", false));
        menu.findViewById(QC).performLongClick();
        assertSettings(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), true, "Dark Gray", true);
    }

    @Test
    public void quickCanvasInfoShowsOnTheFirstVisitOnly() {
        MainMenu menu = AppFlow.mainMenu();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        LinearLayout layout = (LinearLayout) shadowOf(info).getView();
        assertEquals(R.drawable.sketch_qc_info,
                shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId());
        TextView ok = (TextView) layout.getChildAt(1);
        assertEquals("Ok, thanks", ok.getText().toString());
        ok.performClick();
        assertFalse(info.isShowing());
        // After the dialog is dismissed, a resume and a second main menu create no new
        // AlertDialog, so the first-visit state outlives the menu instance.
        resume(menu);
        AppFlow.mainMenu();
        assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void galleryInfoUpgradeAndReportCrashOpenTheirScreens() throws Exception {
        // A saved file is needed so that the Gallery button is enabled.
        saved("a.png");
        MainMenu menu = AppFlow.mainMenu();
        menu.findViewById(R.id.btnMainGallery).performClick();
        AppFlow.next(menu, Gallery.class);
        menu.findViewById(R.id.btnMainInfo).performClick();
        AppFlow.next(menu, InfoScreen.class);
        menu.findViewById(R.id.btnMainUpgrade).performClick();
        assertEquals(menu.getString(R.string.full_version_link),
                AppFlow.next(menu, Upgrade.class).getIntent().getStringExtra(UpgradeDialog.URL_PASS));
        menuItem(menu, "Report crash");
        AppFlow.next(menu, ContactUs.class);
    }

    @Test
    public void exitButtonAndExitMenuItemEndTheApp() {
        MainMenu menu = AppFlow.mainMenu();
        menu.findViewById(R.id.btnMainExit).performClick();
        assertTrue(menu.isFinishing());
        menu = AppFlow.mainMenu();
        menuItem(menu, "Exit Application");
        assertTrue(menu.isFinishing());
        // The exit item finishes the menu and starts a MainMenu with KILL set and CLEAR_TOP. peek
        // leaves that Intent in place so AppFlow.next can take it, and the new menu finishes at
        // once.
        Intent kill = shadowOf(menu).peekNextStartedActivity();
        assertTrue(kill.getBooleanExtra("KILL", false));
        assertTrue((kill.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(AppFlow.next(menu, MainMenu.class).isFinishing());
    }

    @Test
    public void pressingTurnsButtonTextDodgerBlueAndReleasingBlack() throws Exception {
        // A saved file keeps Load and Gallery enabled, so they take the pressed colours like the
        // other buttons.
        saved("a.png");
        MainMenu menu = AppFlow.mainMenu();
        for (int id : new int[] {R.id.btnMainNew, R.id.btnMainLoad, QC, R.id.btnMainGallery, R.id.btnMainInfo,
                R.id.btnMainUpgrade, R.id.btnMainExit}) {
            TextView b = menu.findViewById(id);
            b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(BLUE, b.getCurrentTextColor());
            b.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(BLACK, b.getCurrentTextColor());
        }
    }

    /**
     * Names ending in a slash are made as folders and the others as empty files. The assertion
     * fails if an entry already exists. The folder is returned.
     */
    private static File saved(String... names) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "SketchMate");
        dir.mkdirs();
        for (String n : names) {
            assertTrue(n.endsWith("/") ? new File(dir, n).mkdirs() : new File(dir, n).createNewFile());
        }
        return dir;
    }

    /**
     * Pause and resume run on the same instance through Instrumentation, so the menu refreshes its
     * state without being rebuilt.
     */
    private static void resume(MainMenu menu) {
        Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        in.callActivityOnPause(menu);
        in.callActivityOnResume(menu);
    }

    private static Intent tap(MainMenu menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * A RoboMenu is filled by the menu's own onCreateOptionsMenu, and the first item whose title
     * matches is clicked. The test fails if none matches.
     */
    private static void menuItem(MainMenu menu, String title) {
        Menu options = new RoboMenu(menu);
        assertTrue(menu.onCreateOptionsMenu(options));
        for (int i = 0; i < options.size(); i++) {
            if (options.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(menu).clickMenuItem(options.getItem(i).getItemId());
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static void ok() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the dismissal run before the dialog is checked.
        AppFlow.idle(10);
        assertFalse(d.isShowing());
    }

    private static void assertEnabled(MainMenu menu, boolean on) {
        for (int id : new int[] {R.id.btnMainLoad, R.id.btnMainGallery}) {
            TextView b = menu.findViewById(id);
            assertEquals(on, b.isEnabled());
            assertEquals(on ? BLACK : GREY, b.getCurrentTextColor());
        }
    }

    private static void assertSettings(View v, boolean land, String color, boolean kids) {
        assertEquals(land, ((CheckBox) v.findViewById(R.id.landscape)).isChecked());
        assertEquals(color, ((Spinner) v.findViewById(R.id.backColor)).getSelectedItem());
        assertEquals(kids, ((CheckBox) v.findViewById(R.id.kidsMode)).isChecked());
        // The colour spinner is enabled exactly when kids mode is off.
        assertEquals(!kids, v.findViewById(R.id.backColor).isEnabled());
    }

    /**
     * An expected null means the extra must be absent.
     */
    private static void assertDraw(Intent in, String color, boolean kids, String orientation) {
        assertEquals(SketchMateDrawScreen.class.getName(), in.getComponent().getClassName());
        assertEquals(color, in.getStringExtra("Background_Color"));
        assertEquals(kids, in.getBooleanExtra("Kids_Mode", false));
        assertEquals(orientation, in.getStringExtra("ORIENTATION"));
    }
}
