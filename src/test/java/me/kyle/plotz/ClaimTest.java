/*
 * Runs a scripted server where alice claims the plot at 10,63,10, then checks her message, a wall
 * sign bearing her name, and that bob's claims on her plot and on the road are refused.
 */
package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ClaimTest {

	@TempDir
	File dir;

	/** J03: a claim owns the plot and writes its sign; an owned plot and the road are refused. */
	@Test
	public void claimOwnsPlotAndRefusesOwnedPlotAndRoad() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "perm alice plotz.command.claim", "perm bob plotz.command.claim",
				"alice move 10 63 10", "alice /plot claim", "block 0 63 -1");
		assertTrue(out.contains("[alice] [Plotz] You claimed this plot"), out);
		assertTrue(out.contains("WALL_SIGN:") && out.contains("alice"), out);
		// x 35 lies on the road between plot 0;0, which ends at x 32, and the next plot.
		out = s.run("bob move 12 63 12", "bob /plot claim", "bob move 35 63 10", "bob /plot claim", "stop");
		assertTrue(out.contains("[bob] [Plotz] This plot is already owned."), out);
		assertTrue(out.contains("[bob] [Plotz] You are not standing on a plot."), out);
	}
}
