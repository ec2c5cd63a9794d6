/*
 * Fills the ad panel of an inflated viewer page with one of three fixed promotions and makes the
 * panel open that app's store listing. getInstance lazily builds one shared instance that holds
 * the list. configureRandomAd picks an entry from the number it is given and fills the title,
 * description and image views. It also adds a click listener that tries the store app, then the
 * web store page, then shows a toast.
 */
package com.belravex.olakease;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class XplosiveAds {
	
	private Vector<Ad> ads;
	
	private static XplosiveAds instance = null;
	
	private XplosiveAds() {
		ads = new Vector<Ad>();
		
		ads.add(new Ad("Wasap Fake Image Trolling", "Trolea a tus amigos como un profesional!", R.drawable.wasap, "com.belravex.wasap"));
		ads.add(new Ad("CuantoComic", "El mejor visor de blogs de humor para Android", R.drawable.cuantocomic, "com.estilonline.cuantocomic"));
		ads.add(new Ad("Pokemon Memes", "Todos los memes de pokemon actualizados diariamente", R.drawable.pokememes, "com.firebit.memebase.pokemenes"));
	}
	
	public static XplosiveAds getInstance() {
		if (instance == null) {
			instance = new XplosiveAds();
		}
		
		return instance;
	}
	
	public void configureRandomAd(int rand, View v, final Context c) {
		// The index is the remainder by the list size, so the same number always picks the same
		// ad: with three ads, 4 gives index 1 and 3 gives index 0.
		rand = rand % ads.size();
		
		final Ad ad = ads.get(rand);
		
		RelativeLayout rl = v.findViewById(R.id.layoutads);
		rl.setClickable(true);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Construimos el intent
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				//Intentamos abrir la aplicación de google play
				intent.setData(Uri.parse("market://details?id=" + ad.paquete));
				// MyStartActivity turns a missing handler into false, so control falls through to
				// the web URL instead of throwing.
				if (MyStartActivity(intent, c))
					return;
				
				//Si no existe, abre el navegador
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ad.paquete));
				if (MyStartActivity(intent, c))
					return;
				
				//Si no, no funciona nada
				Toast.makeText(c, "No se ha podido abrir google play :(", Toast.LENGTH_SHORT).show();
			}
		});
		
		TextView title = v.findViewById(R.id.textViewTituloPropaganda);
		
		TextView desc = v.findViewById(R.id.textViewExtraInfo);
		
		ImageView image = v.findViewById(R.id.imageViewPropaganda);
		
		title.setText(ad.title);
		desc.setText(ad.desc);
		image.setImageResource(ad.res);
	}
	
	private boolean MyStartActivity(Intent aIntent, Context c) {
		try
		{
		    c.startActivity(aIntent);
		    return true;
		}
		catch (ActivityNotFoundException e)
		{
		    return false;
		}
	}
	
	private class Ad {
		String title;
		String desc;
		int res;
		String paquete;
		
		public Ad(String title, String desc, int res, String paquete) {
			this.title = title;
			this.desc = desc;
			this.res = res;
			this.paquete = paquete;
		}
	}
	
}
