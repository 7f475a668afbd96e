/*
 * Implements the ad interface with a Google Mobile Ads banner view. One of the constructor methods
 * must run first, because they create the AdView, set its unit id and banner size and start a
 * fresh request builder; constructor2 also adds the view to the LinearLayout with the given id.
 * startAd builds the request and loads it, while onResume, onPause and destroy pass straight
 * through to the view.
 */
package com.quarimex.sketchmate;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.ComponentContainer;

public class GoogleAd implements Util.AdInterface {

    private AdView view;

    /**
     * Each constructor method replaces this builder, so test devices added before then are lost;
     * add them after construction and before startAd.
     */
    private AdRequest.Builder adreq = new AdRequest.Builder();

    public GoogleAd() {
    }

    @Override
    public void startAd() {
        view.loadAd(adreq.build());
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void stopLoadingAd() {
    }

    @Override
    public void addTestDevice(String dev_id) {
        adreq.addTestDevice(dev_id);
    }

    @Override
    public void constructor1(ComponentContainer container, String dev_id) {
        view = new AdView(container.$context());
        view.setAdUnitId(dev_id);
        view.setAdSize(AdSize.BANNER);
        adreq = new AdRequest.Builder();
    }

    @Override
    public void constructor2(ComponentContainer container, String dev_id, int resourceId) {
        view = new AdView(container.$context());
        view.setAdUnitId(dev_id);
        view.setAdSize(AdSize.BANNER);
        adreq = new AdRequest.Builder();
        // The cast requires the view with resourceId to be a LinearLayout.
        LinearLayout layout = (LinearLayout)container.$context().findViewById(resourceId);
        layout.addView(view);
    }

    /**
     * Resumes Ad
     */
    @Override
    public void onResume() {
        view.resume();
    }

    /**
     * Pauses Ad
     */
    @Override
    public void onPause() {
        view.pause();
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Permanently destroys Ad
     */
    @Override
    public void destroy() {
        // The guard makes destroy do nothing when no constructor method has run.
        if (view != null) {
            view.removeAllViews();
            view.destroy();
        }
    }
}
