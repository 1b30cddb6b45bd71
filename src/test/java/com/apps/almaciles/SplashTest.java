/*
 * Runs the splash screen MainActivity, which fetches the webcam routes and the station temperature
 * into MainActivity's static fields and then starts the menu. splash() builds it, waits for it to
 * finish, and checks that the menu was started. With the server running, the fields hold values
 * from the server's data files. With no server, or with a reply the splash rejects, they hold
 * built-in routes and temps becomes "OFF ºC".
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servidores.Servidores;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	static MainActivity splash() throws InterruptedException {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Apoyo.esperar(splash::isFinishing);
		assertEquals(ActivityPrinciapl.class.getName(), Apoyo.abierta(splash));
		return splash;
	}

	@Test
	public void cargaLasRutasYLaTemperaturaYAbreElMenu() throws Exception {
		Servidores.arrancar();
		splash();
		assertEquals("http://203.0.113.41:8101/axis-cgi/jpg/image.cgi", MainActivity.camaraAlmaciles);
		assertEquals("http://203.0.113.42:8102/axis-cgi/jpg/image.cgi", MainActivity.camaraPuebla);
		assertEquals("http://203.0.113.43:8103/snapshot.cgi", MainActivity.camaraSagra);
		assertEquals("http://203.0.113.44:8104/axis-cgi/jpg/image.cgi", MainActivity.camaraBenidorm);
		assertEquals("12.4 ºC", MainActivity.temps);
		assertEquals("Temperatura en Almaciles", MainActivity.mensaje);
	}

	@Test
	public void sinRespuestaOCortaUsaLasRutasPorDefectoYOff() throws Exception {
		// With nothing listening on port 80, every request made by the splash fails.
		Servidores.parar();
		splash();
		assertEquals("http://203.0.113.30:46219/axis-cgi/jpg/image.cgi", MainActivity.camaraAlmaciles);
		assertEquals("http://203.0.113.30:19069/axis-cgi/jpg/image.cgi", MainActivity.camaraBenidorm);
		assertEquals("OFF ºC", MainActivity.temps);

		// A second server on the same address and port answers every path with one short line, so
		// the splash gets a reply that is not a routes list. Port 80 is free here because
		// Servidores was stopped above.
		HttpServer aviso = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		aviso.createContext("/", ex -> {
			byte[] texto = "Clave no válida\n".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, texto.length);
			ex.getResponseBody().write(texto);
			ex.close();
		});
		aviso.start();
		try {
			splash();
		} finally {
			aviso.stop(0);
		}
		// The Puebla route falls back to its built-in value, just as it does with no server.
		assertEquals("http://203.0.113.30:55569/axis-cgi/jpg/image.cgi", MainActivity.camaraPuebla);
	}
}
