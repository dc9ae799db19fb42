/*
 * Supplies grid cells that each show a small centre crop of an image Uri. The constructor decodes
 * every Uri once and keeps only those that BitmapUtils can decode. Count, items and views then
 * come from that filtered list, and each getView decodes its file again.
 */
package com.selrevia.demotivators.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrevia.demotivators.R;
import com.selrevia.demotivators.utils.BitmapUtils;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Subset of uris whose files decoded; grid positions index into this list.
	 */
	private ArrayList<Uri> filteredUris;
	private ArrayList<Uri> uris;

	private LayoutInflater mInflater;
	private Context context;

	public GridViewAdapter(Context context, ArrayList<Uri> uris) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.uris = uris;
		filterUris(uris);
	}

	/*
	 * This method checks whether a file in uris can be displayed in the grid
	 * view
	 */
	private void filterUris(ArrayList<Uri> uris) {
		// Decoding each file at a 100x100 request is the readability test, and it runs on the
		// calling thread for every Uri.
		filteredUris = new ArrayList<Uri>();
		for (Uri uri : uris) {
			String filePath = uri.getPath();
			Bitmap bmp = BitmapUtils.decodeBitmapFromFile(filePath, 100, 100);
			if (bmp != null) {
				filteredUris.add(uri);
			}
		}
	}

	static class ViewHolder {
		ImageView image;
	}

	public int getCount() {
		return filteredUris.size();
	}

	public Object getItem(int position) {
		return filteredUris.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled cells reuse the ViewHolder stored in their tag, so findViewById runs only when
		// a cell is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_view_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Uri uri = filteredUris.get(position);
		String filePath = uri.getPath();
		Bitmap bmp = BitmapUtils.decodeBitmapFromFile(filePath, 100, 100);
		if (bmp != null) {
			// Compute the offset in order to show the middle of the loaded image
			int xOffset = bmp.getWidth() / 2;
			int yOffset = bmp.getHeight() / 2;
			// The crop starts at a quarter of each dimension and is 70x70 pixels; for example, a
			// 100x120 bitmap gives offsets 50 and 60, so the crop covers x 25 to 94 and y 30 to
			// 99.
			bmp = Bitmap.createBitmap(bmp, xOffset / 2, yOffset / 2, 70, 70);
			holder.image.setImageBitmap(bmp);
		} else {
			// A file that decoded during filtering but fails now shows the error picture.
			holder.image.setImageResource(R.drawable.picture_error);
		}
		return convertView;
	}
}
