/*
 * Shows a webcam frame from ActivityPrinciapl.formato43Route next to a WebView that loads the
 * comments page in ActivityPrinciapl.Urlcomentarios. The frame follows the same path as in
 * Formato169: GetImageTask on Honeycomb and later, and a direct webcam.getImage call on the UI
 * thread before that, with defecto shown when no image arrives. The WebView is loaded in onCreate
 * only when isOnline reports a connected network, while recarga reloads it on each click without
 * that check. foto and comentario act on imagenserver and the Almacilescom preferences as in
 * Formato169.
 */
package com.apps.almaciles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Formato43 extends Activity {

	ImageView img;
	Bitmap imagenserver;
	Temperatura webcam = new Temperatura();
	LinearLayout grafica;
	Button recarga;
	SharedPreferences prefss;
	Button foto;
	Button comentario;
	Bitmap defecto;
	Runnable runnables;
	WebView navegador;
	Handler handler = new Handler();

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formato43);

		prefss = getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
		navegador = (WebView) findViewById(R.id.navegador);
		foto = (Button) findViewById(R.id.foto);
		// Bound to R.id.recargas; its click reloads the comments page.
		recarga = (Button) findViewById(R.id.recargas);
		grafica = (LinearLayout) findViewById(R.id.grafica);
		img = (ImageView) findViewById(R.id.webcam);
		defecto = BitmapFactory.decodeResource(getResources(),
				R.drawable.webcamoffline);
		comentario = (Button) findViewById(R.id.comentario);

		recarga.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads Urlcomentarios at click time, so it follows the last camera button pressed
				// in ActivityPrinciapl.
				navegador.loadUrl(ActivityPrinciapl.Urlcomentarios);

			}
		});

		foto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Saves whatever frame imagenserver holds now; insertImage returns null on
				// failure, which picks the error toast.
				String guardada = MediaStore.Images.Media.insertImage(getContentResolver(),
						imagenserver, "Foto-Almaciles.com", "Imagen Actual");
				Toast.makeText(getApplicationContext(), guardada != null ?
						"Imagen guardada en la Galería." : "No se ha podido guardar la imagen.", Toast.LENGTH_LONG)
						.show();

			}
		});

		comentario.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				JUser juser = new JUser();
				 
				// A stored session opens MainComentarios; otherwise the user is sent to Registro.
				if (juser.UserOnline(prefss)){
				Intent intent = new Intent(Formato43.this,
						MainComentarios.class);
				startActivity(intent);

			} else {
				Intent intent = new Intent().setClass(
						Formato43.this, Registro.class);
				startActivity(intent);

			}
			}
		});

		new Thread(new Runnable() {
			public void run() {
				try {
					imagenserver = webcam.getImage(
							ActivityPrinciapl.formato43Route, defecto);
					img.setImageBitmap(imagenserver);

				} catch (Exception e) {

				}
			}
		});

		new Thread(new Runnable() {
			public void run() {
			}
		});

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			new GetImageTask().execute(ActivityPrinciapl.formato43Route);

			grafica.setVisibility(View.VISIBLE);
			// When offline, the WebView is left unloaded and keeps its default JavaScript setting
			// until recarga loads the page.
			if (isOnline()) {
				navegador.loadUrl(ActivityPrinciapl.Urlcomentarios);
				WebSettings navegar = navegador.getSettings();
				navegar.setJavaScriptEnabled(true);
				// setDisplayZoomControls exists only from API level 11, which is why the older
				// branch below does not call it.
				navegar.setDisplayZoomControls(false);
			}
		} else {
			// Before Honeycomb, this fetch blocks the UI thread until getImage returns, with
			// defecto passed in.
			imagenserver = webcam.getImage(
					ActivityPrinciapl.formato43Route, defecto);
			img.setImageBitmap(imagenserver);
			grafica.setVisibility(View.VISIBLE);
			if (isOnline()) {
				navegador.loadUrl(ActivityPrinciapl.Urlcomentarios);

				WebSettings navegar = navegador.getSettings();
				navegar.setJavaScriptEnabled(true);

			}

		}

	}

	/**
	 * Comprueba si hay conexion al internet
	 */
	public boolean isOnline() {

		// True only when an active network exists and reports itself connected; a null NetworkInfo
		// means there is no network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Al pulsar volver atras cierra la actividad.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Clase que obtiene las imagenes de la webcam y las muestra en el
	// ImageView
	class GetImageTask extends AsyncTask<String, int[], Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connection setup is bounded at 3000 ms; reading the body has no timeout set
				// here.
				conn.setConnectTimeout(3000);
				conn.connect();
				InputStream is = conn.getInputStream();
				// Non-image data or an IOException both give null, and then onPostExecute shows
				// defecto.
				Bitmap imagen = BitmapFactory.decodeStream(is);
				// Disconnects after decoding, since decodeStream reads from the connection's
				// stream.
				conn.disconnect();
				return imagen;

			} catch (IOException e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imagenserver = result;
			// Runs on the UI thread; defecto replaces a null result on screen, while imagenserver
			// keeps the null.
			img.setImageBitmap(imagenserver != null ? imagenserver : defecto);

		}

	}
}
