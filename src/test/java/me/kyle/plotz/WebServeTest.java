package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.schematic.SchematicFormat;

public class WebServeTest {

	/**
	 * JUnit fills this with a new temporary directory for each test, and each test's StandIn is
	 * built on it.
	 */
	@TempDir
	File dir;

	/** Turns the web server on, on a free port of 127.0.0.1. */
	static int enableWebServer(StandIn s) throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket is closed at once so the web server
		// can bind that port itself.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File f = s.file("plugins/Plotz/webserver.yml");
		f.getParentFile().mkdirs();
		// The download address and every request below use this host and port.
		Files.writeString(f.toPath(), "enabled: true\nport: " + port + "\nlog: false\nhost: 127.0.0.1\nmax-connections: 10\n");
		return port;
	}

	private static HttpURLConnection get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are five seconds, so a server that never answers fails the test instead of
		// hanging it.
		c.setConnectTimeout(5000);
		c.setReadTimeout(5000);
		return c;
	}

	/**
	 * J27: the schematic holds the plot's blocks, the address /plot schematic tells downloads it, and
	 * data.json lists it.
	 */
	@Test
	public void schematicDownloadsFromToldAddress() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false);
		int port = enableWebServer(s);
		s.start();
		// run executes the commands in order and returns their output, which is then searched for
		// the download address.
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 STONE",
				"alice /plot schematic");
		try {
			// \S+ takes the address up to the first whitespace after the phrase.
			Matcher m = Pattern.compile("download it at (\\S+)").matcher(out);
			assertTrue(m.find(), out);
			String url = m.group(1);
			// The name 0_0_plotworld is the plot at 0;0 in the world plotworld.
			assertEquals("http://127.0.0.1:" + port + "/schematics/0_0_plotworld.schematic", url);
			HttpURLConnection c = get(url);
			assertEquals(200, c.getResponseCode());
			File schematic = s.file("plugins/Plotz/webserver/schematics/0_0_plotworld.schematic");
			// The stone placed at 10 63 10 stands in the column 9;9 of the clipboard, above the grass.
			CuboidClipboard clipboard = SchematicFormat.MCEDIT.load(schematic);
			String column = "";
			// Collects the non-air ids in the column from bottom to top. With stone as id 1 and
			// grass as id 2, the last two must read "2 1", and the leading space keeps an id such
			// as 12 from matching.
			for (int y = 0; y < clipboard.getHeight(); y++)
				if (clipboard.getPoint(new Vector(9, y, 9)).getId() != 0) column += clipboard.getPoint(new Vector(9, y, 9)).getId() + " ";
			assertTrue(column.endsWith(" 2 1 "), column);
			byte[] file = Files.readAllBytes(schematic.toPath());
			// The body of the earlier 200 response must equal the saved file byte for byte.
			assertArrayEquals(file, c.getInputStream().readAllBytes());
			String json = new String(get("http://127.0.0.1:" + port + "/data.json").getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// The entry must match exactly, with one space after the colon.
			assertTrue(json.contains("\"url\": \"" + url + "\""), json);
		} finally {
			// Stopping in finally frees the server and its port even when an assertion fails.
			s.stop();
		}
	}

	/**
	 * J28: the web server hands out index.html for / (also to a request line without a version) and
	 * closes it after, 404 for a missing file and 403 for a path with "..".
	 */
	@Test
	public void webServerServesIndexAndRefusesMissingAndDotDot() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false);
		int port = enableWebServer(s);
		s.start();
		try {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				socket.setSoTimeout(5000);
				// This request line has no HTTP version, and only the first reply line, the status
				// line, is read.
				socket.getOutputStream().write("GET /\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				assertEquals("HTTP/1.0 200 OK", new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine());
			}
			HttpURLConnection c = get("http://127.0.0.1:" + port + "/");
			assertEquals(200, c.getResponseCode());
			// The exact match means no charset parameter may follow text/html.
			assertEquals("text/html", c.getContentType());
			assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>Plotz schematics</title>"));
			// toRealPath resolves links so the path compares equal to the link targets read from
			// /proc/self/fd.
			Path index = s.file("plugins/Plotz/webserver/index.html").toPath().toRealPath();
			// /proc/self/fd lists this JVM's open descriptors as symbolic links. The check
			// therefore needs a Linux-style procfs, and it sees the server's files only because
			// the server runs in this process.
			try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
				assertEquals(0, fds.filter(fd -> {
					// A descriptor that closes or can't be read during the scan counts as no
					// match.
					try { return Files.readSymbolicLink(fd).equals(index); } catch (IOException e) { return false; }
				}).count(), "index.html left open");
			}
			assertEquals(404, get("http://127.0.0.1:" + port + "/schematics/none.schematic").getResponseCode());
			try (Socket socket = new Socket("127.0.0.1", port)) {
				socket.setSoTimeout(5000);
				// The request is written by hand on a socket so the path reaches the server with
				// its .. segment as it is.
				socket.getOutputStream().write("GET /../config.yml HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
				assertEquals("HTTP/1.0 403 Forbidden", status);
			}
		} finally {
			s.stop();
		}
	}
}
