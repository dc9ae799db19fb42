/*
 * Builds, without showing it, an alert with only an OK button and the about title and text; the
 * caller must call show() on the returned Dialog.
 */
package com.selrevia.demotivators.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.selrevia.demotivators.R;
import com.selrevia.demotivators.listener.CustomDialogListener;

public class AboutDialog {

	public static Dialog show(Activity context, final CustomDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.about);
		builder.setMessage(R.string.about_string);
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}
}
