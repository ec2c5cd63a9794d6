package com.belravex.olakease;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.belravex.olakease.controller.FilesController;
import com.belravex.olakease.customview.EnableDisableViewPager;
import com.belravex.olakease.customview.TouchImageView;

import java.io.File;
import java.io.IOException;

/**
 * A single viewer page with an ad, the image numbered navPosition, and wallpaper and share
 * buttons.
 */
public class VisorVinetasFragment extends Fragment {

	/**
	 * This is a 1-based image number, read from the arguments that newInstance sets, so that a
	 * fragment Android rebuilds has it too.
	 */
	private int navPosition = 0;

	Context mContext;

	private EnableDisableViewPager mPager;

	private TouchImageView touchImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment that Android rebuilds after a rotation has only its arguments and its activity.
		navPosition = getArguments().getInt("navPosition");
		mContext = getActivity();
		View root = inflater
				.inflate(R.layout.fragment_visor_unavineta, null);

		// Configuramos los ads
		XplosiveAds.getInstance().configureRandomAd(navPosition, root, mContext);

		touchImageView = root.findViewById(R.id.touchImageView);
		// mContext must implement TouchEventListener or this cast throws ClassCastException.
		// VisorVinetasActivity implements it.
		touchImageView.setTouchEventListener((TouchImageView.TouchEventListener) mContext);
		touchImageView.setImageBitmap(FilesController.getBitmapFromAsset(
				getActivity(), navPosition));

		Button share = root.findViewById(R.id.share);
		Button wallpaper = root.findViewById(R.id.wallpaper);
		wallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getActivity().getApplicationContext());
				// Only IOException from setBitmap is caught and reported with a toast.
				try {
					myWallpaperManager.setBitmap(FilesController
							.getBitmapFromAsset(getActivity(), navPosition));
					Toast.makeText(getActivity(),
							"La imágen se ha asignado como wallpaper!",
							Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(getActivity(), "Ha ocurrido un error...",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// copyFile writes the image to kease.jpg at the external storage root, so the path
				// built below must match the one it uses. A failed copy is not shared.
				if (!FilesController.copyFile(getActivity(), navPosition)) {
					Toast.makeText(getActivity(), "Ha ocurrido un error...",
							Toast.LENGTH_SHORT).show();
					return;
				}
				File sdCard = Environment.getExternalStorageDirectory();
				File file = new File(sdCard.getAbsolutePath() + "/kease.jpg");
				Uri uri = Uri.fromFile(file);

				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");
				VisorVinetasFragment.this.startActivity(Intent
						.createChooser(share, "Comparte o ke ase"));
			}
		});
		return root;
	}

	/**
	 * pos is the 1-based image number. context is not kept: onCreateView takes the fragment's own
	 * activity for the ad clicks and as the touch listener.
	 */
	public static Fragment newInstance(Context context, int pos) {
		VisorVinetasFragment mFrag = new VisorVinetasFragment();
		Bundle args = new Bundle();
		args.putInt("navPosition", pos);
		mFrag.setArguments(args);
		return mFrag;
	}

}
