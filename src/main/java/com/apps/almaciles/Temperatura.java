/*
 * Helper with blocking network reads: scraping a temperature from an HTML page, downloading a
 * bitmap, fetching a news text for a place, listing webcam lines, and returning a fixed label.
 * Each network method catches IOException and returns a fallback instead of throwing. Since
 * Android rejects network access on the main thread, callers must run these methods off the UI
 * thread.
 */
package com.apps.almaciles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Temperatura {
	/**
	 * Although it declares IOException, this method catches it. A malformed URL, which is also an
	 * IOException, likewise yields "OFF".
	 */
	public String getHTML(String urlToRead) throws IOException {
		try{
			String content = "OFF";
		    URL urla = new URL(urlToRead);
		    URLConnection conn = urla.openConnection(); 
		    conn.setConnectTimeout(4000);
		    conn.connect();
	        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        String inputLine = "";
	        String temperatura = "";
	        // se examina siempre la linea anterior a la recien leida
	        while ((inputLine = rd.readLine()) != null){
		        // Each line is tested only once the next line has been read, so the last line of
		        // the page is never examined. The value starts 6 characters after "s215" and ends
		        // at the next "&nbsp;". For example, in id="s215">21.5&nbsp;C it skips s215"> and
		        // returns "21.5". If several lines match, the last one wins.
		        if(temperatura.indexOf("s215") > -1){
		        	int inicio = temperatura.indexOf("s215");
		        	int fin = temperatura.indexOf("&nbsp;", inicio+4+2);
		        	// When a marker line has no "&nbsp;" after it, content keeps its previous
		        	// value.
		        	if(fin > -1)
		        		content = temperatura.substring(inicio+4+2, fin);
		        }
		        temperatura = inputLine;
	        }
	        rd.close();
		return content;
		}catch(IOException e){
			return "OFF";
		}
	}
	
	/**
	 * On an I/O failure, the imagen passed in is returned unchanged. If the data cannot be
	 * decoded, BitmapFactory returns null, and that null is returned.
	 */
	public Bitmap getImage(String url, Bitmap imagen){
		try{
			URL urla = new URL(url);
		    HttpURLConnection conn = (HttpURLConnection) urla.openConnection();
		    conn.setConnectTimeout(3000);
		    conn.connect();
		    Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
		    conn.disconnect();
		    return bitmap;
		}catch(IOException e){
			return imagen;
		}
	}
	public String getNoticias(String localidad){
		String enlace = "mensaje.php";
		// == compares references, so only the interned literals "sagra", "puebla" and "almaciles"
		// match. A string built at runtime with the same text falls back to mensaje.php.
		if(localidad == "sagra")
			enlace = "noticias/sagra.php";
		else if(localidad == "puebla")
			enlace = "noticias/puebla.php";
		else if(localidad == "almaciles")
			enlace = "noticias/almaciles.php";
		// Donde se almacena el texto
	    String noticiasprovi = "";
		try{
		    // The URL is built from the chosen page plus a clave query parameter.
		    URL url = new URL("http://www.portal-pueblo.example/appmobile/"+enlace+"?clave=CLAVE_PLACEHOLDER");
		    URLConnection conexion = url.openConnection();
		    conexion.setConnectTimeout(4000);
		    conexion.connect();
		    // Para leer bien el html.
		    InputStreamReader lector  = new InputStreamReader (conexion.getInputStream());
		    BufferedReader  entrada = new BufferedReader (lector);

		    String linea = "";
		    
		    while(null != (linea = entrada.readLine())) {
		    	// Each line is re-joined with "\n", so a non-empty result always ends in a
		    	// newline.
		    	noticiasprovi += linea+"\n";
		    }
		    entrada.close();
		}catch(IOException e){
			// Any text read before a failure is discarded in favour of this message.
			noticiasprovi = "Por el momento no disponemos de contenido";
		}
	    return noticiasprovi;
	}
	public ArrayList<String> camaras() {  
        // Donde se almacena las camaras
        ArrayList<String> camaras = new ArrayList<String>();
        try{
		    URL url = new URL("http://www.portal-pueblo.example/appmobile/webcams.php?clave=CLAVE_PLACEHOLDER");
		    URLConnection conexion = url.openConnection();
		    conexion.setConnectTimeout(4000);
		    conexion.connect();
		    // Para leer bien el html.
		    InputStreamReader lector  = new InputStreamReader (conexion.getInputStream());
		    BufferedReader  entrada = new BufferedReader (lector);
		    
		    String linea = null;
		    
		    // Each line of the reply becomes one list entry. A failure returns the lines read so
		    // far, or an empty list if the connection never opened.
		    while(null != (linea = entrada.readLine())) {
            	camaras.add(linea);
		    }
		    entrada.close();
        }catch(IOException e){
        }
        return camaras;
    }
	public String getMensaje(){
		return "Temperatura en Almaciles";
	}

}
