/*
 * Feeds the viewer's pager one fragment per image, creating each one the first time its page is
 * asked for and keeping it in an array sized to NUM_IMAGES.
 */
package com.belravex.olakease.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belravex.olakease.VisorVinetasFragment;
import com.belravex.olakease.controller.FilesController;

public class VisorUnaVinetaFragmentAdapter extends FragmentPagerAdapter {
	private Fragment[] fragments;
	private Context context;

	public VisorUnaVinetaFragmentAdapter(FragmentManager fragmentManager, Context c) {
		super(fragmentManager);
		this.context = c;
		this.fragments = new Fragment[FilesController.NUM_IMAGES];
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to NUM_IMAGES - 1 give null rather than an index error.
		if ((position < 0) || (position >= FilesController.NUM_IMAGES)) {
			return null;
		}
		if (fragments[position] == null) {
			// Pages are 0-based and image numbers are 1-based, so page 0 shows image 1.
			int realPosition = position + 1;
			fragments[position] = VisorVinetasFragment.newInstance(context,
					realPosition);
		}
					
		return this.fragments[position % this.fragments.length];
	}

	@Override
	public int getCount() {
		return FilesController.NUM_IMAGES;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "Ola Ke Ase";
	}

}
