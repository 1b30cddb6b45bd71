package com.apps.almaciles;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Only shows a layout and an action bar menu. It keeps no state.
 */
public class CargaClientes extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carga_clientes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.carga_clientes, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}
}
