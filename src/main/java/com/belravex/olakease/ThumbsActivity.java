package com.belravex.olakease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belravex.olakease.adapter.ThumbsAdapter;

/**
 * The launcher: a grid of all thumbnails. A tap opens the viewer on the tapped position, whose
 * page shows the same image.
 */
public class ThumbsActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(new ThumbsAdapter(this));
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, VisorVinetasActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
