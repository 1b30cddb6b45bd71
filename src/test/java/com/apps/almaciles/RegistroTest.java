/*
 * Drives the login screen Registro against the portal served by Servidores. abrir builds the
 * screen and keeps its preferences file. entrar fills the user and password fields, clicks the
 * session button and waits until any toast exists, so a leftover toast would end that wait at
 * once; ShadowToast.reset clears it between calls. The tests check the toast, the stored
 * preferences and whether the menu was started.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidores.Servidores;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

	Registro registro;
	SharedPreferences prefs;

	@Before
	public void arrancar() throws Exception {
		Servidores.arrancar();
	}

	void abrir() {
		registro = Robolectric.buildActivity(Registro.class).setup().get();
		// The preferences are taken from the built activity, so they are the same file the screen
		// writes.
		prefs = registro.getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
	}

	void entrar(String usuario, String clave) throws InterruptedException {
		registro.username.setText(usuario);
		registro.pass.setText(clave);
		registro.sesion.performClick();
		// The login request runs in the background, so the wait idles the main looper for up to 10
		// s until a toast appears.
		Apoyo.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void iniciaSesionGuardaLosDatosYAbreElMenu() throws Exception {
		abrir();
		entrar("vecino", "clave2026");
		assertEquals("Hola vecino, bienvenido a portal-pueblo.example", ShadowToast.getTextOfLatestToast());
		assertEquals("vecino", prefs.getString("usuario", null));
		assertEquals("clave2026", prefs.getString("password", null));
		// The id, email, name and block values come from the portal's reply for this user.
		assertEquals("7", prefs.getString("id", null));
		assertEquals("vecino@correo.example", prefs.getString("email", null));
		assertEquals("Juan Vecino", prefs.getString("name", null));
		assertEquals("0", prefs.getString("block", null));
		assertEquals(ActivityPrinciapl.class.getName(), Apoyo.abierta(registro));
		// With a session open, the same button logs out and removes id.
		registro.sesion.performClick();
		assertFalse(prefs.contains("id"));
	}

	@Test
	public void sinPortalORespuestaNoValidaAvisaSinEntrar() throws Exception {
		abrir();
		// Stopping after abrir lets the screen build normally, while the login request then fails
		// to connect.
		Servidores.parar();
		entrar("vecino", "clave2026");
		assertEquals("No se ha podio conectar, intentalo de nuevo más tarde.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Calls the task's result handler directly with a reply that is neither "NULL" nor a user
		// record. It is treated like a failed connection: same toast, nothing stored, no screen
		// started.
		registro.new GetUser().onPostExecute("Servicio no disponible");
		assertEquals("No se ha podio conectar, intentalo de nuevo más tarde.", ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString("id", null));
		assertNull(shadowOf(registro).getNextStartedActivity());
	}

	@Test
	public void datosIncorrectosOCortosAvisanSinEntrar() throws Exception {
		abrir();
		// A wrong password makes the portal answer "NULL". The screen then shows the mismatch
		// toast and empties both fields.
		entrar("vecino", "otraclave");
		assertEquals("El usuario ó la contraseña no son correctos.", ShadowToast.getTextOfLatestToast());
		assertEquals("", registro.username.getText().toString());
		assertEquals("", registro.pass.getText().toString());

		ShadowToast.reset();
		// A one-character user name gets a different toast, and no login is stored or screen
		// opened.
		entrar("v", "clave2026");
		assertEquals("Debe introducir un usuario ó contraseña correcta.", ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString("id", null));
		assertNull(shadowOf(registro).getNextStartedActivity());
	}

	@Test
	public void cerrarSesionBorraElLoginYAbreElMenu() throws Exception {
		// The login is stored before the screen is built, so it opens logged in: the button reads
		// as log out and the user field is disabled.
		RuntimeEnvironment.getApplication().getSharedPreferences("Almacilescom", Context.MODE_PRIVATE).edit().putString("usuario", "vecino").putString("password", "clave2026").putString("id", "7").commit();
		abrir();
		assertEquals("Cerrar Sesión", registro.sesion.getText().toString());
		assertFalse(registro.username.isEnabled());
		registro.sesion.performClick();
		// Logging out removes all three keys and opens the menu. The entrar call below shows that
		// a fresh login then works again.
		assertFalse(prefs.contains("usuario") || prefs.contains("password") || prefs.contains("id"));
		assertEquals(ActivityPrinciapl.class.getName(), Apoyo.abierta(registro));
		entrar("vecino", "clave2026");
		assertEquals("7", prefs.getString("id", null));
	}

	@Test
	public void sinConexionAvisaYRegistrarseAbreLaWeb() {
		abrir();
		// With no network the screen shows its own no-internet toast, which is spelled differently
		// from the failed-connection toast.
		shadowOf(registro.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		registro.username.setText("vecino");
		registro.pass.setText("clave2026");
		registro.sesion.performClick();
		assertEquals("No se ha podido conectar a internet, intentelo más tarde.", ShadowToast.getTextOfLatestToast());

		// The register button starts an ACTION_VIEW intent for the portal's register page, which
		// goes to whatever app handles web links.
		registro.botonRegistro.performClick();
		Intent web = shadowOf(registro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.portal-pueblo.example/register", web.getDataString());
	}
}
