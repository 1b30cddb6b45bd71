/*
 * Stand-in for the servers the app talks to, which can't be had here: the village portal
 * (www.portal-pueblo.example), the weather station (203.0.113.20:8092) and the webcams. One JDK
 * HttpServer on 127.0.0.1:80, started by the tests and the start, routes by the Host header and the
 * path; pom.xml's proxy and hosts-file settings bring the app's own URLs here. Its data are the
 * files in stubs/datos.
 */
package servidores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class Servidores {

	static final String PORTAL = "www.portal-pueblo.example";
	static final Path DATOS = Paths.get("stubs", "datos");
	static HttpServer servidor;

	/** The comments the portal keeps, by articulo: the form's fields, comentario decoded. */
	public static final Map<String, List<Map<String, String>>> comentarios = new ConcurrentHashMap<>();

	public static synchronized void arrancar() throws IOException {
		if (servidor != null)
			return;
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		servidor.createContext("/", Servidores::atender);
		servidor.setExecutor(Executors.newCachedThreadPool());
		servidor.start();
	}

	public static synchronized void parar() {
		if (servidor != null) {
			servidor.stop(0);
			servidor = null;
		}
	}

	static void atender(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String ruta = ex.getRequestURI().getPath();
		String tipo = "text/html; charset=UTF-8";
		byte[] cuerpo;
		if (host.equals(PORTAL)) {
			cuerpo = portal(ruta, ex);
		} else if (ruta.equals("/index_m.asp")) {
			cuerpo = estacion();
		} else if (ruta.equals("/axis-cgi/jpg/image.cgi") || ruta.equals("/snapshot.cgi")) {
			cuerpo = camara(ex.getRequestHeaders().getFirst("Host"));
			tipo = "image/png";
		} else {
			cuerpo = null;
		}
		ex.getResponseHeaders().set("Content-Type", tipo);
		if (cuerpo == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(cuerpo);
		}
	}

	static byte[] portal(String ruta, HttpExchange ex) throws IOException {
		if (ruta.equals("/appmobile/webcams.php"))
			return Files.readAllBytes(DATOS.resolve("webcams.txt"));
		if (ruta.equals("/appmobile/mensaje.php"))
			return Files.readAllBytes(DATOS.resolve("noticias/mensaje.txt"));
		if (ruta.matches("/appmobile/noticias/(sagra|puebla|almaciles)\\.php"))
			return Files.readAllBytes(DATOS.resolve("noticias/" + ruta.substring(20).replace(".php", ".txt")));
		if (!ruta.equals("/index.php") || !ex.getRequestMethod().equals("POST"))
			return null;
		Map<String, String> consulta = campos(ex.getRequestURI().getRawQuery());
		Map<String, String> form = campos(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String[] usuario = usuario(form.get("usuario"), form.get("password"));
		String respuesta;
		if ("message".equals(consulta.get("send"))) {
			if (usuario == null || !usuario[2].startsWith(form.get("id") + "-")) {
				respuesta = "Usuario no válido, inicia sesión de nuevo.";
			} else {
				// the app encodes the comment once more than the form does
				form.put("comentario", URLDecoder.decode(form.get("comentario"), StandardCharsets.UTF_8));
				comentarios.computeIfAbsent(form.get("articulo"), k -> new CopyOnWriteArrayList<>()).add(form);
				respuesta = "Gracias " + form.get("nombre") + ", tu comentario se ha publicado.";
			}
		} else {
			respuesta = usuario == null ? "NULL" : usuario[2];
		}
		return respuesta.getBytes(StandardCharsets.UTF_8);
	}

	/** The users file's line for that pair, split at its tabs, or null. */
	static String[] usuario(String nombre, String clave) throws IOException {
		for (String linea : Files.readAllLines(DATOS.resolve("usuarios.txt"), StandardCharsets.UTF_8)) {
			String[] partes = linea.split("\t");
			if (partes.length == 3 && partes[0].equals(nombre) && partes[1].equals(clave))
				return partes;
		}
		return null;
	}

	static Map<String, String> campos(String texto) {
		Map<String, String> campos = new HashMap<>();
		if (texto == null || texto.isEmpty())
			return campos;
		for (String par : texto.split("&")) {
			int igual = par.indexOf('=');
			String clave = igual < 0 ? par : par.substring(0, igual);
			String valor = igual < 0 ? "" : par.substring(igual + 1);
			campos.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
		}
		return campos;
	}

	/** The station's page: the value sits on the line holding s215, and another line follows. */
	static byte[] estacion() throws IOException {
		String valor = new String(Files.readAllBytes(DATOS.resolve("estacion.txt")), StandardCharsets.UTF_8).trim();
		String pagina = "<html><body><table>\n"
				+ "<tr><td>Temperatura</td><td id=\"s215\">" + valor + "&nbsp;ºC</td></tr>\n"
				+ "</table></body></html>\n";
		return pagina.getBytes(StandardCharsets.UTF_8);
	}

	/** A frame of one plain colour, which the camera's address picks. */
	static byte[] camara(String direccion) throws IOException {
		BufferedImage imagen = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
		int color = Color.HSBtoRGB((direccion.hashCode() & 0xff) / 255f, 0.7f, 0.8f);
		for (int y = 0; y < imagen.getHeight(); y++)
			for (int x = 0; x < imagen.getWidth(); x++)
				imagen.setRGB(x, y, color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", png);
		return png.toByteArray();
	}
}
