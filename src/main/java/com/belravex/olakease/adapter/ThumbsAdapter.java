/*
 * Supplies thumbnail cells for a list of all images; each cell is the selector layout with its
 * text parts hidden and only the image shown.
 */
package com.belravex.olakease.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravex.olakease.R;
import com.belravex.olakease.controller.FilesController;

public class ThumbsAdapter extends ArrayAdapter<Integer> {
	private final Activity context;

	public ThumbsAdapter(Activity context) {
		super(context, R.layout.new_meme_selector);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater
				.inflate(R.layout.new_meme_selector, null, true);
		TextView txtTitle = rowView
				.findViewById(R.id.textViewCategoria);
		txtTitle.setVisibility(View.GONE);

		View v = rowView.findViewById(R.id.textContainer);
		v.setVisibility(View.GONE);

		ImageView image = rowView.findViewById(R.id.imageViewMeme);
		// Adapter positions start at 0 while asset numbers start at 1, so position 0 loads
		// thumbnail 1 and the last position loads NUM_IMAGES.
		image.setImageBitmap(FilesController.getThumbnailFromAsset(context,
				position + 1));
		image.setVisibility(View.VISIBLE);
		return rowView;
	}

	@Override
	public int getCount() {
		// The count comes from NUM_IMAGES, not from the adapter's own item list, so no items need
		// to be added for the cells to appear.
		return FilesController.NUM_IMAGES;
	}
}
