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
		// The first hit comes before /plot pvp and must be cancelled; the hit after the toggle
		// must land.
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "op alice", "alice move 10 63 10", "bob move 12 63 12",
				"alice /plot claim", "alice hit bob", "alice /plot pvp", "alice hit bob", "bob move 35 63 12", "alice hit bob", "stop");
		int off = out.indexOf("alice hit bob: cancelled");
		int on = out.indexOf("alice hit bob: done");
		assertTrue(off >= 0 && on > off, out);
		// Searching from the landed hit skips the first cancel, so only the hit after bob moves to
		// 35 63 12 counts.
		assertTrue(out.indexOf("alice hit bob: cancelled", on) > on, out);
	}

	/** J23: with unadd-pvp-on-plots on, a plot without its own setting allows fighting until the first /plot pvp turns it off. */
	@Test
	public void pvpToggleStartsFromWorldDefault() throws Exception {
		StandIn s = new StandIn(dir).config("worlds.plotworld.unadd-pvp-on-plots", true).start();
		String out = s.run("join alice", "join bob", "op alice", "alice move 10 63 10", "bob move 12 63 12",
				"alice /plot claim", "alice hit bob", "alice /plot pvp", "alice hit bob", "stop");
		// The hit lands before the toggle, so an unset plot starts from the world's default.
		assertTrue(out.indexOf("alice hit bob: done") < out.indexOf("[alice] [Plotz] Pvp on this plot is now false."), out);
		assertTrue(out.contains("alice hit bob: cancelled"), out);
	}
}
