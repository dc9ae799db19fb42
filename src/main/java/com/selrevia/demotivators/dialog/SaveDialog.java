/*
 * Asks for a file name, refuses an empty one and hands the name to the listener given through
 * setListener. Call setTitle and setListener before the dialog is shown: onCreateDialog reads the
 * title to prefill the field, and the listener is called when OK is pressed.
 */
package com.selrevia.demotivators.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrevia.demotivators.R;
import com.selrevia.demotivators.listener.CustomDialogListener;

public class SaveDialog extends DialogFragment {
	private CustomDialogListener listener;
	private EditText fileName;
	private String title;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Save image");
		View view = View.inflate(getActivity(), R.layout.save_image_dialog, null);
		builder.setView(view);
		
		fileName = (EditText)view.findViewById(R.id.fileName);
		
		if(title != null) {
			fileName.setText(title);
		}
		
		builder.setPositiveButton(android.R.string.ok, null);		
		builder.setNegativeButton(android.R.string.cancel, null);		
		final AlertDialog alertDialog = builder.create();
		// Replace the OK handler so the dialog stays open when the name is empty
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {						
			@Override
			public void onShow(DialogInterface dialog) {
				Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// A View.OnClickListener set on the button replaces AlertDialog's built-in
				// handler, which would close the dialog on every press.
				okButton.setOnClickListener(okListener);
			}
		});
		return alertDialog;
	}
	
	private final View.OnClickListener okListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Any non-empty text is accepted, even spaces only; the listener gets the name, with
			// the subtitle and both sizes null.
			if(fileName.getText().toString().length() > 0) {
				String title = fileName.getText().toString();
				listener.onDialogOk(title, null, null, null);
				getDialog().dismiss();
			} else {
				// An empty name shows an error on the field and the dialog stays open.
				fileName.setError("Please enter the file name");
			}
		}
	};
	
	public void setListener(CustomDialogListener listener) {
		this.listener = listener;
	}
	
	public void setTitle(String photoName) {
		this.title = photoName;
	}
}
