/*
 * Calls Temperatura's fetch methods directly, with no activity involved. getNoticias returns the
 * text for a place, or a fixed sentence when the portal is down. getImage decodes a camera frame,
 * or returns the bitmap passed in when that fails. getHTML reads the station value from a page.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidores.Servidores;

@RunWith(RobolectricTestRunner.class)
public class TemperaturaTest {

	@Before
	public void arrancar() throws Exception {
		Servidores.arrancar();
	}

	@Test
	public void noticiasDelPortalYFotoDeLaCamara() {
		Temperatura temperatura = new Temperatura();
		assertEquals("Nieve en la cumbre de La Sagra.\nLa pista forestal sigue abierta.\n", temperatura.getNoticias("sagra"));
		assertEquals("Mercado semanal en Puebla de Don Fadrique el jueves.\n", temperatura.getNoticias("puebla"));
		assertEquals("Bienvenidos a Almaciles.\nConsulta las webcams y el tiempo del pueblo.\n", temperatura.getNoticias("benidorm"));
		// The server's camara method draws every frame 64 pixels wide, so a width of 64 shows the
		// PNG was fetched and decoded.
		assertEquals(64, temperatura.getImage("http://203.0.113.20:46219/axis-cgi/jpg/image.cgi", null).getWidth());
	}

	@Test
	public void sinPortalNiCamaraNiLecturaDaLoDeReserva() throws Exception {
		Servidores.parar();
		Temperatura temperatura = new Temperatura();
		assertEquals("Por el momento no disponemos de contenido", temperatura.getNoticias("almaciles"));
		Bitmap reserva = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// assertSame checks that the very fallback object passed in is returned.
		assertSame(reserva, temperatura.getImage("http://203.0.113.20:46219/axis-cgi/jpg/image.cgi", reserva));
		Path pagina = Files.createTempFile("estacion", ".html");
		// In this local page the line holding s215 has "--" instead of a number, which getHTML
		// reports as "OFF".
		Files.writeString(pagina, "<td id=\"s215\">--</td>\n</tr>\n");
		assertEquals("OFF", temperatura.getHTML(pagina.toUri().toString()));
	}
}
