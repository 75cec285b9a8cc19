package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.schematic.SchematicFormat;

public class WebTest {

	@TempDir
	File dir;

	/** Turns the web server on, on a free port of 127.0.0.1. */
	static int enableWebServer(StandIn s) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File f = s.file("plugins/Plotz/webserver.yml");
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), "enabled: true\nport: " + port + "\nlog: false\nhost: 127.0.0.1\nmax-connections: 10\n");
		return port;
	}

	/** J27: the schematic of a plot holds its blocks and is listed in data.json. */
	@Test
	public void schematicHoldsPlotBlocks() throws Exception {
		StandIn s = new StandIn(dir);
		enableWebServer(s);
		s.start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 STONE",
				"alice /plot schematic", "stop");
		File schematic = s.file("plugins/Plotz/webserver/schematics/0_0_plotworld.schematic");
		assertTrue(schematic.isFile(), out);
		CuboidClipboard c = SchematicFormat.MCEDIT.load(schematic);
		// The stone placed at 10 63 10 stands in the column 9;9 of the clipboard, above the grass.
		String column = "";
		for (int y = 0; y < c.getHeight(); y++)
			if (c.getPoint(new Vector(9, y, 9)).getId() != 0) column += c.getPoint(new Vector(9, y, 9)).getId() + " ";
		assertTrue(column.endsWith(" 2 1 "), column);
		assertTrue(Files.readString(s.file("plugins/Plotz/webserver/data.json").toPath()).contains("0_0_plotworld"), out);
	}
}
