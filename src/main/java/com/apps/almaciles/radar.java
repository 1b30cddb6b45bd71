/*
 * Shows a single radar web page in a WebView with JavaScript and zoom enabled. If no network is
 * connected at start, an inline message is shown instead. Links keep loading inside the WebView,
 * and a chrome client moves the progress bar, hiding it once loading reaches 100.
 */
package com.apps.almaciles;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class radar extends Activity {
	WebView radar;
	ProgressBar progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radar);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setMax(100);
		radar=(WebView)findViewById(R.id.radar);
		// This plain client is replaced a few lines below by one that keeps links inside the view.
		radar.setWebViewClient(new WebViewClient());
		// Activate Javascript  
		radar.getSettings().setJavaScriptEnabled(true);  
		// Activa zoom.
		radar.getSettings().setBuiltInZoomControls(true);
		
		// The network is checked only here, once, when the activity is created.
		if(isOnline()) 
			radar.loadUrl("http://www.radar-tiempo.example/radarmurcia/"); 
		else{
			String summary = "<p>No se ha podido conectar a internet, por favor intentalo de nuevo más tarde.<br/>www.estudio-web.example</p>"; 
			radar.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
		} 
		
		// fuerza a que se sigan los enlaces dentro del webview 
		radar.setWebViewClient(new WebViewClient() { 
			// Returning false makes the WebView load every link itself.
			@Override 
			public boolean shouldOverrideUrlLoading (WebView view, String url){return false;} 
		}); 
		
		radar.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int progress){
				// Resetting to 0 and then adding the reported value makes the bar show that value
				// out of 100: a report of 60 leaves it at 60.
				radar.this.progress.setProgress(0);
				radar.this.progress.setVisibility(View.VISIBLE);
				radar.this.setProgress(progress * 1000);
				radar.this.progress.incrementProgressBy(progress);
				
				// Once loading reaches 100, the bar is removed from the layout.
				if(progress == 100){
					radar.this.progress.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isOnline() { 
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
		
		if (netInfo != null && netInfo.isConnected()) { 
			return true; 
			} 
		return false; 
	}
}
