/*
 * Opens the two webcam screens, Formato169 and Formato43, after setting the static routes in
 * ActivityPrinciapl that they read. It checks the frame shown, saving it to the gallery, and the
 * comment button. fotograma waits until the ImageView holds a bitmap and returns it. guardaLaFoto
 * clicks the save button and checks for an insert into the media store and the success toast. The
 * comment button opens Registro when no login is stored, and MainComentarios once usuario,
 * password and id are stored.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidores.Servidores;

@RunWith(RobolectricTestRunner.class)
public class WebcamTest {

	@Before
	public void arrancar() throws Exception {
		Servidores.arrancar();
	}

	/** The frame shown, once the camera has answered. */
	static Object fotograma(ImageView img) throws InterruptedException {
		// The frame arrives from background work, so the wait idles the main looper for up to 10 s
		// until the view holds a bitmap.
		Apoyo.esperar(() -> img.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) img.getDrawable()).getBitmap();
	}

	static void guardaLaFoto(Activity webcam) {
		webcam.findViewById(R.id.foto).performClick();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(webcam.getContentResolver()).getInsertStatements().get(0).getUri());
		assertEquals("Imagen guardada en la Galería.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formato169MuestraGuardaYLlevaAComentarios() throws Exception {
		// The route is set before the activity is built, because the frame is fetched from it once
		// the screen starts.
		ActivityPrinciapl.formato169Route = "http://203.0.113.20:46219/axis-cgi/jpg/image.cgi";
		Formato169 webcam = Robolectric.buildActivity(Formato169.class).setup().get();
		// The displayed bitmap must be the same object the screen keeps in imagenserver. Its width
		// of 64 matches the server's frames.
		assertSame(webcam.imagenserver, fotograma(webcam.img));
		assertEquals(64, webcam.imagenserver.getWidth());
		guardaLaFoto(webcam);

		webcam.comentario.performClick();
		assertEquals(Registro.class.getName(), Apoyo.abierta(webcam));
		webcam.getSharedPreferences("Almacilescom", Context.MODE_PRIVATE).edit()
				.putString("usuario", "vecino").putString("password", "clave2026").putString("id", "7").commit();
		webcam.comentario.performClick();
		assertEquals(MainComentarios.class.getName(), Apoyo.abierta(webcam));
	}

	@Test
	public void formato43MuestraElFeedYLoRecarga() throws Exception {
		ActivityPrinciapl.formato43Route = "http://203.0.113.10:81/snapshot.cgi";
		ActivityPrinciapl.Urlcomentarios = "http://www.webcams.example/appmobile/feed/index.php?num=15&feedid=44";
		Formato43 webcam = Robolectric.buildActivity(Formato43.class).setup().get();
		assertNotNull(fotograma(webcam.img));
		// The screen loads the comment feed URL into its WebView with JavaScript enabled.
		assertEquals(ActivityPrinciapl.Urlcomentarios, shadowOf(webcam.navegador).getLastLoadedUrl());
		assertTrue(webcam.navegador.getSettings().getJavaScriptEnabled());

		// Loading a blank page first means the check below can only pass if recarga loads the feed
		// again.
		webcam.navegador.loadUrl("about:blank");
		webcam.recarga.performClick();
		assertEquals(ActivityPrinciapl.Urlcomentarios, shadowOf(webcam.navegador).getLastLoadedUrl());
		guardaLaFoto(webcam);
		webcam.comentario.performClick();
		assertEquals(Registro.class.getName(), Apoyo.abierta(webcam));
	}

	@Test
	public void sinCamaraMuestraLaImagenOfflineYNoDiceQueGuarda() throws Exception {
		// With the server stopped, each screen ends up showing its defecto bitmap.
		Servidores.parar();
		ActivityPrinciapl.formato169Route = "http://203.0.113.20:46219/axis-cgi/jpg/image.cgi";
		ActivityPrinciapl.formato43Route = "http://203.0.113.10:81/snapshot.cgi";
		Formato169 formato169 = Robolectric.buildActivity(Formato169.class).setup().get();
		Formato43 formato43 = Robolectric.buildActivity(Formato43.class).setup().get();
		assertSame(formato169.defecto, fotograma(formato169.img));
		assertSame(formato43.defecto, fotograma(formato43.img));
		// Saving while only the defecto bitmap is shown gives the failure toast instead of the
		// success one.
		formato169.foto.performClick();
		assertEquals("No se ha podido guardar la imagen.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		formato43.foto.performClick();
		assertEquals("No se ha podido guardar la imagen.", ShadowToast.getTextOfLatestToast());
	}
}
