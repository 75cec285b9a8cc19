package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ApiTest {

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
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "stop");
		assertEquals(List.of("pre", "claim", "post"), seen);
	}
}
