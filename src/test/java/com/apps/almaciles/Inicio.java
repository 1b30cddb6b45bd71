package com.apps.almaciles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidores.Servidores;

/**
 * The start (README): Robolectric is the phone. Starts the stand-ins, launches the launcher activity,
 * waits out the splash, opens the screen it asks for and prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	static Activity abrir(Intent intent) throws Exception {
		Class<? extends Activity> pantalla = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	@Test
	public void arrancar() throws Exception {
		Servidores.arrancar();
		Application telefono = RuntimeEnvironment.getApplication();
		shadowOf(telefono.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		Activity splash = abrir(telefono.getPackageManager().getLaunchIntentForPackage(telefono.getPackageName()));
		Apoyo.esperar(splash::isFinishing);
		Activity menu = abrir(shadowOf(splash).getNextStartedActivity());
		System.out.println(((TextView) menu.findViewById(R.id.mensaje)).getText() + ": "
				+ ((TextView) menu.findViewById(R.id.temperatura)).getText());
		Servidores.parar();
	}
}
