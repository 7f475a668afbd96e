/*
 * Drives the draw screen with real touch events and dialog clicks under Robolectric's native
 * graphics, then checks pixels of a snapshot of the big canvas. Each test reaches the screen
 * either through the menu (quick) or straight from an intent built by in(...), and idles the main
 * looper so that posted work runs. Helpers turn gestures into MotionEvents on the canvas view,
 * pick items from the choosers the colour and size buttons open, and measure stroke widths by
 * counting non-background pixels.
 */
package com.quarimex.sketchmate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawScreenTest {

    /**
     * A fresh quick canvas draws in RED on a WHITE background, as this test and launched() with no
     * extras expect.
     */
    private static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;
    private SketchMateDrawScreen d;

    /**
     * The tap leaves a red dot about 4 pixels wide. The drag runs (100,200)→(150,200)→(150,260),
     * so (125,200) lies on its first leg and (150,230) on its second. (125,230), inside the corner
     * but on neither leg, stays white.
     */
    @Test
    public void quickCanvasTapPaintsARedDotAndDragARedLineOfWidthTwo() {
        quick();
        tap(50, 100);
        drag(100, 200, 150, 200, 150, 260);
        Bitmap b = shot();
        assertEquals(RED, b.getPixel(50, 100));
        assertEquals(4, span(b, 50, 100, 1, 0), 1);
        assertEquals(RED, b.getPixel(125, 200));
        assertEquals(RED, b.getPixel(150, 230));
        assertEquals(2, span(b, 125, 200, 0, 1), 1);
        assertEquals(WHITE, b.getPixel(125, 230));
    }

    /**
     * Colour item 7 is blue and recolours the first layer of the button's background. Item 0 rubs
     * out: it whitens the dot at (60,60), while the blue line at (150,200), outside that stroke,
     * stays.
     */
    @Test
    public void colorPickPaintsAndRepaintsTheButtonAndEraseRubsOut() {
        quick();
        assertArrayEquals(d.getResources().getStringArray(R.array.colors), items(R.id.ddColor));
        pick(R.id.ddColor, 7);
        assertEquals(Color.BLUE, ((ColorDrawable) ((LayerDrawable) d.findViewById(R.id.ddColor).getBackground()
                .getCurrent()).getDrawable(0)).getColor());
        tap(60, 60);
        drag(100, 200, 200, 200);
        assertEquals(Color.BLUE, shot().getPixel(60, 60));
        assertEquals(Color.BLUE, shot().getPixel(150, 200));
        pick(R.id.ddColor, 0);
        drag(20, 60, 100, 60);
        assertEquals(WHITE, shot().getPixel(60, 60));
        assertEquals(Color.BLUE, shot().getPixel(150, 200));
    }

    /**
     * Size item 5 labels the button "30", and a tap then reaches 25 pixels right of its centre but
     * not 35. Item 6 is Fill: a tap floods out to (300,400). With the rubbing-out colour, a Fill
     * drag whitens the whole canvas, far from the stroke too.
     */
    @Test
    public void sizePickSetsWidthAndTextAndFillFloodsOrClears() {
        quick();
        assertArrayEquals(d.getResources().getStringArray(R.array.brushSizes), items(R.id.ddSize));
        pick(R.id.ddSize, 5);
        assertEquals("30", ((Button) d.findViewById(R.id.ddSize)).getText().toString());
        tap(100, 100);
        assertEquals(RED, shot().getPixel(125, 100));
        assertEquals(WHITE, shot().getPixel(135, 100));
        pick(R.id.ddSize, 6);
        assertEquals("Fill", ((Button) d.findViewById(R.id.ddSize)).getText().toString());
        tap(10, 10);
        assertEquals(RED, shot().getPixel(300, 400));
        pick(R.id.ddColor, 0);
        drag(100, 300, 200, 300);
        assertEquals(WHITE, shot().getPixel(100, 100));
        assertEquals(WHITE, shot().getPixel(300, 400));
    }

    /**
     * Runs on a gray background so clearing is told apart from white: No keeps the red dot, and
     * Yes returns it to gray.
     */
    @Test
    public void clearAsksAndYesClearsTheDrawingButNoKeepsIt() {
        open(in("Background_Color", "Gray"));
        tap(50, 50);
        click(R.id.btnClear);
        assertEquals("Are you sure you would like to clear the canvas?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(RED, shot().getPixel(50, 50));
        click(R.id.btnClear);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.GRAY, shot().getPixel(50, 50));
    }

    /**
     * btnMenu toggles the bar ha between gone and visible, and swaps its own icon between
     * sketch_show and sketch_hide.
     */
    @Test
    public void menuButtonHidesAndShowsTheToolBar() {
        quick();
        click(R.id.btnMenu);
        assertEquals(View.GONE, d.findViewById(R.id.ha).getVisibility());
        assertEquals(R.drawable.sketch_show, res(R.id.btnMenu));
        click(R.id.btnMenu);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ha).getVisibility());
        assertEquals(R.drawable.sketch_hide, res(R.id.btnMenu));
    }

    /**
     * For the dots template only its drawable is fixed, so the expected colour is read from the
     * snapshot. A 30×60 background image opens in portrait, and a 60×30 file loaded from the
     * SketchMate folder of external storage opens in landscape.
     */
    @Test
    public void eachLaunchSetsBackgroundOrientationAndSize() throws Exception {
        open(in());
        launched(WHITE, false);
        open(in("Background_Color", "Black", "ORIENTATION", "Landscape"));
        launched(Color.BLACK, true);
        open(in("Background_Template", 3));
        assertEquals(R.drawable.sketch_bg_dots, res(R.id.bkdimg));
        launched(shot().getPixel(100, 100), false);
        open(in("Background_Template", 3, "ORIENTATION", "Landscape"));
        assertEquals(R.drawable.sketch_bg_dots_l, res(R.id.bkdimg));
        File f = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png"), 0xFF00FF00, 30, 60);
        open(in("Backgound_Image", "file://" + f.getPath()));
        assertTrue(((ImageView) d.findViewById(R.id.bkdimg)).getDrawable() != null);
        launched(0xFF00FF00, false);
        png(new File(Environment.getExternalStorageDirectory(), "SketchMate/wide.png"), 0xFFFF00FF, 60, 30);
        open(in("FILE_TO_LOAD", "wide.png"));
        launched(0xFFFF00FF, true);
    }

    /**
     * Kids mode hides both choosers and shows confetti and random. A tap's dot should span about
     * twice a kids size, and a stroke about once across its thickness. Under confetti, each leg of
     * the multi-point drag is sampled at its midpoint, x = 50, 110, 170, 230.
     */
    @Test
    public void kidsModeRandomizesWithinTheKidsSetsAndSwapsConfettiAndRandom() {
        open(in("Kids_Mode", true));
        assertTrue(Arrays.asList(WHITE, Color.BLACK, Color.GRAY, Color.DKGRAY).contains(shot().getPixel(5, 5)));
        assertEquals(View.GONE, d.findViewById(R.id.ddColor).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ddSize).getVisibility());
        assertTrue(d.findViewById(R.id.btnConfetti).isShown() && d.findViewById(R.id.btnRandom).isShown());
        tap(160, 300);
        kid(shot(), 160, 300, 1, 0, 2);
        drag(20, 380, 150, 380);
        drag(170, 380, 300, 380);
        kid(shot(), 235, 380, 0, 1, 1);
        click(R.id.btnConfetti);
        looks(R.id.btnConfetti, R.id.btnRandom);
        drag(20, 100, 80, 100, 140, 100, 200, 100, 260, 100);
        Bitmap b = shot();
        for (int x = 50; x < 260; x += 60) {
            kid(b, x, 100, 0, 1, 1);
        }
        click(R.id.btnRandom);
        looks(R.id.btnRandom, R.id.btnConfetti);
    }

    /**
     * On "Exit Drawing?", negative stays and positive finishes. On a fresh screen, neutral opens a
     * SaveDialog, and only its OK closes the dialog and finishes the screen.
     */
    @Test
    public void backAsksAndExitLeavesCancelStaysSaveAndExitLeavesAfterTheSaveDialog() {
        quick();
        d.onBackPressed();
        assertEquals("Exit Drawing?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isFinishing());
        d.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(d.isFinishing());
        quick();
        d.onBackPressed();
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(d.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.saveInputOk).performClick();
        AppFlow.idle(10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(d.isFinishing());
    }

    /**
     * Reaches the screen from the main menu's Quick Canvas; the 100 ms idle lets setup work the
     * screen posts finish before any touches.
     */
    private void quick() {
        d = AppFlow.quickCanvas(AppFlow.mainMenu());
        AppFlow.idle(100);
    }

    private void open(Intent i) {
        d = Robolectric.buildActivity(SketchMateDrawScreen.class, i).setup().get();
        AppFlow.idle(100);
    }

    /**
     * Arguments alternate key and value. Integer and Boolean values become int and boolean extras,
     * and anything else is cast to String, so another type throws ClassCastException.
     */
    private static Intent in(Object... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SketchMateDrawScreen.class);
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] instanceof Integer) i.putExtra((String) kv[k], (int) kv[k + 1]);
            else if (kv[k + 1] instanceof Boolean) i.putExtra((String) kv[k], (boolean) kv[k + 1]);
            else i.putExtra((String) kv[k], (String) kv[k + 1]);
        }
        return i;
    }

    /**
     * Portrait means a 320×470 canvas and an unspecified orientation (-1); landscape swaps the
     * sides to 470×320 and asks for SENSOR_LANDSCAPE.
     */
    private void launched(int color, boolean land) {
        View c = d.findViewById(R.id.canvas);
        assertEquals(color, shot().getPixel(100, 100));
        assertEquals(land ? 470 : 320, c.getLayoutParams().width);
        assertEquals(land ? 320 : 470, c.getLayoutParams().height);
        assertEquals(land ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : -1, d.getRequestedOrientation());
    }

    private static File png(File f, int color, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Passes when the colour is in kidsModeColorInts and the span is within 2 of times × some
     * numeric kids size; with times 2 and size 5, spans from 8 to 12 pass.
     */
    private void kid(Bitmap b, int x, int y, int dx, int dy, int times) {
        int color = b.getPixel(x, y), n = span(b, x, y, dx, dy);
        assertTrue(Arrays.stream(d.getResources().getIntArray(R.array.kidsModeColorInts)).anyMatch(c -> c == color));
        assertTrue("span " + n, Arrays.stream(d.getResources().getStringArray(R.array.kidsModeSizes))
                .anyMatch(s -> !s.equals("Fill") && Math.abs(n - times * Integer.parseInt(s)) <= 2));
    }

    /**
     * The active mode button shows sketch_btn_cut_np with red text, and the other shows
     * sketch_btn_cutb_np with gray 169,169,169 text.
     */
    private void looks(int on, int off) {
        assertEquals(R.drawable.sketch_btn_cut_np, res(on));
        assertEquals(R.drawable.sketch_btn_cutb_np, res(off));
        assertEquals(RED, ((Button) d.findViewById(on)).getCurrentTextColor());
        assertEquals(Color.rgb(169, 169, 169), ((Button) d.findViewById(off)).getCurrentTextColor());
    }

    private int res(int id) {
        return shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The 10 ms idle lets whatever the click posts run before the next check.
     */
    private void click(int id) {
        d.findViewById(id).performClick();
        AppFlow.idle(10);
    }

    /**
     * Opens the chooser, reads its labels and dismisses it, leaving the screen as it was.
     */
    private String[] items(int id) {
        click(id);
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] it = shadowOf(a).getItems();
        a.dismiss();
        return Arrays.stream(it).map(CharSequence::toString).toArray(String[]::new);
    }

    private void pick(int id, int index) {
        click(id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        AppFlow.idle(10);
    }

    private void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        AppFlow.idle(10);
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Pairs of x and y: the first pair is the down point and each later pair a move, and up
     * repeats the last point, so a single pair acts as a tap.
     */
    private void drag(int... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int k = 2; k < xy.length; k += 2) {
            touch(MotionEvent.ACTION_MOVE, xy[k], xy[k + 1]);
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * Down time and event time are both now, with no modifier keys; the event is recycled once the
     * canvas has handled it.
     */
    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        d.findViewById(R.id.canvas).dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Idles first so pending redraws land, then renders bigcanvas, which carries both background
     * and strokes, into a fresh bitmap; the view must already be laid out with a non-zero size, or
     * createBitmap throws.
     */
    private Bitmap shot() {
        AppFlow.idle(10);
        View big = d.findViewById(R.id.bigcanvas);
        Bitmap b = Bitmap.createBitmap(big.getWidth(), big.getHeight(), Bitmap.Config.ARGB_8888);
        big.draw(new android.graphics.Canvas(b));
        return b;
    }

    /**
     * Counts pixels differing from the bottom-right pixel, taken as background, within 25 pixels
     * either side of (x, y) along (dx, dy), 51 samples at most, all of which must lie inside the
     * bitmap. A 2-pixel line crossed at right angles gives 2.
     */
    private static int span(Bitmap b, int x, int y, int dx, int dy) {
        int bg = b.getPixel(b.getWidth() - 1, b.getHeight() - 1), n = 0;
        for (int i = -25; i <= 25; i++) {
            if (b.getPixel(x + i * dx, y + i * dy) != bg) n++;
        }
        return n;
    }
}
