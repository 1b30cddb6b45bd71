package com.apps.almaciles;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's credits. It keeps no state.
 */
public class Creditos extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditos);
	}

}
