/*
 * Opens, one at a time, screens that make no request to the Servidores server and checks what they
 * show or load. For the WebView screens, ShadowWebView records the last URL or HTML handed to the
 * view, so the loads can be read back without a network. sinConexion removes the active network,
 * so screens built afterwards take their offline branch and load a warning page instead.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

/** The screens that need no server: Creditos, eltiempo, radar, Estacion and CargaClientes. */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	/**
	 * The network is cleared on the application's ConnectivityManager, so only screens built after
	 * the call see it.
	 */
	static void sinConexion() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void creditosMuestraLaAppYElEstudio() {
		Creditos creditos = Robolectric.buildActivity(Creditos.class).setup().get();
		// The first child of android.R.id.content is the layout's root. Each of its children is
		// cast to TextView, so the layout holding any other kind of view would make the cast fail.
		ViewGroup textos = (ViewGroup) ((ViewGroup) creditos.findViewById(android.R.id.content)).getChildAt(0);
		String visto = "";
		for (int i = 0; i < textos.getChildCount(); i++)
			visto += ((TextView) textos.getChildAt(i)).getText() + "\n";
		// Passing visto as the message prints all the collected text when the check fails.
		assertTrue(visto, visto.startsWith("Almaciles\n"));
		assertTrue(visto, visto.contains("www.estudio-web.example"));
	}

	@Test
	public void eltiempoCargaLasPaginasYSigueElProgreso() {
		eltiempo pantalla = Robolectric.buildActivity(eltiempo.class).setup().get();
		ShadowWebView web = shadowOf(pantalla.eltiempo);
		assertEquals("https://www.eltiempo.es/almaciles.html", web.getLastLoadedUrl());
		// Each button replaces the page, and getLastLoadedUrl shows only the latest load.
		pantalla.puebla.performClick();
		assertEquals("https://www.eltiempo.es/puebla-de-don-fadrique.html", web.getLastLoadedUrl());
		pantalla.sagra.performClick();
		assertEquals("https://meteoexploration.com/forecasts/La-Sagra/?lang=es", web.getLastLoadedUrl());

		// The WebChromeClient is called directly with progress values. At 40 the bar shows the
		// value and stays visible; at 100 it becomes GONE.
		web.getWebChromeClient().onProgressChanged(pantalla.eltiempo, 40);
		assertEquals(40, pantalla.progress.getProgress());
		assertEquals(View.VISIBLE, pantalla.progress.getVisibility());
		web.getWebChromeClient().onProgressChanged(pantalla.eltiempo, 100);
		assertEquals(View.GONE, pantalla.progress.getVisibility());
	}

	@Test
	public void eltiempoSinConexionMuestraElAviso() {
		sinConexion();
		eltiempo pantalla = Robolectric.buildActivity(eltiempo.class).setup().get();
		// Offline, the screen hands HTML to loadDataWithBaseURL instead of loading a URL, so the
		// check reads that call's data.
		assertTrue(shadowOf(pantalla.eltiempo).getLastLoadDataWithBaseURL().data
				.contains("No se ha podido conectar a internet"));
	}

	@Test
	public void radarCargaElRadarOAvisaSinConexion() {
		radar pantalla = Robolectric.buildActivity(radar.class).setup().get();
		assertEquals("http://www.radar-tiempo.example/radarmurcia/", shadowOf(pantalla.radar).getLastLoadedUrl());

		sinConexion();
		// A second radar built after sinConexion shows the warning, while the first, built with a
		// network, loaded the radar page.
		WebView sinRed = Robolectric.buildActivity(radar.class).setup().get().radar;
		assertTrue(shadowOf(sinRed).getLastLoadDataWithBaseURL().data.contains("No se ha podido conectar a internet"));
	}

	@Test
	public void estacionMuestraSuTemperatura() {
		Estacion estacion = Robolectric.buildActivity(Estacion.class).setup().get();
		assertNotNull(estacion.temperatura);
		// The field must be the very view behind the layout's temperatura id.
		assertEquals(estacion.temperatura, estacion.findViewById(R.id.temperatura));
	}

	@Test
	public void cargaClientesMuestraSuMenu() {
		CargaClientes pantalla = Robolectric.buildActivity(CargaClientes.class).setup().get();
		// RoboMenu gives the activity a menu to inflate into. onCreateOptionsMenu must return true
		// for the menu to be shown.
		Menu menu = new RoboMenu(pantalla);
		assertTrue(pantalla.onCreateOptionsMenu(menu));
		assertEquals("Ajustes", menu.findItem(R.id.ajustes).getTitle().toString());
	}
}
