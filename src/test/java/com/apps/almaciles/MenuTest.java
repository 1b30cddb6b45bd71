/*
 * Builds the main menu ActivityPrinciapl after setting MainActivity's static temps and mensaje,
 * and checks that both are shown. Each button click starts a screen, which Apoyo.abierta reads
 * back. The Sagra button also sets the static article code, comment URL, news key and 16:9 webcam
 * route that later screens read.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void muestraLaTemperaturaYAbreCadaPantalla() {
		// These static fields are set before the activity is built, because the assertions right
		// after setup expect them on screen.
		MainActivity.temps = "12.4 ºC";
		MainActivity.mensaje = "Temperatura en Almaciles";
		ActivityPrinciapl menu = Robolectric.buildActivity(ActivityPrinciapl.class).setup().get();
		assertEquals("12.4 ºC", ((TextView) menu.findViewById(R.id.temperatura)).getText().toString());
		assertEquals("Temperatura en Almaciles", menu.mensaje.getText().toString());
		assertFalse(menu.registro.isEnabled());

		// One click sets all four static fields checked below, along with starting Formato169.
		menu.lasagra.performClick();
		assertEquals(Formato169.class.getName(), Apoyo.abierta(menu));
		assertEquals("63", ActivityPrinciapl.Codigoarticulo);
		assertEquals("http://www.webcams.example/appmobile/feed/index.php?num=15&feedid=63", ActivityPrinciapl.Urlcomentarios);
		assertEquals("sagra", ActivityPrinciapl.Noticias);
		assertEquals("http://203.0.113.10:81/snapshot.cgi", ActivityPrinciapl.formato169Route);

		menu.creditos.performClick();
		assertEquals(Creditos.class.getName(), Apoyo.abierta(menu));
		menu.eltiempo.performClick();
		assertEquals(eltiempo.class.getName(), Apoyo.abierta(menu));
		menu.radar.performClick();
		assertEquals(radar.class.getName(), Apoyo.abierta(menu));

		// Sending the back key directly makes the menu finish.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
