package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PvpTest {

	@TempDir
	File dir;

	/** J23: with /plot pvp on, players hit each other on that plot; off, and on a road, the hit is cancelled. */
	@Test
	public void pvpTogglesFightingOnPlotAndRoadsStayPeaceful() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "op alice", "alice move 10 63 10", "bob move 12 63 12",
				"alice /plot claim", "alice hit bob", "alice /plot pvp", "alice hit bob", "bob move 35 63 12", "alice hit bob", "stop");
		int off = out.indexOf("alice hit bob: cancelled");
		int on = out.indexOf("alice hit bob: done");
		assertTrue(off >= 0 && on > off, out);
		assertTrue(out.indexOf("alice hit bob: cancelled", on) > on, out);
	}
}
