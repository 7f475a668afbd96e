/*
 * Keeps a bitmap the size of the view as a drawing layer and paints it, at each redraw, over a
 * plain colour and an optional stretched picture. Drawing calls change the layer and then
 * invalidate the view, whose onDraw comes back through CanvasView to draw. The layer is made or
 * resized lazily by layer(), so nothing is drawn into it until the view has been laid out. Touch
 * events also come back through CanvasView and are turned into tap and drag events for the form.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

/**
 * The drawing surface: a drawing layer over a background colour or picture. Painting with a colour
 * whose alpha is 0 erases. Fires "Touched" (x, y) for a tap, "Dragged" (start x, y, previous x, y,
 * current x, y) for each move of a drag and "DoneDragging" when the finger lifts after one.
 */
public class Canvas extends AndroidViewComponent {

    /**
     * The view to give the canvas's id in a layout.
     */
    public static class CanvasView extends View {
        private Canvas owner;

        public CanvasView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
            owner.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return owner.touch(event);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Bitmap drawing;
    private android.graphics.Canvas drawingCanvas;
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundImage;
    private float startX, startY, lastX, lastY;
    private boolean dragging;

    public Canvas(ComponentContainer container, int resourceId) {
        super(container, resourceId);
        ((CanvasView) getView()).owner = this;
        // Touch slop in pixels: how far a finger must move from where it went down before a drag
        // starts.
        touchSlop = ViewConfiguration.get(form).getScaledTouchSlop();
        paint.setStrokeCap(Paint.Cap.ROUND);
        PaintColor(Color.BLACK);
    }

    public void PaintColor(int color) {
        paint.setColor(color);
        // A colour with alpha 0 switches to CLEAR mode, so lines and circles drawn with it turn
        // the layer's pixels transparent and let the background show; any other colour restores
        // normal blending.
        paint.setXfermode(Color.alpha(color) == 0 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public int PaintColor() {
        return paint.getColor();
    }

    public void LineWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public float LineWidth() {
        return paint.getStrokeWidth();
    }

    public void DrawLine(int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.STROKE);
        if (layer() != null) {
            drawingCanvas.drawLine(x1, y1, x2, y2, paint);
        }
        getView().invalidate();
    }

    public void DrawCircle(int x, int y, float radius) {
        paint.setStyle(Paint.Style.FILL);
        if (layer() != null) {
            drawingCanvas.drawCircle(x, y, radius, paint);
        }
        getView().invalidate();
    }

    /**
     * Removes the drawing and keeps the background.
     */
    public void Clear() {
        FillCanvas(Color.TRANSPARENT);
    }

    public void FillCanvas(int color) {
        if (layer() != null) {
            // Replaces every pixel of the layer; Clear uses this with TRANSPARENT, leaving only
            // the background visible.
            drawing.eraseColor(color);
        }
        getView().invalidate();
    }

    public void BackgroundColor(int color) {
        backgroundColor = color;
        getView().invalidate();
    }

    /**
     * A picture file to draw on, stretched over the canvas.
     */
    public void BackgroundImage(String path) {
        backgroundImage = BitmapFactory.decodeFile(path);
        getView().invalidate();
    }

    /**
     * No background of its own: what lies behind the canvas shows through.
     */
    public void setClearCanvas() {
        backgroundColor = Color.TRANSPARENT;
        backgroundImage = null;
        getView().setBackground(null);
        getView().invalidate();
    }

    /**
     * The drawing layer in the view's size, made or resized with its content kept.
     */
    private Bitmap layer() {
        int width = getView().getWidth();
        int height = getView().getHeight();
        // Before layout the size is 0, so the existing layer, null on first use, is returned
        // unchanged and callers skip drawing.
        if (width == 0 || height == 0) {
            return drawing;
        }
        if (drawing == null || drawing.getWidth() != width || drawing.getHeight() != height) {
            Bitmap resized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawingCanvas = new android.graphics.Canvas(resized);
            // Copies the old drawing at the top-left, so a larger view keeps it whole and a
            // smaller one crops its right and bottom edges.
            if (drawing != null) {
                drawingCanvas.drawBitmap(drawing, 0, 0, null);
            }
            drawing = resized;
        }
        return drawing;
    }

    private void draw(android.graphics.Canvas canvas) {
        // Paint order: background colour, then the picture stretched to the full canvas, then the
        // drawing layer on top.
        canvas.drawColor(backgroundColor);
        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        if (layer() != null) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
    }

    private boolean touch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = lastX = x;
                startY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved farther than touchSlop from the start, dragging stays
                // set until the next down. For example with slop 8 and a down at (10,10): a move
                // to (14,13) is 5 away and fires nothing; a move to (20,10) is 10 away and fires
                // Dragged(10,10,10,10,20,10), after which the previous point becomes (20,10).
                if (dragging || Math.hypot(x - startX, y - startY) > touchSlop) {
                    dragging = true;
                    EventDispatcher.dispatchEvent(form, this, "Dragged", startX, startY, lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift without a drag counts as a tap at the lift point.
                if (dragging) {
                    EventDispatcher.dispatchEvent(form, this, "DoneDragging");
                } else {
                    EventDispatcher.dispatchEvent(form, this, "Touched", x, y);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after the down.
        return true;
    }
}
