package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.AlternateJavaBridgelib.components.VisibleComponent;

/**
 * A component shown by a view: one made in code and added to its container, or one bound to a
 * view of the current layout.
 */
public abstract class AndroidViewComponent extends VisibleComponent {

    protected final Form form;
    private final View view;

    protected AndroidViewComponent(ComponentContainer container) {
        form = container.getRegistrar();
        view = createView(container.$context());
        if (view != null) {
            container.$add(this);
        }
    }

    protected AndroidViewComponent(ComponentContainer container, int resourceId) {
        form = container.getRegistrar();
        view = container.$context().findViewById(resourceId);
        if (view == null) {
            throw new RuntimeException("No view " + Integer.toHexString(resourceId) + " in the layout of "
                    + form.getLocalClassName());
        }
    }

    /**
     * The view of a component made in code. A component whose view comes from elsewhere makes none.
     */
    protected View createView(Context context) {
        return null;
    }

    public View getView() {
        return view;
    }

    public void onDestroy() {
        setEventListener(null);
    }

    public boolean Visible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void Visible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void Width(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    @Override
    public int Width() {
        return view.getWidth();
    }

    @Override
    public void Height(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public int Height() {
        return view.getHeight();
    }
}
