package com.apps.almaciles;

import static org.junit.Assert.assertEquals;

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
	public void sinRespuestaUsaLasRutasPorDefectoYOff() throws Exception {
		Servidores.parar();
		splash();
		assertEquals("http://203.0.113.30:46219/axis-cgi/jpg/image.cgi", MainActivity.camaraAlmaciles);
		assertEquals("http://203.0.113.30:19069/axis-cgi/jpg/image.cgi", MainActivity.camaraBenidorm);
		assertEquals("OFF ºC", MainActivity.temps);
	}
}
