package com.apps.almaciles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. After 2000 ms it loads the camera routes and the temperature, opens the main menu
 * and closes itself.
 */
public class MainActivity extends Activity {

	private static final long splashDelay = 2000;
	public static String camaraPuebla="";
	public static String camaraAlmaciles="";
	public static String camaraSagra="";
	public static String camaraBenidorm="";
	public static String temps="";
	public static String mensaje="";
	ArrayList<String> ItemArray = new ArrayList<String>();
	Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		// Runs on the Timer's own thread, so the network calls below stay off the UI thread.
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
			         

				Temperatura temperatura = new Temperatura();
				ItemArray= temperatura.camaras();
				// Expects at least four entries in the order Almaciles, Puebla, Sagra, Benidorm. A
				// list with fewer than four gets the default routes.
				if(ItemArray.size() >= 4){
					
				camaraAlmaciles= ItemArray.get(0);
				camaraPuebla=ItemArray.get(1);
				camaraSagra= ItemArray.get(2);
				camaraBenidorm = ItemArray.get(3);
				}else{//Si falla asigna una ruta por default.
					camaraAlmaciles= "http://203.0.113.30:46219/axis-cgi/jpg/image.cgi";
					camaraPuebla="http://203.0.113.30:55569/axis-cgi/jpg/image.cgi";
					camaraSagra= "http://203.0.113.30:19069/axis-cgi/jpg/image.cgi";
					camaraBenidorm="http://203.0.113.30:19069/axis-cgi/jpg/image.cgi";
				}
				
				try {
									
				// Fills the texts ActivityPrinciapl shows. On IOException the text becomes "OFF"
				// with the same caption.
				temps= temperatura.getHTML("http://203.0.113.20:8092/index_m.asp") +" ºC" ;
				mensaje="Temperatura en Almaciles";
				} catch (IOException e) {
					temps="OFF";
					mensaje="Temperatura en Almaciles";
				}

				Intent intent = new Intent().setClass(
						MainActivity.this, ActivityPrinciapl.class);
				startActivity(intent);
				// Finishing means back from the menu does not return to the splash screen.
				MainActivity.this.finish();
			}
		};
		timer = new Timer();
		timer.schedule(task, splashDelay);
	}

	// Leaving the splash before the delay ends cancels the menu it would open.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
		
	
}
