/*
 * Holds the fixed strings that the screens pass to sendEvent as screen names, actions and labels,
 * so every screen reports them with the same spelling. Only constants live here; the private
 * constructor keeps the class from being instantiated.
 */
package com.quarimex.sketchmate;

public class GAUtil {

    private GAUtil() {
    }


    public static final String WEBSITE = "Website";
    public static final String QUICK_CANVAS = "Quick Canvas";
    public static final String TEMPLATE = "Template";
    /**
     * Same text as the orientation dialog's button labels in BackgroundSelection.
     */
    public static final String PORTRAIT = "Portrait";
    public static final String LANDSCAPE = "Landscape";
    public static final String RANDOM = "Random";
    public static final String CONFETTI = "Confetti";
    public static final String COLOR = "Color";
    public static final String BRUSH_SIZE = "Brush Size";
    public static final String INFO_SCREEN = "Info Screen";
    public static final String CLICK = "Click";
    public static final String RATE_US = "Rate Us";
    public static final String CONTACT_US = "Contact Us";
    public static final String UPGRADE = "Upgrade";
    public static final String VIEW_APPS = "View Our Apps";
    public static final String MAIN_MENU = "Main Menu";
    public static final String KIDS_MODE = "Kids Mode";
    public static final String KIDS_MODE_SCREEN = "Kids Mode Screen";
    /**
     * Equal to the literal BackgroundSelection stores in SCREEN.
     */
    public static final String CANVAS_SELECTION = "Canvas Selection";
    public static final String DRAW_SCREEN = "Draw Screen";
    public static final String GALLERY = "Gallery";
    public static final String LOAD = "Load";
    public static final String FROM_DEVICE = "From Device";
    /**
     * Gallery sends this action with DELETED or NOT_DELETED, depending on the answer to its delete
     * dialog.
     */
    public static final String IMAGE_LONG_PRESS = "Image Long Pressed";
    public static final String LONG_PRESS = "Long Pressed";
    public static final String DELETED = "Deleted";
    public static final String NOT_DELETED = "Not Deleted";
    public static final String POPUPS = "PopUps";


}
