/*
 * Handles signing in and out against the web server, keeping the account in the "Almacilescom"
 * preferences. onCreate checks whether usuario, password and id are stored and sets the login
 * flag. That flag locks the input fields and turns the session button into a log-out button;
 * without it, the button logs in. Logging out removes three keys and opens ActivityPrinciapl.
 * Logging in runs GetUser, which posts the typed credentials. If the reply has at least four
 * dash-separated parts, GetUser stores id, email, name and block and switches the screen to the
 * signed-in state. The click listener and the task's onPostExecute share the login field and the
 * views.
 */
package com.apps.almaciles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class Registro extends Activity {

	Button botonRegistro, sesion;
	EditText username, pass;
	TextView cabecera;
	/**
	 * Tracks whether credentials are stored. It is set in onCreate, cleared on log-out and set
	 * again by a successful GetUser.
	 */
	boolean login = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registro);
		
		botonRegistro = (Button) findViewById(R.id.botonregistro);
        sesion = (Button) findViewById(R.id.sesion);
        username = (EditText) findViewById(R.id.username);
        pass = (EditText) findViewById(R.id.password);
        cabecera = (TextView) findViewById(R.id.TextView01);
        
        SharedPreferences prefss = getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
        JUser user = new JUser();
        user.UserOnline(prefss);
        botonRegistro.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v){
        		// Opens the registration page with ACTION_VIEW, which hands it to whatever app
        		// handles web links.
        		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal-pueblo.example/register"));
        		startActivity(i);
        	}
        });
        
        final SharedPreferences prefs = getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
        // The string "null" is the default returned for any missing key.
        String user2 = prefs.getString("usuario", "null");
        String pass2 = prefs.getString("password", "null");
        String id = prefs.getString("id", "null");
        
        // This compares references, not content. A missing key returns the very "null" literal
        // passed as the default, which is the same interned object as the literal here. So a
        // missing usuario, password or id makes login false.
        if(user2 != "null" && pass2 != "null" && id != "null"){
        	login = true;
        }else{
        	login = false;
        }
        
        if(login == true){
        	username.setEnabled(false);
        	pass.setEnabled(false);
        	sesion.setText("Cerrar Sesión");
        }else{
        	username.setEnabled(true);
        	pass.setEnabled(true);
        	sesion.setText("Iniciar Sesión");
        }
        
        sesion.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v){
        		// Both signing in and signing out require an active network.
        		if(!isOnline()){
        			Toast.makeText(getApplicationContext(), "No se ha podido conectar a internet, intentelo más tarde.", Toast.LENGTH_LONG).show();
        		}else{
        			if(login == true){
        				//eliminar shared preferences
        				prefs.edit().remove("usuario").commit();
        				// Only usuario, password and id are removed, each with its own commit;
        				// email, name and block stay stored. Because id is gone, the next onCreate
        				// reports logged out.
        				prefs.edit().remove("password").commit();
        				prefs.edit().remove("id").commit();
        				login = false;
        				username.setEnabled(true);
        				pass.setEnabled(true);
        				sesion.setText("Iniciar Sesión");
        				// After logging out, the main activity is started; this screen stays in
        				// the back stack.
        				Intent volver = new Intent().setClass(Registro.this, ActivityPrinciapl.class);
        				startActivity(volver);
        			}else{
        				// iniciar sesion
        				if(username.length() < 2 || pass.length() < 2){
                			// Rejects either field if it is shorter than 2 characters: "a" fails
                			// and "ab" passes.
                			Toast.makeText(getApplicationContext(), "Debe introducir un usuario ó contraseña correcta.", Toast.LENGTH_LONG).show();
                		}else{
                			// This catch only sees exceptions raised while starting the task.
                			// Network errors happen later in doInBackground and surface as a null
                			// result.
                			try{
                				GetUser user = new GetUser();
                				user.execute();
                			}catch(Exception e){
                				Toast.makeText(getApplicationContext(), "No se ha podio conectar, intentalo de nuevo más tarde.", Toast.LENGTH_LONG).show();
                			}    			
                		}
                		
        			}
        		}
        	}
        });
	}
	
	public boolean isOnline(){
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null && netInfo.isConnected()) {
    		return true;
    	}else{
    		return false;
    	}
    }
	
	class GetUser extends AsyncTask <String, int[], String>{
		@Override
		protected String doInBackground(String... arg0){
			HttpParams httpParameters = new BasicHttpParams();
    		// Set the timeout in milliseconds until a connection is established.
    		int timeoutConnection = 3000;
    		// Only the connect timeout is set (3000 ms); reads use the client default.
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		HttpClient client = new DefaultHttpClient(httpParameters);
    		client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
	        // peticion post
	        HttpPost post = new HttpPost("http://www.portal-pueblo.example/index.php?option=com_gopdfvm&view=pdf&component=tmpl&format=raw&user="+Uri.encode(username.getText().toString())+"&pass="+Uri.encode(pass.getText().toString())+"");
	        // agregar los datos
	        List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        // The typed name and password are sent twice: in the URL's query string, encoded with
	        // Uri.encode (a space becomes %20), and here in the form body.
	        nameValuePairs.add(new BasicNameValuePair("usuario", username.getText().toString()));
	        nameValuePairs.add(new BasicNameValuePair("password", pass.getText().toString()));
	        try {
	            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	
	        // ejecuta peticion
	        HttpResponse response = null;
	        // A failure leaves response null, and onPostExecute reports that as a connection
	        // problem.
	        try {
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
	            // The body is read whatever the HTTP status; a read error leaves content null.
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
			if(result == null || (result.indexOf("NULL") == -1 && result.split("-").length < 4)){
				Toast.makeText(getApplicationContext(), "No se ha podio conectar, intentalo de nuevo más tarde.", Toast.LENGTH_LONG).show();
			}else if(result.indexOf("NULL") != -1){
				Toast.makeText(getApplicationContext(), "El usuario ó la contraseña no son correctos.", Toast.LENGTH_LONG).show();
				// Empties both fields so the user can retry.
				username.setText(null);
				pass.setText(null);
				username.hasFocus();
			}else{
				SharedPreferences prefss = getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
				// Only parts 0 to 3 are used, as id, email, name and block; any further parts are
				// ignored.
				String [] datos = result.split("-");
				
				Toast.makeText(getApplicationContext(), "Hola "+username.getText()+", bienvenido a portal-pueblo.example", Toast.LENGTH_LONG).show();
				// guardar los datos en las SharedPreferences
				SharedPreferences.Editor editor = prefss.edit();
				// The typed name and password are stored as entered, and onCreate later uses them
				// to detect a session.
				editor.putString("usuario", username.getText().toString());
				editor.putString("password", pass.getText().toString());
				editor.putString("id", datos[0]);
				editor.putString("email", datos[1]);
				editor.putString("name", datos[2]);
				editor.putString("block", datos[3]);
				// commit() writes synchronously, so the values are saved before ActivityPrinciapl
				// starts.
				editor.commit();
				username.setEnabled(false);
	        	pass.setEnabled(false);
	        	sesion.setText("Cerrar Sesión");
	        	// With login set to true, the next tap on the session button logs out.
	        	login = true;
				Intent volver = new Intent().setClass(Registro.this, ActivityPrinciapl.class);
				startActivity(volver);
			}
		}
	}
	
}
