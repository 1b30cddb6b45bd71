/*
 * Shows one still frame from the camera whose address ActivityPrinciapl.formato169Route holds,
 * with buttons to save that frame and to open comments. On Honeycomb and later, GetImageTask
 * downloads the frame off the UI thread, and onPostExecute stores it in imagenserver, falling back
 * to the offline drawable defecto on screen. Older releases call webcam.getImage on the UI thread
 * instead. foto saves whatever imagenserver holds at click time, and comentario checks the stored
 * session in the Almacilescom preferences through JUser before choosing MainComentarios or
 * Registro.
 */
package com.apps.almaciles;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;

public class Formato169 extends Activity {

	// XML node keys
	static final String KEY_ITEM = "item"; // parent node
	static final String KEY_COMENTARIO = "coment";
	static final String KEY_AUTOR = "user";

	ImageView img;
	Bitmap imagenserver;
	Temperatura webcam = new Temperatura();
	TimerTask news;
	LinearLayout grafica;
	Button recarga;
	Button foto;
	Button comentario;
	Bitmap defecto;
	Runnable runnables;
	SharedPreferences prefss;

	final Context ctx = this;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formato169);
		
		
		// Same preferences file as Formato43; JUser reads the usuario, password and id keys from
		// it.
		prefss = getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);

		foto = (Button) findViewById(R.id.foto);
		grafica = (LinearLayout) findViewById(R.id.grafica);
		img = (ImageView) findViewById(R.id.webcam);
		comentario = (Button) findViewById(R.id.comentario);
		// Decoded once. Shown when no frame comes; only the pre-Honeycomb path passes it to webcam.getImage.
		defecto = BitmapFactory.decodeResource(getResources(),
				R.drawable.webcamoffline);

		foto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// insertImage returns the new entry's URI string, or null when it cannot save; the
				// toast text is chosen from that.
				String guardada = MediaStore.Images.Media.insertImage(getContentResolver(),
						imagenserver, "Foto-Almacilescom", "Imagen Actual");
				Toast.makeText(getApplicationContext(), guardada != null ?
						"Imagen guardada en la Galería." : "No se ha podido guardar la imagen.", Toast.LENGTH_LONG)
						.show();

			}
		});

		comentario.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				JUser juser = new JUser();
				if (juser.UserOnline(prefss)) {

					Intent intent = new Intent(Formato169.this,
							MainComentarios.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent().setClass(
							Formato169.this, Registro.class);
					startActivity(intent);

				}
			}
		});

		// From Honeycomb on, network access on the UI thread throws NetworkOnMainThreadException,
		// so the download goes through an AsyncTask.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new GetImageTask().execute(ActivityPrinciapl.formato169Route);

			grafica.setVisibility(View.VISIBLE);
			isOnline();
		} else {
			imagenserver = webcam.getImage(ActivityPrinciapl.formato169Route, defecto);
			img.setImageBitmap(imagenserver);
			grafica.setVisibility(View.VISIBLE);
			isOnline();

		}

	}

	/**
	 * getActiveNetworkInfo gives null when there is no default network, so both checks are needed
	 * before returning true.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	

	/**
	 * Turns an IOException into a null return, so a caller must test for null before reading.
	 */
	public InputStream getInputStream(URL url) {
		try {
			return url.openConnection().getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	//Clase que obtiene las imagenes de la webcam y las muestra en el ImageView
	class GetImageTask extends AsyncTask<String, int[], Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// The 3000 ms limit applies only to connection setup; no read timeout is set here.
				conn.setConnectTimeout(3000);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream gives null when the data is not an image. An IOException also
				// yields null, so onPostExecute may receive null and show defecto.
				Bitmap imagen = BitmapFactory.decodeStream(is);
				// The disconnect comes after decodeStream has read the whole stream; doing it
				// earlier would cut off the image data.
				conn.disconnect();
				return imagen;
				
			} 
			catch (IOException e) {
				
				return null;
			}
			

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so touching img is allowed; a null result is stored in
			// imagenserver while defecto is displayed.
			imagenserver = result;
			img.setImageBitmap(imagenserver != null ? imagenserver : defecto);
			
		}

	}

}
