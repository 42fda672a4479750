/*
 * Shows a page listing other apps in a WebView, choosing the page by the store_name string
 * resource, with a banner ad and a Share action in the action bar. One store value instead hands
 * its page to an external viewer and finishes; the home icon opens TamilAlphabets.
 */
package com.velmedex.tamillanguage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyWebView extends SherlockActivity {

	private WebView mWebView;
	private AdView ad;
	private ProgressBar mProgressBar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(SampleList.THEME);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pediaweb);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Free Apps");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		AdView mAdView = (AdView) findViewById(R.id.ad);
		// The ad request is tagged for child-directed treatment.
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		mAdView.loadAd(adRequest);      
		
		// pick the app list page matching the configured store
		try{
			// Unrecognized store names, and any exception while reading the resource, fall back to
			// the generic list page.
			if(getResources().getString(R.string.store_name).equals("samsung"))
				mWebView.loadUrl("http://apps.vendor.example/samsungapps.html");
			else if(getResources().getString(R.string.store_name).equals("googleplay"))
				mWebView.loadUrl("http://apps.vendor.example/googleplay.html");
			else if(getResources().getString(R.string.store_name).equals("amazon"))
				mWebView.loadUrl("http://apps.vendor.example/amazon.html");
			else if(getResources().getString(R.string.store_name).equals("slideme")){
				// This branch opens the page through ACTION_VIEW and finishes the activity, so the
				// WebView never loads anything.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.vendor.example/slideme.html"));
				startActivity(intent);
				finish();
			}
			else
				mWebView.loadUrl("http://apps.vendor.example/androidapps.html");
		} catch(Exception e){
			mWebView.loadUrl("http://apps.vendor.example/androidapps.html");
		}
    }
	
public void onPause(){
		
		super.onPause();
	}
	
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	// The home icon opens TamilAlphabets without finishing this activity.
	if (item.getItemId() == android.R.id.home) {
	    Intent i = new Intent(this, TamilAlphabets.class);
	    startActivity(i);
	}
	
	
	else if(((String)item.getTitle()).equals("Share")){
		Intent share = new Intent(Intent.ACTION_SEND);
		if(share != null){
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
			share.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(share, "Sliding tile Puzzle"));
		}
	}
	// Every selection is reported as handled.
	return true;
}

}
