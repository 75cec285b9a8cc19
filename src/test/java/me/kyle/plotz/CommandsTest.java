package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CommandsTest {

	@TempDir
	File dir;

	/** J07: info shows the owner and the plot's corners, the far one at its highest x and z. */
	@Test
	public void infoShowsOwnerAndCorners() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "op alice", "alice move 50 63 10", "alice /plot claim", "alice /plot info", "stop");
		assertTrue(out.contains("[alice] Owner: alice"), out);
		// Plot 1;0 starts at x 40 and z 1 and is 32 wide, so the far corner is 40 + 31 = 71 and 1
		// + 31 = 32.
		assertTrue(out.contains("From 40,0,1 to 71,256,32"), out);
	}

	/** J18: dispose unowns the plot and removes its sign while the blocks stay. */
	@Test
	public void disposeUnownsPlotAndKeepsBlocks() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "perm alice plotz.command.claim", "perm alice plotz.command.dispose",
				"perm alice plotz.command.info", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 STONE",
				"alice /plot dispose", "block 10 63 10", "block 0 63 -1", "alice /plot info", "stop");
		// Messages write the id with ';'; Plot's toString uses ':'.
		assertTrue(out.contains("[alice] [Plotz] You gave up plot 0;0"), out);
		// The placed STONE stays, and the sign spot at 0 63 -1 is AIR again.
		assertTrue(out.contains("STONE:0") && out.contains("AIR:0"), out);
		assertTrue(out.contains("[alice] Owner: -"), out);
	}
}
