package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExpiryTest {

	@TempDir
	File dir;

	/** J21: the cleaner resets and clears an expired plot, keeps one set not to expire, and an owner's login renews expiry. */
	@Test
	public void cleanerResetsExpiredPlots() throws Exception {
		// Plots expire 4s after their last renewal, with a check every second.
		StandIn s = new StandIn(dir).config("worlds.plotworld.cleaner.enable", true, "worlds.plotworld.cleaner.default-expire-time", "4s",
				"worlds.plotworld.cleaner.run-check-every", "1s").start();
		// The login at about 3s renews plot 0;0's expiry to about 7s; the check comes at about 6s.
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 STONE", "alice move 50 63 10",
				"alice /plot claim", "alice place 50 63 10 STONE", "alice /plot setexpire false", "quit alice", "wait 3", "join alice", "wait 3");
		// Without the login's renewal plot 0;0 would have expired a second ago.
		assertEquals("STONE:0", PlotChangeTest.blocks(s, "10 63 10"));
		// Polls up to 20 times, half a second apart, since the cleaner's timing is not exact.
		for (int i = 0; i < 20 && !PlotChangeTest.blocks(s, "10 63 10").equals("AIR:0"); i++)
			s.run("wait 0.5");
		// Plot 1;0 was set not to expire, so its STONE stays.
		assertEquals("AIR:0 STONE:0", PlotChangeTest.blocks(s, "10 63 10", "50 63 10"));
		String out = s.run("op alice", "alice move 10 63 10", "alice /plot info", "stop");
		assertTrue(out.contains("[alice] Owner: -"), out);
	}

	/** J21: with reset-time-on-owner-join false a login leaves the expiry as it was. */
	@Test
	public void loginKeepsExpiryWhenResetOnJoinIsOff() throws Exception {
		StandIn s = new StandIn(dir).config("worlds.plotworld.cleaner.enable", true, "worlds.plotworld.cleaner.default-expire-time", "1h",
				"worlds.plotworld.cleaner.reset-time-on-owner-join", false).start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "wait 2", "quit alice", "join alice",
				"alice move 10 63 10", "alice /plot info", "stop");
		// With 1h expiry and 2s gone, the time left reads 59m 5x s; 59m 59s would mean the login
		// reset it.
		assertTrue(out.contains("Expires in: 59m 5"), out);
		assertFalse(out.contains("Expires in: 59m 59s"), out);
	}
}
