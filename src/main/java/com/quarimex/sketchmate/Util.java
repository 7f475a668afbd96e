/*
 * Holds app-wide static helpers: the shared ad object that Start installs, and a builder for
 * colour button backgrounds. The private constructor keeps Util from being instantiated.
 */
package com.quarimex.sketchmate;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.quarimex.AlternateJavaBridgelib.components.altbridge.ComponentContainer;

public class Util {

    public static AdInterface adInterface;
    
    
    private Util() {
        
    }
    
    public static Drawable buildColorButtonStateDrawable(Resources res, int color) {
        StateListDrawable draw = new StateListDrawable();
        
        ColorDrawable colorDraw = new ColorDrawable(color);
        Drawable unPressedBorder = res.getDrawable(R.drawable.sketch_btn_cut_np);
        Drawable pressedBorder = res.getDrawable(R.drawable.sketch_btn_cutb_np);
        // Both layers share one ColorDrawable, with the colour drawn below the border.
        LayerDrawable pressedLayer = new LayerDrawable(new Drawable[]{colorDraw, pressedBorder});
        LayerDrawable unpressedLayer = new LayerDrawable(new Drawable[]{colorDraw, unPressedBorder});
        
        // StateListDrawable uses the first state set that matches, so pressed is added before
        // enabled; a pressed button is also enabled and would otherwise get the unpressed layer. A
        // disabled, unpressed button matches neither set and has no background.
        draw.addState(new int[] {android.R.attr.state_pressed}, pressedLayer);
        draw.addState(new int[] {android.R.attr.state_enabled}, unpressedLayer);
        
        return draw;
    }
    
    public interface AdInterface {
        void constructor1(ComponentContainer cont, String adID);
        void constructor2(ComponentContainer cont, String adId, int resourceId);
        void startAd();
        View getView();
        void addTestDevice(String devID);
        void stopLoadingAd();
        void onResume();
        void onPause();
        void destroy();
    }
}
