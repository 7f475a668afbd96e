/*
 * Tests saving drawings into the SketchMate folder, including the naming and overwrite dialog, the
 * cases that save nothing, and media scanning. It also tests loading a picture onto the canvas and
 * the gallery's thumbnails, full-screen view and deletion. Native graphics mode makes bitmaps
 * encode and decode real pixels, so colours can be read back from the saved files. The Media
 * provider, registered under the media authority, records each scan request. The helpers draw a
 * horizontal stroke, open the save dialog and enter a name, and the tests then read pixels from
 * the written files.
 */
package com.quarimex.sketchmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.internal.os.BackgroundThread;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.ListPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadGalleryTest {

    /**
     * Each call records its arg, so scanned lists the paths in the order their scans were
     * requested. The other methods do nothing.
     */
    public static class Media extends ContentProvider {
        final List<String> scanned = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) { scanned.add(arg); return new Bundle(); }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private File dir;

    /**
     * Every test starts with storage mounted. The folder itself is not created here, and the first
     * test relies on its absence.
     */
    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "SketchMate");
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * The sixth entry of the size list is picked, then a line is drawn across x from 40 to 260 at
     * height y. The tests expect pixel (150, y) to be near red.
     */
    private static void stroke(SketchMateDrawScreen draw, int y) {
        draw.findViewById(R.id.ddSize).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 5, 5);
        View c = draw.findViewById(R.id.canvas);
        touch(c, MotionEvent.ACTION_DOWN, 40, y);
        touch(c, MotionEvent.ACTION_MOVE, 150, y);
        touch(c, MotionEvent.ACTION_MOVE, 260, y);
        touch(c, MotionEvent.ACTION_UP, 260, y);
    }


    private static Dialog save(SketchMateDrawScreen draw) {
        draw.findViewById(R.id.btnSave).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void name(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.fileTextBox)).setText(name);
        d.findViewById(R.id.saveInputOk).performClick();
    }

    /**
     * The file is decoded from disk, so the pixel is the one actually written.
     */
    private int px(String file, int x, int y) {
        return BitmapFactory.decodeFile(new File(dir, file).getPath()).getPixel(x, y);
    }

    /**
     * Each of the four 8-bit channels (s = 0, 8, 16, 24) may differ by less than 40, which absorbs
     * JPEG loss and edge blending. For example, 0xFFFF0000 against 0xFFF01010 differs by 0, 15, 16
     * and 16, so it passes. The failure message is the actual colour in hex.
     */
    private static void near(int expected, int actual) {
        for (int s = 0; s < 32; s += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> s & 255) - (actual >> s & 255)) < 40);
        }
    }

    /**
     * The left half is blue and the right half green. For a width of 200, x from 0 to 99 is blue
     * and x from 100 to 199 is green.
     */
    private void png(String name, int w, int h) throws Exception {
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.GREEN);
        try (FileOutputStream o = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void saveWritesTheDrawingAndBackgroundInTheNamedFormatAndScansIt() throws Exception {
        // The provider is registered before the app starts, so every scan request reaches it.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        SketchMateDrawScreen draw = AppFlow.quickCanvas(AppFlow.mainMenu());
        stroke(draw, 100);
        // The folder is created only by the first save.
        assertFalse(dir.exists());
        List<String> paths = new ArrayList<>();
        for (String n : new String[] {"pic", "b.png", "c.jpg", "d.jpeg"}) {
            Dialog d = save(draw);
            assertEquals("Name the file", shadowOf(d).getTitle());
            name(d, n);
            assertFalse(d.isShowing());
            // A name without a dot gets .png, and a given extension is kept.
            String file = n.contains(".") ? n : n + ".png";
            byte[] head = Files.readAllBytes(new File(dir, file).toPath());
            // A PNG file starts with 0x89 and then P, while a JPEG file starts with 0xFF and then
            // 0xD8, so these bytes show which format was written.
            assertEquals(file.endsWith(".png") ? (byte) 0x89 : (byte) 0xFF, head[0]);
            assertEquals(file.endsWith(".png") ? 'P' : (byte) 0xD8, head[1]);
            // Row 100 holds the stroke and row 200 is bare background.
            near(Color.RED, px(file, 150, 100));
            near(Color.WHITE, px(file, 150, 200));
            paths.add(new File(dir, file).getCanonicalPath());
        }
        // This is expected to add a scan of e.png as the fifth path.
        draw.noteTextEntry("e");
        paths.add(new File(dir, "e.png").getCanonicalPath());
        // runWithScissors waits until the background handler has run everything queued before the
        // empty task, so the scans have reached Media by then.
        BackgroundThread.getHandler().runWithScissors(() -> { }, 0);
        assertEquals(paths, media.scanned);
        assertFalse(draw.isFinishing());
    }

    @Test
    public void takenNameAsksBeforeOverwritingAndEmptyOrUnknownNamesSaveNothing() throws Exception {
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        SketchMateDrawScreen draw = AppFlow.quickCanvas(AppFlow.mainMenu());
        // The first save of a holds a stroke at row 100, and the second drawing adds one at row
        // 300.
        stroke(draw, 100);
        name(save(draw), "a");
        stroke(draw, 300);
        Dialog d = save(draw);
        name(d, "a");
        // A taken name keeps the dialog open and switches it to the warning view: the overwrite
        // button is shown and the text box hidden.
        assertTrue(d.isShowing());
        assertEquals("Warning. Filename exists!", shadowOf(d).getTitle());
        assertTrue(d.findViewById(R.id.saveOverwrite).isShown());
        assertFalse(d.findViewById(R.id.fileTextBox).isShown());
        d.findViewById(R.id.saveCancel).performClick();
        assertEquals("Name the file", shadowOf(d).getTitle());
        assertTrue(d.findViewById(R.id.fileTextBox).isShown());
        assertFalse(d.findViewById(R.id.saveOverwrite).isShown());
        // Cancel left the file as it was, so row 300 is still white.
        near(Color.WHITE, px("a.png", 150, 300));
        name(d, "a");
        d.findViewById(R.id.saveOverwrite).performClick();
        assertFalse(d.isShowing());
        near(Color.RED, px("a.png", 150, 300));
        BackgroundThread.getHandler().runWithScissors(() -> { }, 0);
        // Index 1 is the scan from the overwrite, which follows the first save's scan.
        assertEquals(new File(dir, "a.png").getCanonicalPath(), media.scanned.get(1));
        d = save(draw);
        name(d, "");
        assertFalse(d.isShowing());
        name(save(draw), "a.gif");
        assertEquals(List.of("a.png"), List.of(dir.list()));
        // A .gif name writes nothing and gives a toast with one number. Saving with storage
        // removed gives a toast with a different number.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("706"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        name(save(draw), "b");
        assertEquals(List.of("a.png"), List.of(dir.list()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("705"));
    }

    @Test
    public void saveAndExitLeavesTheDrawScreenOnceTheDialogCloses() {
        MainMenu menu = AppFlow.mainMenu();
        SketchMateDrawScreen draw = AppFlow.quickCanvas(menu);
        // Back raises an AlertDialog whose neutral button leads to the naming dialog. The draw
        // screen finishes only after a name is given.
        draw.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppFlow.idle(10);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(draw.isFinishing());
        name(d, "x");
        assertTrue(new File(dir, "x.png").exists());
        assertTrue(draw.isFinishing());
        SketchMateDrawScreen next = AppFlow.quickCanvas(menu);
        name(save(next), "y");
        assertTrue(new File(dir, "y.png").exists());
        // An ordinary save leaves the draw screen open.
        assertFalse(next.isFinishing());
    }

    @Test
    public void loadOpensThePickedFileOnTheCanvasAndWidePicturesInLandscape() throws Exception {
        // One picture is wider than tall and the other taller than wide.
        png("wide.png", 200, 100);
        png("tall.png", 100, 200);
        MainMenu menu = AppFlow.mainMenu();
        String[] files = {"wide.png", "tall.png"};
        for (int k = 0; k < 2; k++) {
            menu.findViewById(R.id.btnMainLoad).performClick();
            // The Intent is taken from the for-result record because receiveResult has to be given
            // that same Intent.
            Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
            ListPickerActivity picker = Robolectric.buildActivity(ListPickerActivity.class, pick).setup().get();
            ListView list = picker.getListView();
            int row = 0;
            while (!files[k].equals(list.getItemAtPosition(row))) row++;
            list.performItemClick(null, row, row);
            shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            SketchMateDrawScreen draw = AppFlow.next(menu, SketchMateDrawScreen.class);
            // The wide picture asks for sensor landscape, and the tall one leaves orientation
            // unspecified.
            assertEquals(k == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, draw.getRequestedOrientation());
            stroke(draw, 100);
            name(save(draw), "o" + k);
            // The width is read from the saved file, so the right-edge check works whatever size
            // the canvas had. The blue left, green right and red stroke show that the loaded
            // picture is kept under the drawing.
            int w = BitmapFactory.decodeFile(new File(dir, "o" + k + ".png").getPath()).getWidth();
            near(Color.BLUE, px("o" + k + ".png", 10, 10));
            near(Color.GREEN, px("o" + k + ".png", w - 10, 10));
            near(Color.RED, px("o" + k + ".png", 150, 100));
        }
    }

    /** The menu's Gallery over a wide and a tall picture. */
    private Gallery gallery() throws Exception {
        png("wide.png", 200, 100);
        png("tall.png", 100, 200);
        MainMenu menu = AppFlow.mainMenu();
        menu.findViewById(R.id.btnMainGallery).performClick();
        return AppFlow.next(menu, Gallery.class);
    }

    @Test
    public void galleryShowsThumbnailsTapOpensTheTurnedPictureLongTapDeletesOnYes() throws Exception {
        // AsyncTask work runs at once on the calling thread, so the thumbnails are decoded before
        // the grid is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery gallery = gallery();
        AppFlow.idle(10);
        GridView grid = gallery.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // Every thumbnail's top-left pixel is blue, since both pictures start blue at the
            // left.
            assertEquals(Color.BLUE, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0));
            cell.performClick();
            FullScreenImage full = AppFlow.next(gallery, FullScreenImage.class);
            String path = full.getIntent().getStringExtra("Image File Location");
            // A cell's content description is the file name of the picture it opens.
            assertEquals(cell.getContentDescription(), new File(path).getName());
            opened.add(path);
            Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
            // Both pictures are shown 100 wide with blue at the top left and green at the bottom
            // right, so the wide one is shown turned upright.
            assertEquals(100, shown.getWidth());
            near(Color.BLUE, shown.getPixel(5, 5));
            near(Color.GREEN, shown.getPixel(95, 195));
        }
        assertEquals(Set.of(new File(dir, "tall.png").getPath(), new File(dir, "wide.png").getPath()), opened);
        // No keeps the file and its cell, and each Yes deletes one file. After every answer the
        // grid has one cell per remaining file.
        for (String answer : new String[] {"No", "Yes", "Yes"}) {
            String file = grid.getChildAt(0).getContentDescription().toString();
            assertTrue(grid.getChildAt(0).performLongClick());
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you'd like to delete this picture?", shadowOf(ask).getMessage());
            ask.getButton(answer.equals("Yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            AppFlow.idle(10);
            assertEquals(answer.equals("No"), new File(dir, file).exists());
            assertEquals(dir.list().length, grid.getChildCount());
        }
        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aCellHandedToAnotherFileShowsAndDeletesOnlyThatFile() throws Exception {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are collected instead of run, so the test decides when they happen.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        Gallery gallery = gallery();
        GridView grid = gallery.findViewById(R.id.grid);
        // The decodes finish; what they set on their cells waits for the UI thread.
        new ArrayList<>(decodes).forEach(Runnable::run);
        ImageView cell = (ImageView) grid.getChildAt(0);
        String first = cell.getContentDescription().toString();
        String second = grid.getChildAt(1).getContentDescription().toString();
        // Cell 0 is handed back for position 1, as a scrolling grid recycles views. It must then
        // show the second file's cached bitmap, and a long press on it must delete only the second
        // file.
        grid.getAdapter().getView(1, cell, grid);
        AppFlow.idle(10);
        assertSame(gallery.getBitmapFromCache(new File(dir, second).getPath()), ((BitmapDrawable) cell.getDrawable()).getBitmap());
        assertTrue(cell.performLongClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle(10);
        assertEquals(List.of(first), List.of(dir.list()));
    }
}
