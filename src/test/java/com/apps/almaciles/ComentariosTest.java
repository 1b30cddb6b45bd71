/*
 * Drives the comment screen MainComentarios against the HTTP server that Servidores starts, which
 * stores each posted form in Servidores.comentarios under its articulo field. The setup stores a
 * logged-in user in the preferences file and sets ActivityPrinciapl.Codigoarticulo to "63", so
 * every posted comment is filed under key "63". Each test fills the screen's fields and clicks
 * send. It then checks what the server recorded, the toast shown, and whether the activity
 * finished.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidores.Servidores;

@RunWith(RobolectricTestRunner.class)
public class ComentariosTest {

	MainComentarios comentarios;

	@Before
	public void entrar() throws Exception {
		// arrancar returns at once when the server already runs, so calling it before every test
		// is harmless. The clear is needed because comentarios is static and would still hold
		// entries from earlier tests.
		Servidores.arrancar();
		Servidores.comentarios.clear();
		Application telefono = RuntimeEnvironment.getApplication();
		shadowOf(telefono.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		// commit writes the preferences synchronously, so the login is in place before the
		// activity is built below.
		telefono.getSharedPreferences("Almacilescom", Context.MODE_PRIVATE).edit()
				.putString("usuario", "vecino").putString("password", "clave2026").putString("id", "7")
				.putString("email", "vecino@correo.example").putString("name", "Juan Vecino").putString("block", "0").commit();
		// The screen reads this static code, and the server files the comment under it.
		ActivityPrinciapl.Codigoarticulo = "63";
		comentarios = Robolectric.buildActivity(MainComentarios.class).setup().get();
	}

	@Test
	public void enviaElComentarioAlPortalYMuestraSuRespuesta() throws Exception {
		comentarios.titulo.setText("Nieve");
		comentarios.texto.setText("¡Qué nevada tan bonita & fría!");
		comentarios.enviar.performClick();
		// The send runs in the background, so the test waits, for up to 10 s, until the activity
		// is finishing.
		Apoyo.esperar(comentarios::isFinishing);

		// get(0) expects exactly this one comment under "63". The server URL-decodes comentario
		// once more, so the ampersand and the accented letters must come back unchanged.
		Map<String, String> recibido = Servidores.comentarios.get("63").get(0);
		assertEquals("vecino", recibido.get("usuario"));
		assertEquals("356938035643809", recibido.get("ip"));
		assertEquals("¡Qué nevada tan bonita & fría!", recibido.get("comentario"));
		assertEquals("Nieve", recibido.get("title"));
		// The server builds this reply from the form's nombre field, which here carries the name
		// stored in the preferences.
		assertEquals("Gracias Juan Vecino, tu comentario se ha publicado.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinImeiSeEnviaYSinPortalSeConservaElComentario() throws Exception {
		// With no device id, the ip field is sent as an empty string, as the assertion below
		// checks.
		shadowOf(comentarios.getSystemService(TelephonyManager.class)).setDeviceId(null);
		comentarios.texto.setText("Un comentario desde una tableta");
		comentarios.enviar.performClick();
		Apoyo.esperar(comentarios::isFinishing);
		assertEquals("", Servidores.comentarios.get("63").get(0).get("ip"));

		// A fresh activity is needed because the first one has finished.
		comentarios = Robolectric.buildActivity(MainComentarios.class).setup().get();
		// With the server stopped the send cannot connect. ShadowToast.reset clears the earlier
		// toast, so the wait below ends only on the new one.
		Servidores.parar();
		ShadowToast.reset();
		comentarios.texto.setText("Un comentario sin portal");
		comentarios.enviar.performClick();
		Apoyo.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No se ha podido conectar a internet, intentalo más tarde.", ShadowToast.getTextOfLatestToast());
		// On a failed send the text is kept and the screen stays open.
		assertEquals("Un comentario sin portal", comentarios.texto.getText().toString());
		assertFalse(comentarios.isFinishing());
	}

	@Test
	public void comentarioCortoOSinConexionNoSeEnvia() {
		// "Muy bien" has 8 characters, under the 10-character minimum the toast names.
		comentarios.texto.setText("Muy bien");
		comentarios.enviar.performClick();
		assertEquals("No se pueden enviar comentarios con menos de 10 caracteres.", ShadowToast.getTextOfLatestToast());

		// A null active network makes the screen report no connection, and nothing reaches the
		// server, so comentarios stays empty.
		shadowOf(comentarios.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		comentarios.texto.setText("Un comentario largo");
		comentarios.enviar.performClick();
		assertEquals("No se ha podido conectar a internet, intentalo más tarde.", ShadowToast.getTextOfLatestToast());
		assertTrue(Servidores.comentarios.isEmpty());
		assertFalse(comentarios.isFinishing());
	}
}
