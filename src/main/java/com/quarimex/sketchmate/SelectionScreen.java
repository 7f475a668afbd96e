/*
 * Shows the canvas choices and starts the drawing screen from the one picked. Every control is
 * wrapped in a bridge component in $define, and dispatchEvent routes each component's events by
 * name: presses recolour the button text, the colour button opens BackgroundSelection, and back
 * closes the screen. The image picker, template list and kids-mode button each build a fresh
 * intent in the shared intent field and open the orientation dialog. The dialog's answer arrives
 * later as an AfterChoosing event from note, and noteChoice finishes that same intent, so a start
 * path must run before the dialog is shown.
 */
package com.quarimex.sketchmate;

import android.content.Intent;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.ImagePicker;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Label;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.ListPicker;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Notifier;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectionScreen extends BaseForm implements HandlesEventDispatching {
    
    ////////////////// COMPONENTS ////////////////////////////
    private Button setColor;
    private ListPicker setTemplate;
    private Button kidsMode;
    private ImagePicker imgpicker;
    private Button newBack;
    private Label text;
    private Notifier note;
    ////////////////// MISC //////////////////////////////////
    private Intent intent;
    /**
     * Keys for the extras put on the intent that opens SketchMateDrawScreen; noteChoice also tests
     * which of them is present to name the chosen path.
     */
    public final static String BKGD_COLOR = "Background_Color";
    public final static String BKGD_TMPLT = "Background_Template";
    public final static String BKGD_IMG = "Backgound_Image";
    public final static String KIDS_MODE = "Kids_Mode";
    ////////////////// END FIELD DECLARATIONS ////////////////
    
    
    @SuppressWarnings("deprecation")
    @Override
    protected void $define() {
        
        SCREEN = "Canvas Selection";
        
        setContentView(R.layout.selectionscreen);
        
        setColor = new Button(this, R.id.btnSelectCustomColor);
        ((TextView) setColor.getView()).setTypeface(customType);
        
        setTemplate = new ListPicker(this, R.id.btnSelectTemplate);
        ((TextView) setTemplate.getView()).setTypeface(customType);
        // Names come from templatenames, the same array TemplatePicker uses for its rows.
        String[] names = getResources().getStringArray(R.array.templatenames);
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(names));
        setTemplate.Elements(list);
        setTemplate.SetLayout(R.layout.template_layout);
        setTemplate.PickerClass(TemplatePicker.class);
        
        kidsMode = new Button(this, R.id.btnSelectKidsMode);
        ((TextView) kidsMode.getView()).setTypeface(customType);
        
        imgpicker = new ImagePicker(this, R.id.btnSelectDevice);
        ((TextView) imgpicker.getView()).setTypeface(customType);
        
        newBack = new Button(this, R.id.btnSelectBack);
        ((TextView) newBack.getView()).setTypeface(customType);
        
        text = new Label(this, R.id.lblSelectText);
        ((TextView) text.getView()).setTypeface(customType);
        
        note = new Notifier(this);
        
        // Events registered here are handled in dispatchEvent below, which matches on component
        // and event name.
        EventDispatcher.registerEventForDelegation(this, "clicks", "Click");
        EventDispatcher.registerEventForDelegation(this, "selections", "AfterChoosing");
        EventDispatcher.registerEventForDelegation(this, "pickers", "AfterPicking");
        EventDispatcher.registerEventForDelegation(this, "upst", "UpState");
        EventDispatcher.registerEventForDelegation(this, "dwnst", "DownState");
        EventDispatcher.registerEventForDelegation(this, "ScreenInitialization", "Initialize");
        
    }
    
    
    ///////////////////// FORM METHODS /////////////////////////////////
    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] params) {
        
        // Returns true once an event is handled and false for anything unmatched. Each of the five
        // controls turns its text DodgerBlue on DownState and Black again on UpState, giving press
        // feedback.
        if (component.equals(setColor)) {
            if (eventName.equals("UpState")) {
                setColor.TextColor(Color(R.color.Black));
                return true;
            }
            if (eventName.equals("DownState")) {
                setColor.TextColor(Color(R.color.DodgerBlue));
                return true;
            }
            if (eventName.equals("Click")) {
                colorClicked();
                return true;
            }
        }
        
        if (component.equals(setTemplate)) {
            if (eventName.equals("UpState")) {
                setTemplate.TextColor(Color(R.color.Black));
                return true;
            }
            if (eventName.equals("DownState")) {
                setTemplate.TextColor(Color(R.color.DodgerBlue));
                return true;
            }
            // The template list signals its choice with AfterPicking rather than Click, as does
            // the image picker below.
            if (eventName.equals("AfterPicking")) {
                setTemplateAndStart();
                return true;
            }
        }
        
        if (component.equals(kidsMode)) {
            if (eventName.equals("UpState")) {
                kidsMode.TextColor(Color(R.color.Black));
                return true;
            }
            if (eventName.equals("DownState")) {
                kidsMode.TextColor(Color(R.color.DodgerBlue));
                return true;
            }
            if (eventName.equals("Click")) {
                startKidsMode();
                return true;
            }
        }
        
        
        if (component.equals(imgpicker)) {
            if (eventName.equals("UpState")) {
                imgpicker.TextColor(Color(R.color.Black));
                return true;
            }
            if (eventName.equals("DownState")) {
                imgpicker.TextColor(Color(R.color.DodgerBlue));
                return true;
            }
            if (eventName.equals("AfterPicking")) {
                setImageAndStart();
                return true;
            }
        }
        
        if (component.equals(newBack)) {
            if (eventName.equals("UpState")) {
                newBack.TextColor(Color(R.color.Black));
                return true;
            }
            if (eventName.equals("DownState")) {
                newBack.TextColor(Color(R.color.DodgerBlue));
                return true;
            }
            if (eventName.equals("Click")) {
                // Back closes this screen without starting another activity.
                finish();
                FadeToActivity(false);
                return true;
            }
        }
        
        if (component.equals(note)) {
            if (eventName.equals("AfterChoosing")) {
                // params[0] is the dialog's chosen button text, either Portrait or Landscape as
                // offered in showDialogAndStart.
                noteChoice(params[0].toString());
                return true;
            }
        }
        
        return false;
    }
    
    
    ///////////////////// END FORM METHODS ////////////////////////////////////
    
    
    ///////////////////// DEFINED METHODS /////////////////////////////////////
    
    private void colorClicked() {
        // Opens the colour picker screen and closes this one.
        startActivity(new Intent(SelectionScreen.this, BackgroundSelection.class));
        FadeToActivity(false);
        finish();
    }
    
    private void setImageAndStart() {
        // Each start path replaces the intent field with a new one, so extras from an earlier
        // choice never carry over; noteChoice relies on only one path extra being present.
        intent = new Intent(SelectionScreen.this, SketchMateDrawScreen.class);
        intent.putExtra(BKGD_IMG, imgpicker.ImagePath());
        showDialogAndStart();
    }
    
    private void startKidsMode() {
        intent = new Intent(SelectionScreen.this, SketchMateDrawScreen.class);
        intent.putExtra(KIDS_MODE, true);
        showDialogAndStart();
    }
    
    private void setTemplateAndStart() {
        intent = new Intent(SelectionScreen.this, SketchMateDrawScreen.class);
        // SelectionIndex is taken as 1-based here: TemplatePicker reports row position + 1, so the
        // first row, index 1, is sent as template 0.
        intent.putExtra(BKGD_TMPLT, setTemplate.SelectionIndex() - 1);
        sendEvent(SCREEN, "Template", setTemplate.Selection());
        showDialogAndStart();
    }
    
    private void noteChoice(String choice) {

        // Only Landscape adds an ORIENTATION extra; Portrait leaves the intent without one.
        if (choice.equals("Landscape")) {
            intent.putExtra("ORIENTATION", "Landscape");
        }
        
        String action = "Template";
        
        // The action label follows the extra the start path set: BKGD_IMG gives From Device,
        // KIDS_MODE gives Kids Mode, and a template intent, which has neither, keeps Template.
        if (intent.hasExtra(BKGD_IMG)) {
            action = "From Device";
        } else if (intent.hasExtra(KIDS_MODE)) {
            action = "Kids Mode";
        }
        
        // The event is sent before the activity starts; this screen then finishes, so back from
        // the draw screen does not return here.
        sendEvent(SCREEN, action, choice);
        startActivity(intent);
        FadeToActivity(false);
        finish();
        
    }
    
    private void showDialogAndStart() {
        
        // The answer does not come back from this call; it arrives as note's AfterChoosing event,
        // handled by noteChoice.
        note.ShowChooseDialog("Would you like to draw in portrait or landscape?", 
                                 "Orientation", 
                                 "Portrait", 
                                 "Landscape");
    }
    
}
