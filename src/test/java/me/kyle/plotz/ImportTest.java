package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImportTest {

	@TempDir
	File dir;

	/** A server folder loading PlotMe, with its plots.yml. */
	private StandIn withPlotMe(String plots) throws Exception {
		// standin.yml lists the plugins the test server loads; PlotMe has to be among them for an
		// import.
		Files.writeString(new File(dir, "standin.yml").toPath(),
				"plugins: [PlotzWorld, Vault, WorldEdit, WorldGuard, VoxelSniperRegions, PlotMe, AsyncWorldEdit]\n");
		File f = new File(dir, "plugins/PlotMe/plots.yml");
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), plots);
		// Update notices are off unless a test turns them back on.
		return new StandIn(dir).config("notify-update", false);
	}

	/** J32: PlotMe's plots come over with owner, helpers, denied, comments, biome and auction; listeners come back. */
	@Test
	public void importKeepsPlotFields() throws Exception {
		// PlotMe keys plots as "x;z". "1;1" is checked at 10 63 10 and "2;1" at 50 63 10, so
		// PlotMe's ids are one above Plotz's.
		StandIn s = withPlotMe("plotworld:\n  \"1;1\":\n    owner: steve\n    finished: true\n    biome: DESERT\n    allowed: [alex]\n"
				+ "    denied: [bob]\n    comments:\n    - {player: alex, text: Nice plot}\n"
				+ "  \"2;1\":\n    owner: alex\n    auction: {bidder: steve, bid: 100.0}\n").config("notify-update", true, "version", 1.0).start();
		// wait 1 lets the import end before progress is asked. The second join of op alice checks
		// that the join listener works again.
		String out = s.run("join alex", "join steve", "join bob", "join alice", "op alice", "alice /plot import", "wait 1",
				"alice /plot progress", "alice move 10 63 10", "alice /plot info", "alice /plot comments", "alice move 50 63 10", "alice /plot info",
				"quit alice", "join alice", "stop");
		// The listeners the import took away are back: an op joining afterwards is told of the old config.yml.
		assertTrue(out.contains("[alice] Your configuration file is out of date"), out);
		assertTrue(out.contains("[alice] [Plotz] Imported 2 plots from ") && out.contains("[alice] [Plotz] No import is running."), out);
		assertTrue(out.contains("[alice] Owner: steve") && out.contains("Biome: DESERT") && out.contains("[alice] Helpers: alex,")
				&& out.contains("[alice] Denied: bob,") && out.contains("[alice]   alex: Nice plot"), out);
		assertTrue(out.contains("[alice] Owner: alex") && out.contains("[alice] For sale: true (Auction)"), out);
	}

	/** J32: progress answers while an import runs and stopimport halts it. */
	@Test
	public void stopimportHaltsRunningImport() throws Exception {
		StringBuilder plots = new StringBuilder("plotworld:\n");
		// 3000 plots keep the import running while progress and stopimport follow straight after.
		for (int i = 1; i <= 3000; i++)
			plots.append("  \"").append(i).append(";1\": {owner: steve}\n");
		StandIn s = withPlotMe(plots.toString()).start();
		String out = s.run("join steve", "join alice", "op alice", "alice /plot import", "alice /plot progress",
				"alice /plot stopimport", "wait 1", "stop");
		// How many were done when progress answered is not fixed, only the total of 3000.
		assertTrue(out.matches("(?s).*\\[alice\\] \\[Plotz\\] Imported \\d+ of 3000 plots\\..*"), out);
		assertTrue(out.contains("[alice] [Plotz] Import stopped.") && out.contains("Canceling import..."), out);
	}
}
