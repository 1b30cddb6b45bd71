/*
 * Shows weather forecast pages in a WebView, with JavaScript and zoom enabled. Three buttons each
 * load a fixed forecast page for one place. On start, the first place's page loads if a network is
 * connected; otherwise an inline HTML message is shown. Links open inside the WebView, and a
 * chrome client drives the progress bar during each load.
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
import android.widget.Button;
import android.widget.ProgressBar;

public class eltiempo extends Activity {
	/**
	 * The field has the same name as the class. In the listeners, eltiempo.loadUrl refers to this
	 * field, while eltiempo.this refers to the activity.
	 */
	WebView eltiempo;
	Button almaciles, sagra, puebla;
	ProgressBar progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eltiempo);
		almaciles=(Button)findViewById(R.id.almaciles);
		puebla=(Button)findViewById(R.id.puebla);
		sagra=(Button)findViewById(R.id.sagra);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setMax(100);
		eltiempo=(WebView)findViewById(R.id.eltiempo);
		// This plain client is replaced by the one set below; both are set before any link is
		// followed.
		eltiempo.setWebViewClient(new WebViewClient());
		// Activate Javascript  
		eltiempo.getSettings().setJavaScriptEnabled(true);  
		// Activa zoom.
		eltiempo.getSettings().setBuiltInZoomControls(true);
		
		almaciles.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				eltiempo.loadUrl("https://www.eltiempo.es/almaciles.html");
			}
		});
		
		puebla.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				eltiempo.loadUrl("https://www.eltiempo.es/puebla-de-don-fadrique.html");
			}
		});
		
		
		sagra.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				eltiempo.loadUrl("https://meteoexploration.com/forecasts/La-Sagra/?lang=es");
			}
		});
		
		// Connectivity is checked only once, at start. The buttons load their pages without
		// checking.
		if(isOnline()) 
			eltiempo.loadUrl("https://www.eltiempo.es/almaciles.html"); 
		else{
			String summary = "<p>No se ha podido conectar a internet, por favor intentalo de nuevo más tarde.<br/>www.estudio-web.example</p>"; 
			eltiempo.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
		} 
		
		// fuerza a que se sigan los enlaces dentro del webview 
		eltiempo.setWebViewClient(new WebViewClient() { 
			// Returning false lets the WebView load each clicked link itself instead of handing it
			// to another app.
			@Override 
			public boolean shouldOverrideUrlLoading (WebView view, String url){return false;} 
		}); 
		
		eltiempo.setWebChromeClient(new WebChromeClient(){
			// The bar is reset to 0 and then increased by the reported value, so it shows that
			// value out of 100: a report of 45 leaves the bar at 45.
			public void onProgressChanged(WebView view, int progress){
				eltiempo.this.progress.setProgress(0);
				eltiempo.this.progress.setVisibility(View.VISIBLE);
				eltiempo.this.setProgress(progress * 1000);
				eltiempo.this.progress.incrementProgressBy(progress);
				
				// Hides the bar once the load reports 100.
				if(progress == 100){
					eltiempo.this.progress.setVisibility(View.GONE);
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
