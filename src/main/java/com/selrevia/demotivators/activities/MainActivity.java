/*
 * Lists every entry of the Camera folder under external DCIM into a grid and opens CreatorActivity
 * with a picture path and an operation code. A tapped grid cell sends 101, and a gallery pick
 * sends 102 once its result comes back through onActivityResult. The adapter field, built in
 * onCreate, is the source that onItemClick reads the tapped URI from. The About button shows
 * AboutDialog.
 */
package com.selrevia.demotivators.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrevia.demotivators.R;
import com.selrevia.demotivators.adapters.GridViewAdapter;
import com.selrevia.demotivators.dialog.AboutDialog;
import com.selrevia.demotivators.utils.Globals;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher: the camera folder's pictures in a grid, a picture from the gallery, and About.
 */
public class MainActivity extends Activity
	implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * The request code for the gallery pick, matched again in onActivityResult to tell its result
	 * apart.
	 */
	private static final int PICK_IMAGE = 1;
	private GridViewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);
		
		File cameraDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// listFiles gives null when the folder is missing or unreadable; the grid then starts
		// empty. Entries are not filtered here.
		File[] files = cameraDir.listFiles();
		if(files != null) {
			for(File file : files) {
				uris.add(Uri.fromFile(file));
			}
		}
		adapter = new GridViewAdapter(this, uris);
		GridView grid = (GridView)findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		
		findViewById(R.id.gallery).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
	}
	
	private void openCreator(String imagePath, int operation) {
		Intent intent = new Intent(this, CreatorActivity.class);
		intent.putExtra(Globals.IMAGE_URI, imagePath);
		intent.putExtra(Globals.CURRENT_OPERATION, operation);
		startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For the file URIs built in onCreate, getPath gives back the absolute file path.
		openCreator(((Uri)adapter.getItem(position)).getPath(), 101);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.gallery:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			break;
		case R.id.about:
			AboutDialog.show(this, null).show();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before data is read, so a cancelled pick, whose data may be
		// null, is never touched.
		if(requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			openCreator(data.getData().getPath(), 102);
		}
	}
}
