/*
 * Shows the station layout and keeps a reference to its temperature TextView; nothing in this file
 * writes text into it.
 */
package com.apps.almaciles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Estacion extends Activity {
	TextView temperatura;
	TextView presionat;
    @SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estacion);
		temperatura=(TextView)findViewById(R.id.temperatura);
	}

	

}
