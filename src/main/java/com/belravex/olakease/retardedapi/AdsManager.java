/*
 * Shows an AdMob banner inside a FrameLayout supplied by the caller, hides it after a set time and
 * brings it back later. One shared instance holds the context, the layout, the current AdView and
 * the timers. insertBannerDelayed starts the cycle and insertBanner loads an ad. When the ad
 * arrives, onReceiveAd adds a close button and schedules hiding. cerrarBanner then removes the
 * views and schedules the next insertBanner. Timer threads never touch views; they post Runnables
 * to the Activity's UI thread. A tap that leaves the app is saved in SharedPreferences, and
 * propagandaClikada reads it back. destroyAds or softDestroyAds, also reachable through flush and
 * softFlush, stop the cycle.
 */
package com.belravex.olakease.retardedapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.belravex.olakease.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdsManager {
	
	/**
	 * Passed as the ad unit id to every AdView that insertBanner creates.
	 */
	public static final String BANNER_ID="YOUR_AD_UNIT_ID";

	public static final String SHARED_PREFERENCES = "olakease_AdsManager";
	
	//Valores por defecto, se pueden cambiar con configureTimes
	public static int SMALL_TIME_BETWEEN_X = 50000;
	/**
	 * Times are in milliseconds. This is the gap before the banner returns after it hid itself.
	 * SMALL_TIME_BETWEEN_X is the gap used when the user closes or dismisses the ad.
	 */
	public static int SMALL_TIME_BETWEEN = 7000;
	/**
	 * How long a received ad stays up before hideAdTask closes it.
	 */
	public static int SMALL_TIME_AD_SHOWED = 30000;
	/**
	 * Delay from insertBannerDelayed to the first banner.
	 */
	public static int SMALL_TIME_STARTDELAY = 1000;	
	public static int INTERSTITIAL_TIME_STARTDELAY = 90000;
	public static int INTERSTITIAL_TIME_RECURRENTDELAY = 200000;
	
	// tiempo tras un click en el banner durante el que se considera clicado
	public static int SMALL_CLICK_RELOAD_TIME = 3600000;
	
	/**
	 * When false, insertBanner does nothing. Only configureTimes changes it.
	 */
	private static boolean smallAdsOn = true;
	
	
	/**
	 * Single shared instance. Its timers and Runnables read mContext and bannerLayout when they
	 * run, not when they are scheduled.
	 */
	private static AdsManager instance =null;
	private Context mContext;

	private AdView adView;

	private FrameLayout bannerLayout;

	private Timer startDelayTimer;
	private Timer closedAdTimer;
	private Timer hideAdTimer;
	private Timer istartDelayTimer;
	
	private AdsManager(Context c){
		this.mContext = c;
	}
	
	
	/**
	 * Returns the shared instance and replaces its context with c, so later timer callbacks post
	 * to the newest Activity. c must be an Activity, because insertBanner and every timer task
	 * cast it.
	 */
	public static AdsManager getInstance(Context c){
		if(instance ==null){
			instance = new AdsManager(c);
		} else{
			instance.mContext = c;
		}
		return instance;	
	}
	
	

	/**
	 * The timer repeats every five minutes, but insertAdDelayedTask cancels it on its first run,
	 * so only the first firing inserts a banner.
	 */
	public void insertBannerDelayed(FrameLayout bannerLayout){
		
		
		this.bannerLayout = bannerLayout;
		this.startDelayTimer = new Timer();
		startDelayTimer.schedule( new TimerTask(){

			public void run() {
				Context c = mContext;
				if(c!=null)((Activity)c).runOnUiThread(insertAdDelayedTask);
			}},SMALL_TIME_STARTDELAY,60000*5);
	}
	
	
	/**
	 * Runs on the UI thread. It cancels startDelayTimer after inserting so the repeat period never
	 * adds a second banner.
	 */
	private Runnable insertAdDelayedTask = new Runnable() {
		public void run() {
			if(bannerLayout!=null) insertBanner(bannerLayout);
			if(startDelayTimer!=null){
				startDelayTimer.cancel();
				startDelayTimer.purge();

			}
		}
	};
	
	/**
	 * Fires once the ad has shown for SMALL_TIME_AD_SHOWED. It closes the banner with the shorter
	 * automatic gap and skips the close after destroyAds has cleared the context or layout.
	 */
	private Runnable hideAdTask = new Runnable() {
		public void run() {
			if(hideAdTimer!=null){
				hideAdTimer.cancel();
				hideAdTimer.purge();

			}
			if(mContext!=null && bannerLayout!=null) cerrarBanner(SMALL_TIME_BETWEEN);
		}
	};
		
	
	/**
	 * Reopens the banner, then cancels closedAdTimer so its five-minute repeat does not insert
	 * again.
	 */
	private Runnable insertAdTask = new Runnable() {
		public void run() {
			if(bannerLayout!=null){
				insertBanner(bannerLayout);
				if(closedAdTimer!=null){
					closedAdTimer.cancel();
					closedAdTimer.purge();

				}
			}
		}
	};		
	
	
	/**
	 * Destroys any previous AdView, adds a new one at the bottom centre, attaches the listener and
	 * requests an ad. The layout is made visible only in onReceiveAd.
	 */
	public void insertBanner(final FrameLayout bannerLayout){
		if(smallAdsOn){
			this.bannerLayout = bannerLayout;
			if(adView!=null) adView.destroy();
			adView = new AdView((Activity)mContext, AdSize.BANNER,  BANNER_ID);
			
			FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			
			bannerLayout.addView(adView, alp );		
			
			adView.setAdListener( new AdListener(){
				
			// Closing a full-screen ad counts as a user close. The pending hide is cancelled so it
			// cannot close the banner a second time, and the longer gap is used.
			public void onDismissScreen(Ad ad){
				if(hideAdTimer!=null){
					hideAdTimer.cancel();
					hideAdTimer.purge();

				}
				cerrarBanner(SMALL_TIME_BETWEEN_X);
				
				}
			public void onFailedToReceiveAd(Ad ad, ErrorCode error){
				}
			public void onLeaveApplication(Ad ad){
				// a tap on the banner left the app
				bannerClikado();
				}
			public void onPresentScreen(Ad ad){
				}
			public void onReceiveAd(Ad ad){
				// recibido, se muestra
				if(mContext!=null){
				// Converts 15 dip to pixels for a square close button. At density 2.0 this gives
				// 30 px.
				int adDim = (int )TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
				
				FrameLayout.LayoutParams aclp = new FrameLayout.LayoutParams(adDim,adDim,Gravity.TOP | Gravity.RIGHT);
					if(mContext!=null) {
					ImageView closeAds = new ImageView(mContext);
					closeAds.setImageResource(R.drawable.closead);
					closeAds.setClickable(true);
					
					closeAds.setOnClickListener(new OnClickListener() {
			            public void onClick(View v) {
			            	if(hideAdTimer!=null){
			            		hideAdTimer.cancel();
			            		hideAdTimer.purge();

			            	}
			            	cerrarBanner(SMALL_TIME_BETWEEN_X);
			            	
			                }
			        }); 	
					
	
				bannerLayout.addView(closeAds, aclp);
				AdsManager.this.bannerLayout.setVisibility(View.VISIBLE);
				
				// Replaces any earlier hide timer so each received ad has exactly one pending
				// hide.
				if(hideAdTimer!=null) hideAdTimer.cancel();
				hideAdTimer = new Timer();
				hideAdTimer.schedule( new TimerTask(){
					public void run()
					{
						Context c = mContext;
						if(c!=null)((Activity)c).runOnUiThread(hideAdTask);
					}
					} , SMALL_TIME_AD_SHOWED,60000*5);					
				
					}
				}
				
				
			}							
			
		});
		
		// The listener callbacks above drive everything that happens after this request.
		adView.loadAd(new AdRequest());	
			
		}
	}
	

	
	/**
	 * Compares now with the last stored click time. With the default SMALL_CLICK_RELOAD_TIME of
	 * 3600000 ms, a click 10 minutes ago (600000 ms) gives true. A layout that was never clicked
	 * reads 0, so the difference is huge and the result is false.
	 */
	public boolean propagandaClikada(){
		SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		
		return (System.currentTimeMillis()-settings.getLong("bannerClicked", 0))<=SMALL_CLICK_RELOAD_TIME;
	}
	
	/**
	 * Saves the click time with commit, which writes synchronously, then removes the banner and
	 * close button and hides the layout.
	 */
	protected void bannerClikado(){		
		
		SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);			     
	    
		// We need an Editor object to make preference changes.
		// All objects are from android.context.Context
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("bannerClicked", System.currentTimeMillis());
		
		// Commit the edits!
		editor.commit();
		
		bannerLayout.removeAllViews();
		bannerLayout.setVisibility(View.GONE);
		
		
	}
	
	
	/**
	 * Stops loading, removes the views and schedules insertAdTask after tiempoParaReAbrirAnuncio
	 * ms. Nothing is scheduled unless both a layout and an AdView exist.
	 */
	protected void cerrarBanner(int tiempoParaReAbrirAnuncio){
		if(bannerLayout!=null && adView!=null){
			adView.stopLoading();
			bannerLayout.removeAllViews();
			bannerLayout.setVisibility(View.GONE);

			closedAdTimer = new Timer();
			closedAdTimer.schedule( new TimerTask(){

				public void run()
				{
					Context c = mContext;
					if(c!=null)((Activity)c).runOnUiThread(insertAdTask);
				}
				
			} , tiempoParaReAbrirAnuncio,60000*5);	
		}
	}
	
	/**
	 * Full teardown: all three timers, context, layout and AdView are released. Banners can return
	 * only after getInstance supplies a new context and insertBanner or insertBannerDelayed is
	 * called again.
	 */
	public void destroyAds(){
		if(hideAdTimer!=null){
			hideAdTimer.cancel();
			hideAdTimer.purge();
			hideAdTimer =null;

		}
		if (closedAdTimer!=null){	
			closedAdTimer.cancel();
			closedAdTimer.purge();
			closedAdTimer =null;
		}
		if(startDelayTimer!=null){
			startDelayTimer.cancel();
			startDelayTimer.purge();
			startDelayTimer = null;
		}
		// Cleared after the timers are cancelled, so any callback already queued finds a null
		// context or layout and skips the UI work.
		mContext=null;
		if(bannerLayout!=null){
			bannerLayout.removeAllViews();
			bannerLayout.setVisibility(View.GONE);
		}
		bannerLayout = null;
		if(adView!=null){
			adView.destroy();
			adView = null;
		}
	}
	
	/**
	 * Stops the timers and hides the layout but keeps the context, layout and AdView, so a later
	 * insertBanner can reuse them.
	 */
	public void softDestroyAds(){
		if (hideAdTimer!=null){	
			hideAdTimer.cancel();
			hideAdTimer.purge();
			hideAdTimer=null;
		}
		if (closedAdTimer!=null){
			closedAdTimer.cancel();
			closedAdTimer.purge();
			closedAdTimer=null;
		}
		if(startDelayTimer!=null){
			startDelayTimer.cancel();
			startDelayTimer.purge();
			startDelayTimer=null;
		}
		if(bannerLayout!=null){
			bannerLayout.removeAllViews();
			bannerLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Picks a banner timing profile. For example, profile 5 shows an ad for 30 s, brings it back
	 * 70 s after an automatic hide, and 120 s after a user close.
	 */
	public static void configureTimes(int smallAdsProfile,int bigAdsProfile){
		// un perfil fuera de rango desactiva los banners
		if(smallAdsProfile <0 || smallAdsProfile> 9)	smallAdsProfile =0;
		switch(smallAdsProfile){
		case 0:
			smallAdsOn =false;
			break;
		// Case 1 has the longest gaps and the shortest display time. Each higher profile never
		// lengthens a gap or shortens the display time.
		case 1:
		default:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*4;
			SMALL_TIME_BETWEEN = 60000*2;
			SMALL_TIME_AD_SHOWED = 15000;
			SMALL_TIME_STARTDELAY = 30000;
		break;
		
		case 2:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*3 + 30000;
			SMALL_TIME_BETWEEN = 60000+30000;
			SMALL_TIME_AD_SHOWED = 15000;
			SMALL_TIME_STARTDELAY = 25000;
		break;
		
		case 3:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*3;
			SMALL_TIME_BETWEEN = 60000*1 + 30000;
			SMALL_TIME_AD_SHOWED = 20000;
			SMALL_TIME_STARTDELAY = 20000;
			break;
		case 4:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*2 + 30000;
			SMALL_TIME_BETWEEN = 60000*1 + 20000;
			SMALL_TIME_AD_SHOWED = 30000;
			SMALL_TIME_STARTDELAY = 20000;
			break;
		case 5:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*2;
			SMALL_TIME_BETWEEN = 60000 + 10000;
			SMALL_TIME_AD_SHOWED = 30000;
			SMALL_TIME_STARTDELAY = 15000;
			break;
		case 6:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*1 + 40000;
			SMALL_TIME_BETWEEN = 60000;
			SMALL_TIME_AD_SHOWED = 35000;
			SMALL_TIME_STARTDELAY = 15000;
			break;
		case 7:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*1 + 40000;
			SMALL_TIME_BETWEEN = 60000 - 10000;
			SMALL_TIME_AD_SHOWED = 35000;
			SMALL_TIME_STARTDELAY = 10000;
			break;
		case 8:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*1 + 30000;
			SMALL_TIME_BETWEEN = 60000 - 20000;
			SMALL_TIME_AD_SHOWED = 35000;
			SMALL_TIME_STARTDELAY = 5000;
			break;
		case 9:
			smallAdsOn =true;
			SMALL_TIME_BETWEEN_X = 60000*1 + 20000;
			SMALL_TIME_BETWEEN = 60000 - 30000;
			SMALL_TIME_AD_SHOWED = 35000;
			SMALL_TIME_STARTDELAY = 5000;
			break;
		}
	}
	
	/**
	 * Tears down the shared instance if one exists. softFlush below keeps its context and views.
	 */
	public static void flush(){
		if(instance!=null){
			instance.destroyAds();
		}
	}
	
	public static void softFlush(){
		if(instance!=null){
			instance.softDestroyAds();
		}
	}
	
}
