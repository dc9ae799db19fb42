/*
 * Shows a chosen image inside a demotivator frame with an editable title and subtitle, saves the
 * composed frame as a JPEG and shares it. onCreate builds the image Uri from the launching Intent
 * and loads it with Picasso. The Add Text button opens AddTextDialog, which reports back through
 * this activity's own onDialogOk. The Save button opens SaveDialog wired to a separate
 * saveImageListener, which writes the frame view to a file and points imageUri at it, so Share
 * sends the saved file once a save has succeeded.
 */
package com.selrevia.demotivators.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrevia.demotivators.R;
import com.selrevia.demotivators.dialog.AddTextDialog;
import com.selrevia.demotivators.dialog.SaveDialog;
import com.selrevia.demotivators.listener.CustomDialogListener;
import com.selrevia.demotivators.utils.AppUtils;
import com.selrevia.demotivators.utils.Globals;
import com.selrevia.demotivators.utils.MediaScannerWrapper;
import com.selrevia.demotivators.views.AutoScaleTextView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as the CustomDialogListener for AddTextDialog, which casts its host activity to that
 * interface in onAttach.
 */
public class CreatorActivity extends FragmentActivity
	implements View.OnClickListener, CustomDialogListener {
	
	private AutoScaleTextView titleTextView;
	private TextView subtitleTextView;
	private Button save;
	private Button addText;
	private Button share;
	
	/**
	 * Last name the user saved under; it is null until the first save and is passed to SaveDialog
	 * to prefill its field.
	 */
	private String photoName;
	/**
	 * Starts as the picked source image and is replaced by the saved JPEG's file Uri after a
	 * successful save; share() sends whatever it holds at that moment.
	 */
	private Uri imageUri;
	private final String URI_PREFIX = "content://media";
	
	protected void onCreate(Bundle savedInstanceState) {		
		// Window features must be requested before any content is set, so these two calls come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.creator_screen);
		
		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		
		// Add the adView to the layout
		LinearLayout layout = (LinearLayout)findViewById(R.id.adLayout);
		layout.addView(adView);
		
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
		
		titleTextView = (AutoScaleTextView)findViewById(R.id.title);
		subtitleTextView = (TextView)findViewById(R.id.subtitle);
		titleTextView.setIncludeFontPadding(false);
		subtitleTextView.setIncludeFontPadding(false);

		save = (Button)findViewById(R.id.save);
		save.setOnClickListener(this);
		
		addText = (Button)findViewById(R.id.add_text);
		addText.setOnClickListener(this);
		
		share = (Button)findViewById(R.id.share);
		share.setOnClickListener(this);
		
		Intent intent = getIntent();	
		String imagePath = intent.getStringExtra(Globals.IMAGE_URI);
		int currentOperation = intent.getIntExtra(Globals.CURRENT_OPERATION, -1);
		
		if(currentOperation == 101) {
			File file = new File(imagePath);
			imageUri = Uri.fromFile(file);
		} else if(currentOperation == 102) {
			// Append URI_PREFIX to imagePath to have content:// uri schema
			imageUri = Uri.parse(URI_PREFIX + imagePath);
		}
		
		ImageView imageView = (ImageView)findViewById(R.id.imageView);			
		// Picasso scales the image to fit within the image_width by image_height box, keeping its
		// aspect ratio.
		int width = (int)getResources().getDimension(R.dimen.image_width);
		int height = (int)getResources().getDimension(R.dimen.image_height);
		Picasso.with(this)
			.load(imageUri)
			.centerInside()
			.resize(width, height)
			.into(imageView);
	}
		
	/**
	 * Writes a snapshot of the image_container view, with the picture and both text lines, to the
	 * app-named folder on external storage as photoName.jpg. A file with the same name is
	 * overwritten.
	 */
	public void savePhotoCollage(String photoName) {
		
		// Check for External Storage State
		if(AppUtils.isStorageAvailable()) {			
			View view = findViewById(R.id.image_container);
			// The drawing cache gives a Bitmap of the view as it is currently drawn; it is turned
			// off only after saveBitmap finishes, because turning it off discards the cached
			// bitmap.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = view.getDrawingCache();
			File dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + getString(R.string.app_name));
			if(!dir.exists()) {
				// mkdir creates only this one directory level under the external storage root.
				dir.mkdir();
			}
			
			File imageFile = new File(dir, photoName + ".jpg");
			boolean success = saveBitmap(bitmap, imageFile);
			view.setDrawingCacheEnabled(false);
			
			if(success) {
				
				// Pointing imageUri at the saved file makes Share send the composed frame rather
				// than the original photo, and the media scan lets gallery apps see the new file.
				imageUri = Uri.fromFile(imageFile);
				new MediaScannerWrapper(this, imageFile.getAbsolutePath(), "image/jpeg").connect();
				showToast("Saved in: " + imageFile.getAbsolutePath());
				share.setEnabled(true);
				share.setTextColor(Color.BLACK);
				
			} else {			
				showToast("Could not save the image");
			}//end if success
		} //end if storage is available
		else {
			Toast.makeText(this, "Storage is not available.", 1500).show();
		} // end if storage is not available
	}// end savePhotoCollage
	
	private void showToast(String message) {
		Toast.makeText(this, message, 1500).show();
	}
	
	/**
	 * Returns false when the file cannot be opened or a write throws; those errors are only
	 * logged.
	 */
	private boolean saveBitmap(Bitmap bitmap, File imageFile) {
		boolean isFileSaved = false;
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting. compress returns false when a write fails.
			boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100 /*Quality*/, out);
			out.flush();
			out.close();
			// Saved only if compress wrote the whole image and flush and close ran without throwing.
			isFileSaved = compressed;
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("GREC", e.getMessage(), e);
				}
			}
		}
		
		return isFileSaved;
	}
	
	/**
	 * Any exception from AppUtils.share, for example when no app accepts the intent, becomes a
	 * toast instead of a crash.
	 */
	private void share() {
		try {
			AppUtils.share(this, imageUri, "image/jpg");
		} catch(Exception e) {
			AppUtils.showToast(getApplicationContext(), "No activity can handle this intent");
		}
	}
	/**
	 * Receives the edited lines from AddTextDialog. The title arrives upper-cased, and the sizes
	 * are spinner values that TextView.setTextSize applies in sp.
	 */
	@Override
	public void onDialogOk(String title, String subtitle, Integer titleSize, Integer subtitleSize) {
		addText.setText("EDIT TEXT");
		titleTextView.setText(title);
		titleTextView.setTextSize(titleSize);
		titleTextView.invalidate();
		subtitleTextView.setText(subtitle);
		subtitleTextView.setTextSize(subtitleSize);
	}

	@Override
	public void onDialogCancel() {
		
	}

	/**
	 * Kept separate from the activity's own onDialogOk so that OK in SaveDialog saves the image
	 * instead of changing the text; only the title argument, which holds the file name, is used.
	 */
	private final CustomDialogListener saveImageListener = new CustomDialogListener() {
		
		@Override
		public void onDialogOk(String title, String subtitle, Integer titleSize, Integer subtitleSize) {
			savePhotoCollage(title);
			// Remembered so the next Save dialog starts with the same name.
			photoName = title;
		}
		
		@Override
		public void onDialogCancel() {
			
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.add_text:
			// Show dialog
			AddTextDialog addTextDialog = new AddTextDialog();
			Bundle args = new Bundle();
			// The current texts go in as arguments so the dialog can prefill its fields.
			args.putString(AddTextDialog.TITLE, titleTextView.getText().toString());
			args.putString(AddTextDialog.SUBTITLE, subtitleTextView.getText().toString());
			addTextDialog.setArguments(args);
			addTextDialog.show(getSupportFragmentManager(), null);
			break;
		case R.id.save:
			SaveDialog saveDialog = new SaveDialog();
			saveDialog.setListener(saveImageListener);
			saveDialog.setTitle(photoName);
			saveDialog.show(getSupportFragmentManager(), null);
			break;
		case R.id.share:
			share();
			break;
		}
	}
}
