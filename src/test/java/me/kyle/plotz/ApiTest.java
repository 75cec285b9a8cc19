package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import org.bukkit.Bukkit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ApiTest {

	/**
	 * JUnit gives each test a fresh folder, so no server data carries over between tests.
	 */
	@TempDir
	File dir;

	/** J47: a command fires the preprocess event before it runs and the postprocess event after. */
	@Test
	public void commandFiresPreAndPostEvents() throws Exception {
		StandIn s = new StandIn(dir).start();
		List<String> seen = new ArrayList<>();
		s.listen("api.events.PlotCommandPreprocessEvent", e -> seen.add("pre"));
		s.listen("api.events.PlotCommandPostprocessEvent", e -> seen.add("post"));
		s.listen("api.events.PlotClaimEvent", e -> seen.add("claim"));
		// op alice gives her the claim permission. The claim event must land inside the command,
		// between pre and post.
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "stop");
		assertEquals(List.of("pre", "claim", "post"), seen);
	}

	/** J47: the plots getAllPlots hands out sort by id, so a sorted set keeps each plot once. */
	@Test
	public void apiPlotsSortByIdOnce() throws Exception {
		StandIn s = new StandIn(dir).start();
		// Plot 1:0 is claimed before 0:0, so only the sorting puts 0:0 first.
		s.run("join alice", "op alice", "alice move 50 63 10", "alice /plot claim", "alice move 10 63 10", "alice /plot claim");
		// Reached by name through the plugin's class loader and called by reflection.
		Class<?> api = Bukkit.getPluginManager().getPlugin("Plotz").getClass().getClassLoader().loadClass("me.kyle.plotz.api.Plotz");
		List<?> plots = (List<?>) api.getMethod("getAllPlots", UUID.class, String.class).invoke(null, Bukkit.getPlayer("alice").getUniqueId(), "plotworld");
		TreeSet<Object> sorted = new TreeSet<>(plots);
		// Adding the same plots again must still leave two entries, so compareTo gives 0 for a
		// plot and itself.
		sorted.addAll(plots);
		// x 10 lies in plot 0 and x 50 in plot 1, both at z index 0.
		assertEquals("[0:0, 1:0]", sorted.toString());
		s.stop();
	}
}
