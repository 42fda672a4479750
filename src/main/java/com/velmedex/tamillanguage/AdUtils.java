/*
 * Shows either an AdMob banner or a Millennial Media banner in one screen slot, and offers a
 * review prompt. setAdSize stores the AdMob view and the display metrics. initMMAdView then picks
 * the largest Millennial placement that fits the screen width, hides the AdMob view and adds the
 * Millennial view to the same parent. initAdMobView does the reverse: it shows and loads AdMob and
 * hides any Millennial view. All state is static and shared, so setAdSize must run before canFit
 * or initMMAdView, and an AdUtils must be constructed before rateMe.
 */
package com.velmedex.tamillanguage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {
	/**
	 * Placement sizes in dp. Only the widths are tested against the screen in canFit; each height
	 * travels with its width to the Millennial view.
	 */
	static final int BANNER_AD_WIDTH = 320;
	static final int BANNER_AD_HEIGHT = 50;
	static final int IAB_LEADERBOARD_WIDTH = 728;
	static final int IAB_LEADERBOARD_HEIGHT = 90;
	static final int MED_BANNER_WIDTH = 480;
	static final int MED_BANNER_HEIGHT = 60;
	/**
	 * Placement id passed to setApid on every Millennial view built.
	 */
	static String MMID = "YOUR_MMEDIA_APID";
	static DisplayMetrics metrics;
	static AdView adMobView;
	public static MMAdView adViewFromXml;
	static Activity activity;
	/**
	 * Writes the static activity field, so the latest instance built decides which activity rateMe
	 * uses.
	 */
	public AdUtils(Activity activity) {
		this.activity = activity;
	}
	public static void setAdSize(Activity activity, AdView ad){
		adMobView = ad;
		metrics = activity.getResources().getDisplayMetrics();
	}
	
	/**
	 * Converts the dp width to pixels with the given activity's density, but compares it with the
	 * width stored by setAdSize. For example, at density 2.0, 728 dp is 1456 px, which fails on a
	 * 1280 px screen.
	 */
	protected static boolean canFit(int adWidth,Activity context) {
	    int adWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, 
	        context.getResources().getDisplayMetrics());

	    return  metrics.widthPixels >= adWidthPx;
	}
	public static void initMMAdView(Activity activity){
		adViewFromXml = new MMAdView(activity);
		adViewFromXml.setApid(MMID);
		adViewFromXml.setId(MMSDK.getDefaultAdId());
		// Sizes are tried from largest to smallest, and 320x50 remains when neither larger one
		// fits. For example, at density 2.0 on a 1280 px screen, 480 dp is 960 px, so the result
		// is 480x60.
		int placementWidth = BANNER_AD_WIDTH;
		int placementHeight = BANNER_AD_HEIGHT;
		if (canFit(IAB_LEADERBOARD_WIDTH, activity)) {
		    placementWidth = IAB_LEADERBOARD_WIDTH;
		    placementHeight = IAB_LEADERBOARD_HEIGHT;
		}
		else if (canFit(MED_BANNER_WIDTH, activity)) {
		    placementWidth = MED_BANNER_WIDTH;
		    placementHeight = MED_BANNER_HEIGHT;
		} 
		Map<String, String> metaData = new HashMap<String, String>();
		// The children key is only added when CHILD_DIRECTED is set; otherwise the request carries
		// an empty map.
		if( AppConstants.CHILD_DIRECTED) {
			metaData.put("children", "yes");
		}
		MMRequest request = new MMRequest();
		request.setMetaValues(metaData);
		adViewFromXml.setMMRequest(request);
		// Replace the AdMob view with the Millennial Media view in the same parent
		if(adMobView.getParent() instanceof RelativeLayout){
			RelativeLayout adRelativeLayout = (RelativeLayout) adMobView.getParent();
			// A RelativeLayout parent gets new wrap_content params pinned to the bottom, so the
			// banner sits at the foot of the screen.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adMobView.setVisibility(View.GONE);
			adViewFromXml.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adViewFromXml, layoutParams);
		}else{
			// Any parent that is not a RelativeLayout is cast to LinearLayout, and the AdMob
			// view's own params are reused so the new view takes the same size rules.
			LinearLayout adRelativeLayout = (LinearLayout) adMobView.getParent();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)adMobView.getLayoutParams();
			adMobView.setVisibility(View.GONE);
			adViewFromXml.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adViewFromXml, layoutParams);
		}
		// The size is set after the view is attached, and only then is the ad requested.
		adViewFromXml.setWidth(placementWidth);
		adViewFromXml.setHeight(placementHeight);
		adViewFromXml.getAd();
	}
	public static void initAdMobView(AdView adView){
		adMobView = adView;
	    adMobView.setVisibility(View.VISIBLE);
        // The Millennial view exists only after initMMAdView has run.
        if(adViewFromXml!=null)
        	adViewFromXml.setVisibility(View.GONE);
        // Any exception from loadAd is swallowed, and the AdMob view stays visible.
        try{
		    adMobView.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(AppConstants.CHILD_DIRECTED).build());
        }catch(Exception exception) {
            
        }
	}
	/**
	 * Opens a dialog that can't be cancelled. Review Now opens the review URL from resources;
	 * Later starts TamilAlphabets.
	 */
	public static void rateMe(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(activity.getResources().getString(R.string.app_review))
                .setCancelable(false)
                .setPositiveButton("Review Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                            	Intent intent = new Intent(Intent.ACTION_VIEW, 
	                            		Uri.parse(activity.getResources().getString(R.string.app_review_url)));
	                            // Required when starting from a context outside a task; SINGLE_TOP
	                            // reuses the top activity if it matches.
	                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                            activity.startActivity(intent);
                               
                            }
                        })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         Intent i = new Intent(activity,  TamilAlphabets.class);
                         activity.startActivity(i);   
                    }
                });
        AlertDialog alert = dialog.create();
        alert.setTitle("App Review");
        alert.show();

	}
	
}
