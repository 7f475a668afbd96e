/*
 * Shows every entry in the SketchMate folder on external storage as a grid of thumbnails, decoding
 * each one off the UI thread and caching the results. $define sets up the banner ad, the
 * size-bounded cache and the file list, then waits for the screen's Initialize event, where
 * screenInit attaches a ThumbAdaptor to the grid. For each cell the adaptor records the file path
 * on the reused view and calls loadBitmap, which either serves a cached thumbnail at once or runs
 * a BitmapWorkerTask. A tap opens the file in FullScreenImage, and a long press asks to delete it,
 * then re-reads the folder and rebuilds the grid.
 */
package com.quarimex.sketchmate;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.HorizontalArrangement;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Notifier;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.util.SdkLevel;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;
import com.quarimex.AlternateJavaBridgelib.components.events.Events;
import com.quarimex.sketchmate.view.RecyclingImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Gallery extends BaseForm implements HandlesEventDispatching {

    private GridView grid;
    /**
     * Snapshot of the folder's entries; loadImageFiles replaces it and the adaptor indexes into
     * it.
     */
    private List<File> images;
    private ImageView image;
    private HorizontalArrangement buttonLayout;
    /**
     * True while the full-size image view covers the grid; onBackPressed and the image's click
     * listener set it back to false.
     */
    private boolean showing;
    private LruCache<String, Bitmap> bitmapCache;

    private BannerAd ad;

    @Override
    protected void $define() {
        setContentView(R.layout.gallery);
        // The ad is attached inside the adview layout and starts loading as soon as the screen is
        // defined.
        ad = new BannerAd(this, getString(R.string.ad_dev_id), R.id.adview);
        ad.startAd();
        SCREEN = GAUtil.GALLERY;
        // 10240 is the budget in kilobytes, about 10 MB, because sizeOf reports each entry in KB;
        // past that the least recently used thumbnails are evicted.
        bitmapCache = new LruCache<String, Bitmap>(10240) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {

                // The cache size will be measured in kilobytes rather than
                // number of items.
                return (bitmap.getWidth()*bitmap.getHeight()*4)/1024;
            }
        };

        // The list must exist before the adaptor set in screenInit asks for its size.
        loadImageFiles();

        // Register for the event we need to start doing everything
        EventDispatcher.registerEventForDelegation(this, "screeninit", "Initialize");
    }

    /**
     * Adds only when the path has no entry yet, so an existing thumbnail is never replaced; a null
     * bitmap from a failed decode is not stored.
     */
    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (getBitmapFromCache(key) == null) {
            if(key!=null && bitmap!=null) {
                bitmapCache.put(key, bitmap);
            }
        }
    }

    public Bitmap getBitmapFromCache(String key) {
        return bitmapCache.get(key);
    }

    /**
     * index is a position in images. A hit sets the image at once; a miss shows
     * a placeholder and decodes in the background.
     */
    public void loadBitmap(int index, final RecyclingImageView view) {
        // Only do all of this when we need to
        final String path = images.get(index).getAbsolutePath();
        // A hit also marks the entry as most recently used, which keeps on-screen thumbnails from
        // being evicted first.
        final Bitmap bitmap = getBitmapFromCache(path);
        if(bitmap!=null) {
            // A cached thumbnail gets the image and listeners of a finished decode, so it can
            // still be opened turned and long-tapped after the grid is rebuilt.
            final BitmapWorkerTask task = new BitmapWorkerTask(view);
            task.path = path;
            task.onPostExecute(bitmap);
        } else {
            final BitmapWorkerTask task = new BitmapWorkerTask(view);
            // The placeholder holds the task, and the cell shows the loading image until
            // onPostExecute replaces it.
            final LoadingDrawable loadingDrawable = new LoadingDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.loading_img_np), task);
            view.setImageDrawable(loadingDrawable);
            task.execute(path);
        }
    }

    /**
     * True when bitmap and screen disagree in shape: a landscape screen with an 600 by 800 bitmap,
     * or a portrait screen with an 800 by 600 bitmap; a square bitmap is never rotated.
     */
    private static boolean imageNeedsRotating(boolean landscapeOnScreen, Bitmap bitmap) {
        if(landscapeOnScreen) {
            return (bitmap.getHeight() > bitmap.getWidth());
        } else {
            return (bitmap.getWidth() > bitmap.getHeight());
        }
    }

    /**
     * Decodes one thumbnail on a worker thread and then puts it, with tap and long-press
     * listeners, on the cell it was started for. path is set either in doInBackground or directly
     * by loadBitmap on a cache hit, before onPostExecute runs.
     */
    public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private String path;
        private final RecyclingImageView view;

        public BitmapWorkerTask(RecyclingImageView view) {
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Kept so onPostExecute can compare it with the cell's current path.
            path = params[0];

            // processThumb runs on this background thread, so
            // images load smoother and scrolling through files doesn't lag
            return processThumb(params[0], view);
        }

        // Once complete, set the bitmap and the listeners on the view.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread and replaces the listeners processThumb set. Clicks send the
            // same "Image needs rotating" extra. A cell handed on to another file meanwhile is left
            // as it is.
            if (!path.equals(view.getPath())) {
                return;
            }
            view.setImageBitmap(bitmap);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Gallery.this, FullScreenImage.class);
                    // Rotation is worked out at tap time from the current screen shape, so it
                    // follows any turn of the device after the thumbnail loaded.
                    intent.putExtra("Image needs rotating", imageNeedsRotating((scrnWidth>scrnHeight), bitmap));
                    intent.putExtra("Image File Location", path);
                    startActivity(intent);
                    FadeToActivity(false);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Notifier note = new Notifier(Gallery.this);
                    note.ShowDialog("Are you sure you'd like to delete this picture?", "Delete Confirmation", new Notifier.NotifierButtonListener() {
                        @Override
                        public void onButtonClicked(String button) {
                            // Any other answer leaves the file alone; unlike the listener
                            // processThumb sets, this one sends no event either way.
                            if(button.equals("Yes")) {
                                File f = new File(path);
                                f.delete();
                                loadImageFiles();
                                grid.setAdapter(new ThumbAdaptor());
                            }
                        }
                    }, "Yes", "No");
                    return true;
                }
            });
        }
    }

    /**
     * Placeholder that refers to the task decoding its cell only weakly, so the drawable alone
     * does not keep the task alive; getBitmapWorkerTask returns null once the task has been
     * collected.
     */
    public static class LoadingDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public LoadingDrawable(Resources res, Bitmap bitmap,
                               BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference =
                    new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Called from doInBackground, so decoding, caching and the listener setup all happen on the
     * worker thread; the result is null when BitmapFactory cannot decode the file.
     */
    private Bitmap processThumb(final String filename, final RecyclingImageView view) {
        // Decode a thumbnail sized bitmap from the file
        int[] size = getThumbSize(scrnWidth, scrnHeight);
        // The target box comes from getThumbSize; on a 1280 by 720 screen it is 145 by 145.
        final Bitmap b = decodeSampledBitmapFromFile(filename, size[0], size[1]);
        addBitmapToCache(filename, b);
        // A cell handed on to another file meanwhile keeps that file's listeners.
        if (filename.equals(view.getPath())) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean rotate = imageNeedsRotating((scrnWidth>scrnHeight), b);
                    Intent intent = new Intent(Gallery.this, FullScreenImage.class);
                    intent.putExtra("Image needs rotating", rotate);
                    intent.putExtra("Image File Location", filename);
                    startActivity(intent);
                    FadeToActivity(false);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Notifier note = new Notifier(Gallery.this);
                    note.ShowDialog("Are you sure you'd like to delete this picture?", "Delete Confirmation", new Notifier.NotifierButtonListener() {
                        @Override
                        public void onButtonClicked(String button) {
                            if (button.equals("Yes")) {
                                File f = new File(filename);
                                f.delete();
                                loadImageFiles();
                                grid.setAdapter(new ThumbAdaptor());
                                sendEvent(SCREEN, GAUtil.IMAGE_LONG_PRESS, GAUtil.DELETED);
                            } else {
                                sendEvent(SCREEN, GAUtil.IMAGE_LONG_PRESS, GAUtil.NOT_DELETED);
                            }
                        }
                    }, "Yes", "No");
                    return true;
                }
            });
        }
        int thumbWidth;
        // Cells are square: a fifth of the available width when it is wider than tall, otherwise a
        // quarter, so an available width of 720 in portrait gives 180 by 180.
        if(availWidth > availHeight) {
            thumbWidth = availWidth/5;
        } else {
            thumbWidth = (availWidth/4);
        }
        final AbsListView.LayoutParams layparam = new AbsListView.LayoutParams(thumbWidth, thumbWidth);
        // Setting layout parameters, so the placeholder is the correct size
        post(new Runnable() {
            @Override
            public void run() {
                view.setLayoutParams(layparam);
            }
        });

        return b;
    }

    /**
     * Re-reads the folder on each call and replaces images; the grid only shows the change once a
     * new ThumbAdaptor is set.
     */
    private void loadImageFiles() {
        // get the Image directory
        File picdir = new File(Environment.getExternalStorageDirectory(), "SketchMate");
        // get a list of all the files in there
        File[] files = picdir.listFiles();
        // listFiles returns null when the directory doesn't exist yet
        if (files == null) {
            files = new File[0];
        }
        // Create a List that contains all the files in this directory
        images = new ArrayList<>(Arrays.asList(files));
    }

    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName,
            Object[] eventArgs) {

        // Only the form's own Initialize event starts the screen; every other event is declined
        // with false.
        if(component.equals(this) && eventName.equals("Initialize")) {
            screenInit();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // getCount counts files, which can be more than the child views on screen; getChildAt
        // gives null past the last child, and the null check skips those.
        int count = grid.getCount();
        for(int i=0; i < count; i++) {
            ImageView v = (ImageView)grid.getChildAt(i);
            if(v!=null) {
                if(v.getDrawable()!=null) {
                    // Removing the callback stops each drawable from keeping a reference back to
                    // the view being torn down.
                    v.getDrawable().setCallback(null);
                }
            }
        }
        super.onDestroy();
        // getView is null when no ad implementation is set, so destroy is forwarded only when an
        // ad exists.
        if(ad.getView()!=null) {
            ad.destroy();
        }
        Runtime.getRuntime().gc();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBackPressed() {
        // While the full-size image covers the grid, back hides it, undoes the layout's turn and
        // brings back the grid and buttons instead of leaving the screen.
        if(showing) { // If we're showing the image
            // Set it to not visible
            showing = false;
            // Get rid of it
            image.setVisibility(View.GONE);
            // stop the animation (rotation is only available from Honeycomb on)
            if(SdkLevel.getLevel() < Build.VERSION_CODES.HONEYCOMB) {
                // Either branch returns the layout to its unturned state, by clearing the
                // animation on old releases or by zeroing the rotation on newer ones.
                getLayoutManager().clearAnimation();
            } else {
                getLayoutManager().setRotation(0);
            }
            // Show the buttons again
            buttonLayout.Visible(true);
            // show the grid again
            grid.setVisibility(View.VISIBLE);
            // A fresh adaptor makes the grid redraw every cell.
            grid.setAdapter(new ThumbAdaptor());
        } else { // if the image isn't showing
            // Do everything how it normally is when they don't have a special issue
            super.onBackPressed();
        }
    }

    /**
     * Runs once on Initialize; grid, buttonLayout and image are assigned only here, so every
     * handler that uses them depends on this having run.
     */
    private void screenInit() {
        // Initialize the grid
        grid = (GridView)findViewById(R.id.grid);
        // Set adaptor
        grid.setAdapter(new ThumbAdaptor());
        // initialize the button layout
        buttonLayout = new HorizontalArrangement(this, R.id.buttonLayout);
        // initialize back button
        Button back = new Button(this, R.id.back);
        // Set listener
        back.setEventListener(new Events.Event() {
            @Override
            public void eventDispatched(String eventName, Object... eventArgs) {
                if(eventName.equals("Click")) {
                    // Back from the grid finishes this screen; here FadeToActivity gets true,
                    // while forward navigation on this screen passes false.
                    finish();
                    FadeToActivity(true);
                }
            }
        });

        // Initialize our image object
        image = (ImageView)findViewById(R.id.image);
        // Set listener
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the full-size image closes it much as back does, but keeps the grid's
                // current adaptor.
                showing = false;
                image.setVisibility(View.GONE);
                image.clearAnimation();
                buttonLayout.Visible(true);
                grid.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded only while an ad view exists.
        if(ad.getView()!=null) {
            ad.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, the reverse of onResume, which resumes it after
        // super.onResume.
        if(ad.getView()!=null) {
            ad.onPause();
        }
        super.onPause();
    }

    /**
     * Serves the cells in the order of images, using each cell's position as its id.
     */
    private class ThumbAdaptor extends BaseAdapter {

        @Override
        public final int getCount() {
            return images.size();
        }

        @Override
        public final Object getItem(int position) {
            // getCount equals images.size(), so for every position the grid asks for, the modulo
            // leaves the index unchanged.
            return images.get(position % images.size());
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new RecyclingImageView is made only when the grid has no old cell to reuse; a
            // reused cell keeps its scale type.
            if(convertView == null) {
                final ImageView i = new RecyclingImageView(Gallery.this);
                i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                convertView = i;
            }

            final File info = images.get(position % images.size());
            ((RecyclingImageView)convertView).setPath(info.getAbsolutePath());
            // setPath must come first: tasks still running for this cell's previous file then see
            // a different path and leave the cell alone.
            loadBitmap(position % images.size(), (RecyclingImageView)convertView);
            return convertView;
        }
    }

    /**
     * Picks the decode shrink factor: 1 when the image already fits, otherwise the smaller of the
     * rounded height and width ratios. A 2000 by 1500 image with a request of 82 by 257 gives
     * round(1500/257)=6 and round(2000/82)=24, so 6.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float)height/reqHeight);
            final int widthRatio = Math.round((float)width/reqWidth);

            inSampleSize =(heightRatio < widthRatio)?heightRatio:widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Two passes: the first reads only the dimensions into options, the second decodes the pixels
     * with the computed inSampleSize.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The box is a fifth of each screen side, with the width also scaled by the short-to-long side
     * ratio. Portrait 720 by 1280 gives ratio 0.5625, width round(144*0.5625+0.5)=82 and height
     * round(256+0.5)=257; landscape 1280 by 720 gives 145 by 145.
     */
    private static int[] getThumbSize(int scrnWidth, int scrnHeight) {
        float ratio;
        int newWidth;
        int newHeight;
        if(scrnWidth > scrnHeight) {
            ratio = (float)scrnHeight / scrnWidth;
            newWidth = Math.round((scrnWidth/5f)*ratio + 0.5f);
            newHeight = Math.round(scrnHeight/5f + 0.5f);
        } else {
            ratio = (float)scrnWidth / scrnHeight;
            newWidth = Math.round((scrnWidth/5f)*ratio + 0.5f);
            newHeight = Math.round(scrnHeight/5f + 0.5f);
        }

        return new int[] {newWidth, newHeight};
    }
}
