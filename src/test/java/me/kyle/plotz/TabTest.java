package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TabTest {

	@TempDir
	File dir;

	/** J50: /plot cl offers the commands starting so that the player may use. */
	@Test
	public void tabOffersUsableCommands() {
		StandIn s = new StandIn(dir).start();
		// Before clear is allowed, only claim is offered; once the node is given, both match "cl".
		String out = s.run("join alice", "perm alice plotz.command.claim", "alice move 10 63 10", "alice tab /plot cl",
				"perm alice plotz.command.clear", "alice tab /plot cl", "stop");
		assertTrue(out.contains("[claim]"), out);
		assertTrue(out.contains("[claim, clear]"), out);
	}
}
