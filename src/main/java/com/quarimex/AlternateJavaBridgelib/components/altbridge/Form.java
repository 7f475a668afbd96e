/*
 * Builds a screen's activity: onCreate records the full and usable display sizes, runs preUILoad,
 * installs a vertical LinearLayout as root, calls $define, then sends the form's own Initialize
 * event. It is also the container and registrar for its components: their views go into the root,
 * clocks follow its onStop and onResume, destroy listeners run on onDestroy, and activity results
 * are routed to listeners by request code. Menu options are kept by title and reported back as
 * MenuClicked events.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.util.FileUtil;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;
import com.quarimex.common.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen. onCreate runs preUILoad, then the subclass's $define, then fires the form's own
 * "Initialize" event. Until $define sets a layout, the form shows a root layout of its own that
 * takes the components made in code.
 */
public abstract class Form extends Activity implements Component, ComponentContainer, HandlesEventDispatching {

    protected int scrnWidth, scrnHeight, availWidth, availHeight;
    private LinearLayout root;
    private final ArrayList<OnDestroyListener> onDestroyListeners = new ArrayList<OnDestroyListener>();
    private final ArrayList<Clock> clocks = new ArrayList<Clock>();
    private final ArrayList<ActivityResultListener> resultListeners = new ArrayList<ActivityResultListener>();
    private final LinkedHashMap<String, Integer> menuOptions = new LinkedHashMap<String, Integer>();

    /**
     * Gets what an activity started with registerForActivityResult's code returns.
     */
    public interface ActivityResultListener {
        void resultReturned(int resultCode, Intent data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics screen = new DisplayMetrics();
        // Real metrics include the system bars; the resources' metrics give the usable area that
        // HorizontalArrangement.setMultipliers scales.
        getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        scrnWidth = screen.widthPixels;
        scrnHeight = screen.heightPixels;
        DisplayMetrics usable = getResources().getDisplayMetrics();
        availWidth = usable.widthPixels;
        availHeight = usable.heightPixels;
        // root is still null here, so a component made in preUILoad with the form as container
        // would fail in $add.
        preUILoad();
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        $define();
        EventDispatcher.dispatchEvent(this, this, "Initialize");
    }

    /**
     * Hook that runs before any view is made.
     */
    public void preUILoad() {
    }

    protected abstract void $define();

    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
        // Every event counts as unhandled unless a subclass overrides this.
        return false;
    }

    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form getRegistrar() {
        return this;
    }

    @Override
    public void $add(AndroidViewComponent component) {
        root.addView(component.getView());
    }

    public ViewGroup getLayoutManager() {
        return root;
    }

    public void BackgroundColor(int color) {
        // Colours the built-in root, which is shown only while $define has not set a layout of its
        // own.
        root.setBackgroundColor(color);
    }

    /**
     * The transition after startActivity or finish: the next screen fades in, and on a back-type
     * exit this one shrinks away.
     */
    public void FadeToActivity(boolean back) {
        // The entering screen always fades; the exit is zoom_exit when back is true and hold
        // otherwise.
        overridePendingTransition(R.anim.fade, back ? R.anim.zoom_exit : R.anim.hold);
    }

    public int Color(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public void addMenuOption(String title, int id) {
        // Keyed by title in insertion order: the menu lists options as added, and a repeated title
        // replaces the earlier id but keeps its place.
        menuOptions.put(title, id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (Map.Entry<String, Integer> option : menuOptions.entrySet()) {
            menu.add(0, option.getValue(), 0, option.getKey());
        }
        // Returning false when no option was added keeps the menu from being shown.
        return !menuOptions.isEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item that no handler takes as MenuClicked goes on to the activity's default handling.
        return EventDispatcher.dispatchEvent(this, this, "MenuClicked", item.getTitle().toString())
                || super.onOptionsItemSelected(item);
    }

    public void finishApplication() {
        finishAffinity();
    }

    public View inflateLayout(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null);
    }

    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void dispatchErrorOccurredEvent(Component component, String functionName, int errorNumber,
            Object... messageArgs) {
        // For example error 707 in function LoadImage with argument a.png gives "Error 707 in
        // LoadImage: file not found: a.png"; a number without a text leaves nothing after the
        // colon but the arguments.
        String message = "Error " + errorNumber + " in " + functionName + ": " + errorText(errorNumber);
        for (Object arg : messageArgs) {
            message += " " + arg;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private static String errorText(int errorNumber) {
        switch (errorNumber) {
            case 706: return "unsupported file type.";
            case 707: return "file not found:";
            case 708: return "the file could not be written:";
            case 1001: return "there is nothing to save.";
            case FileUtil.ERROR_NO_EXTERNAL_STORAGE: return "external storage can't be written.";
            default: return "";
        }
    }

    public void registerForOnDestroy(OnDestroyListener listener) {
        onDestroyListeners.add(listener);
    }

    void registerClock(Clock clock) {
        clocks.add(clock);
    }

    /**
     * Returns the request code to start the listener's activity with.
     */
    public int registerForActivityResult(ActivityResultListener listener) {
        resultListeners.add(listener);
        // The code is the listener's index, so the first registration gets 0 and the next 1;
        // listeners are never removed, so codes stay valid for the form's life.
        return resultListeners.size() - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes outside the registered range are ignored.
        if (requestCode >= 0 && requestCode < resultListeners.size()) {
            resultListeners.get(requestCode).resultReturned(resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Clock clock : clocks) {
            clock.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Clock clock : clocks) {
            clock.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own onDestroy; Clock uses this to disable its timer.
        for (OnDestroyListener listener : onDestroyListeners) {
            listener.onDestroy();
        }
        EventDispatcher.removeDispatchDelegate(this);
    }
}
