/*
 * Main menu: shows the temperature text and caption that MainActivity stored in static fields, and
 * sends each button to another activity. The four camera buttons first write Codigoarticulo,
 * Urlcomentarios, Noticias and formato169Route into the public static fields of this class, then
 * start Formato169, which reads formato169Route in its own onCreate. These static fields are the
 * only channel between the menu and the camera screens, so their values stay until the next camera
 * button overwrites them. Registro, Creditos, eltiempo and radar are opened without setting any
 * shared state.
 */
package com.apps.almaciles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ActivityPrinciapl extends Activity {
	Button registro;
	Button creditos;
	Button eltiempo;
	String temperatura;
	Button presionatmosferica;
	TextView temperaturas;
	String mens;
	TextView mensaje;
	Button radar;
	Button lasagra;
	Button benidorm;
	Button lapuebla;
	Button almaciles;
	/**
	 * Process-wide shared state: Formato43 reads Urlcomentarios and formato43Route, and Formato169
	 * reads formato169Route; nothing travels in Intent extras.
	 */
	public static String Urlcomentarios="";
	public static String Noticias="";
	public static String Codigoarticulo="0";
	public static String formato43Route="";
	public static String formato169Route="";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);
		temperaturas=(TextView)findViewById(R.id.temperatura);
		mensaje=(TextView)findViewById(R.id.mensaje);
		// Copies the text that MainActivity's splash timer filled before it started this activity;
		// the views are set once here and not refreshed later.
		temperaturas.setText(MainActivity.temps);
		mensaje.setText(MainActivity.mensaje);
		registro=(Button)findViewById(R.id.registro);
		// While the button is disabled, its click listener below does not run.
		registro.setEnabled(false);
		registro.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				Intent intent = new Intent().setClass(
						ActivityPrinciapl.this, Registro.class);
						startActivity(intent);
								
			}
		});
		creditos=(Button)findViewById(R.id.credit);
		creditos.setOnClickListener(new View.OnClickListener(){

			
			public void onClick(View v) {
				Intent intent = new Intent().setClass(
						ActivityPrinciapl.this, Creditos.class);
						startActivity(intent);
				
			}
		});
		eltiempo=(Button)findViewById(R.id.eltiempo);
		eltiempo.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent().setClass(
						ActivityPrinciapl.this, eltiempo.class);
						startActivity(intent);
				
			}
		});
		radar=(Button)findViewById(R.id.radar);
		radar.setOnClickListener(new View.OnClickListener(){

			
			public void onClick(View v) {
				Intent intent = new Intent().setClass(
						ActivityPrinciapl.this, radar.class);
						startActivity(intent);			
			}
		});
		

		lasagra=(Button)findViewById(R.id.lasagra);
		lasagra.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The fields must be set before startActivity, because Formato169 reads
				// formato169Route during its onCreate; swapping the order would show the camera
				// from the previous press.
				Codigoarticulo="63";
				Urlcomentarios="http://www.webcams.example/appmobile/feed/index.php?num=15&feedid=63";
				Noticias="sagra";
				formato169Route="http://203.0.113.10:81/snapshot.cgi";
				Intent intent = new Intent().setClass(ActivityPrinciapl.this, Formato169.class);
				startActivity(intent);

			}

			});

		benidorm=(Button)findViewById(R.id.benidorm);
		benidorm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Codigoarticulo="111";
				// Same Urlcomentarios string as Sagra; only Codigoarticulo, Noticias and the route
				// change here.
				Urlcomentarios="http://www.webcams.example/appmobile/feed/index.php?num=15&feedid=63";
				Noticias="almaciles";
				formato169Route="http://203.0.113.20:55569/axis-cgi/jpg/image.cgi";				
				Intent intent = new Intent().setClass(ActivityPrinciapl.this, Formato169.class);
				startActivity(intent);		
				
			}
		});
		
		lapuebla=(Button)findViewById(R.id.lapuebla);
		lapuebla.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Codigoarticulo="108";
				Urlcomentarios="http://www.webcams.example/appmobile/feed/index.php?num=15&feedid=63";
				Noticias="puebla";
				formato169Route="http://203.0.113.20:55569/axis-cgi/jpg/image.cgi";				
				// Intent(Context, Class) is the constructor form of the new Intent().setClass(...)
				// call that the other buttons use.
				Intent intent = new Intent(ActivityPrinciapl.this, Formato169.class);
				startActivity(intent);			
			}
		});

		
		almaciles=(Button)findViewById(R.id.almaciles);
		almaciles.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Codigoarticulo="44";
				Urlcomentarios="http://www.webcams.example/appmobile/feed/index.php?num=15&feedid=44";
				Noticias="almaciles";
				formato169Route="http://203.0.113.20:46219/axis-cgi/jpg/image.cgi";				
				Intent intent = new Intent().setClass(ActivityPrinciapl.this, Formato169.class);
				startActivity(intent);
			}
		});


	}
	/**
	 * Al pulsar volver atras cierra la actividad.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// finish() is called, and the event still goes to super, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
	    }
		return super.onKeyDown(keyCode, event);
	}
	
}
