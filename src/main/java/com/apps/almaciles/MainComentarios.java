/*
 * Lets a signed-in user write a comment with a title and posts it to a web server along with the
 * account data stored in the "Almacilescom" preferences. The send button's listener checks for a
 * network and for a comment of at least 10 characters, then starts a new SetComment task. That
 * task's doInBackground builds a form POST and returns the response body, or null if it fails.
 * onPostExecute, on the UI thread, shows that body as a toast, clears the comment and closes the
 * activity. The activity and the task share prefss and both EditText fields.
 */
package com.apps.almaciles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MainComentarios extends Activity {
	final Context ctx = this;
	Button enviar;
	EditText texto, titulo;
	/**
	 * Opened in onCreate before the listener is attached, so it is set before any SetComment task
	 * reads account values through it.
	 */
	SharedPreferences prefss;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_comentarios);
        setTitle("Enviar comentario");
        enviar = (Button) findViewById(R.id.botoncomentario);
        texto = (EditText) findViewById(R.id.comentario);
        titulo = (EditText)findViewById(R.id.titulo);
        prefss = getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
        enviar.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v){
        		// When offline, only a toast is shown and no request is started.
        		if(!isOnline()){
        			Toast.makeText(getApplicationContext(), "No se ha podido conectar a internet, intentalo más tarde.", Toast.LENGTH_LONG).show();
        		}else{
        			// This counts the characters currently in the comment field: 9 characters are
        			// rejected and 10 are accepted. The title is not checked.
        			if(texto.length() < 10){
        				Toast.makeText(getApplicationContext(), "No se pueden enviar comentarios con menos de 10 caracteres.", Toast.LENGTH_LONG).show();
        			}else{
        				// Each valid click builds a new task, because an AsyncTask instance can
        				// run only once. Repeated clicks can therefore start several posts.
        				SetComment setcoment = new SetComment();
        				setcoment.execute();
        			}
        		}
        	}
        });
    }
    
    /**
     * Returns true only when an active network exists and reports itself connected. It does not
     * check that the server can be reached.
     */
    public boolean isOnline(){
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null && netInfo.isConnected()) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * The String params are ignored and no int[] progress is ever published. The String result is
     * the server's response body, or null when there is no response.
     */
    class SetComment extends AsyncTask <String, int[], String>{
    	@SuppressLint({ "MissingPermission", "WrongThread" })
		@Override
    	protected String doInBackground(String... arg0){
    		JUser user = new JUser();
    		HttpParams httpParameters = new BasicHttpParams();
    		// Set the timeout in milliseconds until a connection is established.
    		int timeoutConnection = 3000;
    		// Only the connect timeout is set (3000 ms). The read timeout keeps the client
    		// default.
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		HttpClient client = new DefaultHttpClient(httpParameters);
    		client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
    		// peticion post
    		HttpPost post = new HttpPost("http://www.portal-pueblo.example/index.php?option=com_gopdfvm&view=pdf&format=raw&component=tmpl&send=message");
    		// agregar los datos
    		List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    		// The account fields are looked up through JUser's getters on prefss when the task
    		// runs, not when the button is clicked.
    		nameValuePairs.add(new BasicNameValuePair("usuario", user.getUserName(prefss)));
    		nameValuePairs.add(new BasicNameValuePair("password", user.getUserPass(prefss)));
    		nameValuePairs.add(new BasicNameValuePair("id", user.getUserId(prefss)));
    		nameValuePairs.add(new BasicNameValuePair("email", user.getUserEmail(prefss)));
    		nameValuePairs.add(new BasicNameValuePair("nombre", user.getUserNameTotal(prefss)));
    		nameValuePairs.add(new BasicNameValuePair("block", user.getUserBlock(prefss)));
    		// Takes the value of the static ActivityPrinciapl.Codigoarticulo at the moment the
    		// task runs.
    		nameValuePairs.add(new BasicNameValuePair("articulo", ActivityPrinciapl.Codigoarticulo));
    		// The device ID from TelephonyManager is sent under the form key "ip".
    		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    		String IMEI = telephonyManager.getDeviceId();
    		nameValuePairs.add(new BasicNameValuePair("ip", IMEI));
    		// add your data
    		String comentario = texto.getText().toString();
    		// The comment text is read inside doInBackground, then URL-encoded here before the
    		// form entity encodes it again. For example, "a b" becomes "a+b" here and "a%2Bb" in
    		// the body, so the server sees "a+b" after one decoding.
    		String comentarioCodificado;
    		try {
				comentarioCodificado = URLEncoder.encode(comentario, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				comentarioCodificado = null;
			}
    		nameValuePairs.add(new BasicNameValuePair("comentario", comentarioCodificado));
    		// The title goes through only the form entity's encoding.
    		nameValuePairs.add(new BasicNameValuePair("title", titulo.getText().toString()));
    		try {
				// If building the entity fails, the POST is sent with no body.
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		// ejecuta peticion
    		HttpResponse response = null;
    		try {
    			// Any protocol or I/O failure leaves response as null, which is handled just
    			// below.
    			response = client.execute(post);
    		} catch (ClientProtocolException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		if(response == null){
    			return null;
    		}
    		// obtiene contenido de la respuesta
    		HttpEntity entity = response.getEntity();
    		String content = null;
    		try {
    			// The whole body is read whatever the HTTP status, so an error page's text is
    			// returned like a normal reply. A read failure leaves content null.
    			content = EntityUtils.toString(entity);
    		} catch (ParseException e1) {
    			e1.printStackTrace();
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		}
    		
    		return content;
    	}
    	@Override
    	protected void onPostExecute(String result){
    		super.onPostExecute(result);
    		// A null result here means either no response or an unreadable body; both show the
    		// same message.
    		if(result == null){
    			Toast.makeText(getApplicationContext(), "No se ha podido conectar a internet, intentalo más tarde.", Toast.LENGTH_LONG).show();
    			return;
    		}
    		// On success, the server's text is shown, the field is cleared and finish() returns to
    		// the previous screen.
    		Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
    		texto.setText(null);
    		finish();
    	}
    }
}
