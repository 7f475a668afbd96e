/*
 * Wraps a pluggable banner ad as a bridge view component, forwarding every call to the static
 * Util.adInterface and doing nothing when it is null. Both constructors hand creation to that
 * implementation and register for the container's destroy callback, so onDestroy tears the ad down
 * without the owning screen calling destroy itself. Every instance talks to the same
 * implementation object.
 */
package com.quarimex.sketchmate;

import android.view.View;

import com.quarimex.AlternateJavaBridgelib.components.altbridge.AndroidViewComponent;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.ComponentContainer;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.OnDestroyListener;

public class BannerAd extends AndroidViewComponent implements OnDestroyListener {

    /**
     * Unlike the resourceId form, this one gives the implementation no layout to attach the ad to.
     */
    protected BannerAd(ComponentContainer container, String dev_id) {
        super(container);
        if(Util.adInterface != null) {
            Util.adInterface.constructor1(container, dev_id);
        }
        container.getRegistrar().registerForOnDestroy(this);
    }

    /**
     * The resourceId form lets the implementation place the ad inside an existing layout on the
     * screen.
     */
    protected BannerAd(ComponentContainer container, String dev_id, int resourceId) {
        super(container, resourceId);
        if (Util.adInterface != null) {
            Util.adInterface.constructor2(container, dev_id, resourceId);
        }
        container.getRegistrar().registerForOnDestroy(this);
    }


    public void onResume() {
        if(Util.adInterface!=null){
            Util.adInterface.onResume();
        }
    }

    public void onPause() {
        if(Util.adInterface!=null){
            Util.adInterface.onPause();
        }
    }


    public void startAd() {
        if(Util.adInterface!=null){
            Util.adInterface.startAd();
        }
    }


    public void stopLoadingAd() {
        if(Util.adInterface!=null){
            Util.adInterface.stopLoadingAd();
        }
    }


    public void addTestDevice(String dev_id) {
        if(Util.adInterface!=null){
            Util.adInterface.addTestDevice(dev_id);
        }
    }

    public void destroy() {
        if(Util.adInterface!=null){
            Util.adInterface.destroy();
        }
    }

    /**
     * super.onDestroy runs first, then destroy forwards the teardown to the implementation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * Returns the {@link View} of the ad, or null when no ad implementation is set.
     *
     * @return {@link View} or null
     */
    @Override
    public View getView() {
        return (Util.adInterface!=null?Util.adInterface.getView():null);
    }
}
