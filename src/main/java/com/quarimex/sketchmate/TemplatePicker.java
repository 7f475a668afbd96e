/*
 * Lists the drawing templates by name, each row with a portrait and a landscape thumbnail, and
 * returns the tapped row to the caller. onCreate reads the file and name arrays, has checkCacheDir
 * write scaled JPEG thumbnails into the thumbs cache directory when needed, and decodes those
 * files into the two bitmap arrays. It then either shows the list or, when the intent lacks the
 * list argument extra, cancels and finishes. ListPickAdapter reads the bitmaps by row,
 * onListItemClick returns a 1-based index and the name, and onDestroy frees the bitmaps.
 */
package com.quarimex.sketchmate;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.altbridge.ListPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class TemplatePicker extends ListActivity {
    
    /**
     * Drawable names, in the same order as templateNames; getView indexes thumbs and thumbsLand by
     * row, so both file arrays need at least as many entries as there are names.
     */
    private String[] templates;
    private String[] templatesLand;
    private String[] templateNames;
    /**
     * Each instance has its own, so a picker that is still finishing can't free the next one's.
     * onDestroy recycles them and sets them to null.
     */
    private Bitmap[] thumbs;
    private Bitmap[] thumbsLand;
    private final static String REFRESH_CACHE = "CacheNeedsRefresh";
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templates = getResources().getStringArray(R.array.templatefiles);
        templatesLand = getResources().getStringArray(R.array.templatefiles_landscape);
        templateNames = getResources().getStringArray(R.array.templatenames);
        // Must come before decodeThumbs, because it writes the JPEG files that decodeThumbs decodes.
        checkCacheDir();
        File cacheDir = new File(getCacheDir(), "thumbs");
        // Portrait and landscape bitmaps are decoded from the same directory into separate arrays,
        // one slot per file name.
        thumbs = decodeThumbs(templates, getResources(), cacheDir);
        thumbsLand = decodeThumbs(templatesLand, getResources(), cacheDir);
        
        Intent myIntent = getIntent();
        
        // The cache hint and the list argument are read only as presence checks; their values are
        // not used here.
        if (myIntent.hasExtra(ListPicker.LIST_ACTIVITY_CACHEHINT)) {
            getListView().setCacheColorHint(Color.TRANSPARENT);
        }
        
        if (myIntent.hasExtra(ListPicker.LIST_ACTIVITY_ARG_NAME)) {
            
            // The content layout comes from the caller's LIST_ACTIVITY_LAYOUT extra, falling back
            // to the platform two-line list item.
            int layout = getIntent().getIntExtra(
                    ListPicker.LIST_ACTIVITY_LAYOUT,
                    android.R.layout.simple_list_item_2);
            setContentView(layout);
            ListPickAdapter mAdapter = new ListPickAdapter(this, R.layout.template_row, templateNames);
            setListAdapter(mAdapter);
        } else {
            // Without the list argument extra the caller gets RESULT_CANCELED and no list is
            // shown; the thumbnails decoded above are freed by onDestroy.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
    
    private void checkCacheDir() {
        SharedPreferences prefs = getSharedPreferences("TemplatePickerCache", Activity.MODE_PRIVATE);
        // The flag defaults to true, so the first run builds the cache. It is cleared before any
        // thumbnail is written, so later runs rebuild only when the thumbs directory is gone.
        boolean refresh = prefs.getBoolean(REFRESH_CACHE, true);
        
        File dir = new File(getCacheDir(), "thumbs");
        if (!dir.exists() || refresh) {
            
            if (refresh) {
                prefs.edit().putBoolean(REFRESH_CACHE, false).commit();
            }
            
            // createThumbs skips files that already exist, so a refresh with the directory present
            // adds missing JPEGs and leaves existing ones as they are.
            dir.mkdirs();
            List<String> templateFileNames = Arrays.asList(getResources().
                    getStringArray(R.array.templatefiles));
            List<String> templateFileNamesL = Arrays.asList(getResources().
                    getStringArray(R.array.templatefiles_landscape));
            
            
            // getDimension returns pixels as a float and the cast truncates, for example 120.75
            // becomes 120.
            int width = (int) getResources().getDimension(R.dimen.templateImageWidth);
            int height = (int) getResources().getDimension(R.dimen.templateImageHeight);
            
            createThumbs(width, height, dir, templateFileNames, 
                    getResources(), getPackageName());
            
            // Landscape thumbnails use swapped dimensions
            createThumbs(height, width, dir, templateFileNamesL,
                    getResources(), getPackageName());
        }
    }
    
    /**
     * Writes one JPEG per drawable name into parentDir as name + ".jpg". Each drawable must be a
     * BitmapDrawable; any other type throws a ClassCastException. IO errors are printed, the file
     * is removed so a later run writes it again, and the loop continues with the next name.
     */
    private static void createThumbs(int width,
                                     int height,
                                     File parentDir,
                                     List<String> list,
                                     Resources resources,
                                     String pkg) {
        
        String name;
        File file;
        int resid;
        BitmapDrawable draw;
        Bitmap bitmap;
        
        int size = list.size();
        
        for (int i = 0; i < size; i++) {
            
            name = list.get(i) + ".jpg";
            file = new File(parentDir, name);
            
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    // The drawable is looked up in the app's package by the same name used for the
                    // JPEG file.
                    resid = resources.getIdentifier(list.get(i),
                            "drawable",
                            pkg);
                    draw = (BitmapDrawable) resources.getDrawable(resid);
                    bitmap = Bitmap.createScaledBitmap(draw.getBitmap(),
                            width,
                            height,
                            true);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // Quality 100 keeps the JPEG as close to the scaled bitmap as the format
                        // allows.
                        bitmap.compress(Bitmap.CompressFormat.JPEG,
                                100,
                                out);
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
    }
    
    private static Bitmap[] decodeThumbs(String[] templates,
                                         Resources resources,
                                         File cacheDir) {
        int size = templates.length;
        Bitmap[] b = new Bitmap[size];
        String path;
        for (int i =0; i < size; i++) {
            // The path follows the name + ".jpg" scheme that createThumbs writes, so each slot
            // lines up with its file.
            path = cacheDir.getAbsolutePath() + 
                    "/" + 
                    templates[i] + 
                    ".jpg";
            // decodeFile returns null when the file is missing or can't be decoded, leaving a null
            // slot.
            b[i] = BitmapFactory.decodeFile(path);
        }
        return b;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent resultIntent = new Intent();
        // The index is 1-based: the first row, position 0, is returned as 1; SelectionScreen
        // subtracts 1 again.
        resultIntent.putExtra(ListPicker.LIST_ACTIVITY_RESULT_INDEX, position + 1);
        // The name is the adapter's item at that row, an entry of templateNames.
        resultIntent.putExtra(ListPicker.LIST_ACTIVITY_RESULT_NAME,
                              l.getItemAtPosition(position).toString());
        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    /**
     * Frees this picker's thumbnails. A later onCreate decodes them again from the cache files.
     */
    @Override
    public void onDestroy() {
        if (thumbs != null) {
            for (Bitmap b : thumbs) {
                if (b != null) {
                    b.recycle();
                }
            }
            thumbs = null;
        }
        if (thumbsLand != null) {
            for (Bitmap b : thumbsLand) {
                if (b != null) {
                    b.recycle();
                }
            }
            thumbsLand = null;
        }
        super.onDestroy();
    }
    
    private class ListPickAdapter extends ArrayAdapter<String> {
        
        public ListPickAdapter(Context context, int rowLayout, String[] objects) {
            super(context, rowLayout, objects);
        }
        
        @Override
        public View getView(int pos, View convView, ViewGroup parent) {
            
            View v = convView;
            // Recycled rows are reused; only a new row inflates template_row, with no parent, and
            // every row has its text and both images set again below.
            if (v == null) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.template_row, null);
            }
            
            TextView t1 = (TextView) v.findViewById(R.id.text1);
            
            ImageView img = (ImageView) v.findViewById(R.id.tmpltThumb);
            ImageView imgL = (ImageView) v.findViewById(R.id.tmpltThumbLand);
            
            // Each view is checked for null, so a row layout lacking one of these ids just skips
            // that part.
            if (t1 != null) {
                t1.setText(templateNames[pos]);
            }
            
            if (img != null) {
                // thumbs[pos] may be null, which leaves the image empty.
                img.setImageBitmap(thumbs[pos]);
            }
            
            if (imgL != null) {
                imgL.setImageBitmap(thumbsLand[pos]);
            }
            
            return v;
        }
    }
}
