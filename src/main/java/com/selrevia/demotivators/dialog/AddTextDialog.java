/*
 * Edits the two text lines and picks a font size for each, from 10 to 38 in steps of 2. The
 * starting text comes from fragment arguments read in onCreate, and the preselected sizes come
 * from ApplicationPreferences. On OK the chosen sizes are written back to preferences. The host
 * activity, taken as its CustomDialogListener in onAttach, then receives the upper-cased title,
 * the subtitle and both sizes.
 */
package com.selrevia.demotivators.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.selrevia.demotivators.R;
import com.selrevia.demotivators.listener.CustomDialogListener;
import com.selrevia.demotivators.utils.ApplicationPreferences;

public class AddTextDialog extends DialogFragment {	
	
	public static final String TITLE = "title";
	public static final String SUBTITLE = "subtitle";
	private String title;
	private String subtitle;
	private ApplicationPreferences preferences;
	private CustomDialogListener listener;
	/**
	 * Static and shared by every instance; both spinners use one adapter over this array.
	 */
	private static Integer[] values = {10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38};
	/**
	 * Static, so it spans every dialog in the process: only the first dialog opened starts with
	 * empty fields, and later ones are prefilled with the passed text.
	 */
	private static boolean dialogFirstTimeOpened = true;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			title = getArguments().getString(TITLE);
			subtitle = getArguments().getString(SUBTITLE);
		}
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Edit text");
		View view = View.inflate(getActivity(), R.layout.add_text_dialog, null);
		builder.setView(view);
		final EditText editLine1 = (EditText)view.findViewById(R.id.editTextLine1);
		final EditText editLine2 = (EditText)view.findViewById(R.id.editTextLine2);
		final Spinner spinLine1 = (Spinner)view.findViewById(R.id.spinnerLine1);
		final Spinner spinLine2 = (Spinner)view.findViewById(R.id.spinnerLine2);
		
		if(dialogFirstTimeOpened) {
			dialogFirstTimeOpened = false;
		} else {
			populateFields(editLine1, editLine2);
		}
		
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getActivity(),
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLine1.setAdapter(adapter);
		spinLine2.setAdapter(adapter);
		preferences = ApplicationPreferences.getInstance(getActivity());
		// Stored sizes map to spinner positions; a size missing from values selects position 0,
		// which is size 10.
		int titleSizeIndex = getIndexBySize(preferences.getTitleSize());
		int subtitleSizeIndex = getIndexBySize(preferences.getSubtitleSize());
		spinLine1.setSelection(titleSizeIndex);
		spinLine2.setSelection(subtitleSizeIndex);
		
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String titleText = editLine1.getText().toString();
				String subtitleText = editLine2.getText().toString();
				Integer titleSize = (Integer)spinLine1.getSelectedItem();
				Integer subtitleSize = (Integer)spinLine2.getSelectedItem();
				preferences.setTitleSize(titleSize);
				preferences.setSubtitleSize(subtitleSize);
				// Only the title is upper-cased; the subtitle goes to the activity as typed.
				listener.onDialogOk(titleText.toUpperCase(), subtitleText, titleSize, subtitleSize);				
			}
		});
		
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();				
			}
		});
		return builder.create();
	}
	
	private void populateFields(EditText editTextLine1, EditText editTextLine2) {		
		editTextLine1.setText(title);
		editTextLine2.setText(subtitle);
	}
	
	/**
	 * Linear search for size in values; for example, 24 gives index 7, while 25 or any other
	 * absent size gives 0.
	 */
	private int getIndexBySize(int size) {		
		int j = 0;
		for(int i=0; i<values.length; i++) {
			if(size == values[i]) {
				j = i;
				break;
			}
		}
		return j;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CustomDialogListener, or this cast throws
		// ClassCastException.
		listener = (CustomDialogListener)activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the dialog no longer refers to the activity once it is gone.
		listener = null;
	}
}
