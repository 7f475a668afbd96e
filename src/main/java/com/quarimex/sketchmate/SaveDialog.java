/*
 * Dialog that asks for a file name before the drawing screen saves. OK adds ".png" when the name
 * has no dot and looks for the file in the external SketchMate folder. A new name is passed
 * straight to the form's noteTextEntry; an existing name switches to an overwrite panel, where
 * Overwrite confirms and Cancel returns to name entry. When the dialog is detached, a static flag
 * on SketchMateDrawScreen decides whether to close that screen as well.
 */
package com.quarimex.sketchmate;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class SaveDialog extends Dialog {

	private final SketchMateDrawScreen form;
	private Button ok;
	private Button overWrite;
	private Button cancel;
	private String filename;
	private EditText textbox;
	private LinearLayout main;
	private LinearLayout ow;
	
	public SaveDialog(SketchMateDrawScreen context) {
		super(context);
		this.form = context;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// closeAfterSave is shared static state: any dismissal while it is set, including an
		// empty-name dismissal, exits the form. The flag is then cleared so that this happens only
		// once.
		if (SketchMateDrawScreen.closeAfterSave) {
			form.exitScreen();
			form.FadeToActivity(false);
			SketchMateDrawScreen.closeAfterSave = false;
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setTitle("Name the file");
		setContentView(R.layout.savedialog);
		
		ok = (Button) findViewById(R.id.saveInputOk);
		ok.setOnClickListener(new OKListener());
		
		overWrite = (Button)findViewById(R.id.saveOverwrite);
		overWrite.setOnClickListener(new OwListener());
		
		cancel = (Button)findViewById(R.id.saveCancel);
		cancel.setOnClickListener(new CancelListener());
		
		textbox = (EditText) findViewById(R.id.fileTextBox);
		
		main = (LinearLayout) findViewById(R.id.mainSaveLayout);
		ow = (LinearLayout) findViewById(R.id.overWriteLayot);
	}
	
	public void checkIfFileFound(String fileName) {
		// Example: "sketch" becomes "sketch.png", while "my.file" is kept as it is because it
		// already contains a dot.
		if (!fileName.contains(".")) {
			fileName += ".png";
		}
		// The name, with its extension added, is kept in filename so that the overwrite button
		// later saves under the same name.
		filename = fileName;
		File checkFile = new File(Environment.getExternalStorageDirectory(),"SketchMate/" + fileName);
		if (checkFile.exists()) {
			main.setVisibility(View.GONE);
			ow.setVisibility(View.VISIBLE);
			this.setTitle("Warning. Filename exists!");
		} else {
			form.noteTextEntry(fileName);
			dismiss();
		}
	}
	
	private class OKListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			filename = textbox.getText().toString();
			// An empty name closes the dialog without calling noteTextEntry.
			if (filename.length() < 1) dismiss();
			else
				checkIfFileFound(filename);
		}

		
		
	}
	
	private class OwListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			form.noteTextEntry(filename);
			dismiss();
		}
		
	}
	
	private class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cancel only goes back to the name-entry panel and restores the title; the dialog
			// stays open.
			setTitle("Name the file");
			ow.setVisibility(View.GONE);
			main.setVisibility(View.VISIBLE);
		}
		
	}
	
	
}
