package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingConsumer;
import org.junit.jupiter.api.io.TempDir;

import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import me.kyle.plotz.obj.Plot;

public class StorageTest {

	@TempDir
	File dir;

	static final String[] SET = { "join bob", "join carol", "join dave", "join alice", "op alice", "alice move 10 63 10",
			"alice /plot claim", "alice /plot add bob", "alice /plot deny carol", "alice /plot admin dave",
			"alice /plot comment nice plot", "alice /plot like", "alice move 12 63 14", "alice /plot sethome",
			"alice /plot setexpire false" };
	static final String[] SHOW = { "join alice", "op alice", "alice move 10 63 10", "alice /plot info", "alice /plot comments",
			"alice /plot likes", "alice move 100 63 100", "alice /plot home" };

	/** The shipped config with the cleaner on (so info shows the expiry) and the given keys. */
	StandIn server(Object... keyValues) throws Exception {
		// The second config call starts from the file the first one wrote.
		return new StandIn(dir).config("worlds.plotworld.cleaner.enable", true).config(keyValues);
	}

	/** What alice is told by SHOW. */
	static String shown(StandIn s) {
		String out = s.run(SHOW);
		s.stop();
		// Only alice's lines are kept, so load messages that differ between starts do not affect
		// the compare.
		return out.lines().filter(l -> l.startsWith("[alice]") || l.startsWith("alice teleported")).collect(Collectors.joining("\n"));
	}

	/** Sets up plot 0;0, restarts, and checks that SHOW tells the same before and after; gives what it told. */
	static String keepsPlot(StandIn s) {
		// SET ends without "stop", so SHOW in shown runs on the same server and its stop ends the
		// run.
		s.start().run(SET);
		String before = shown(s);
		for (String l : new String[] { "Owner: alice", "Admins: dave, ", "Helpers: bob, ", "Denied: carol, ", "Likes: 1  Expires in: Never",
				"alice: nice plot", "1 likes: alice, ", "alice teleported to 12 63 14" })
			assertTrue(before.contains(l), before);
		// The second SHOW runs on a restarted server, so equal output means every field came back
		// from storage.
		assertEquals(before, shown(s.start()));
		return before;
	}

	/** J40: flatfile keeps every field of a plot across a restart. */
	@Test
	public void flatfileKeepsPlot() throws Exception {
		keepsPlot(server());
	}

	/** Runs body with a database of its own on the MariaDB of 127.0.0.1:3306, dropped after; skipped without MariaDB. */
	static void onMariadb(ThrowingConsumer<String> body) throws Throwable {
		// A random name per run keeps parallel or failed runs from sharing tables.
		String db = "plotz_" + UUID.randomUUID().toString().replace("-", "");
		Connection c;
		try {
			c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "plotz", "plotz");
		} catch (SQLException e) {
			// Aborting marks the test as skipped rather than failed when no database answers.
			Assumptions.abort("MariaDB unreachable: " + e.getMessage());
			return;
		}
		try (c) {
			c.createStatement().execute("CREATE DATABASE " + db);
			try {
				body.accept(db);
			} finally {
				// The drop is in finally, so a failing body leaves no database behind.
				c.createStatement().execute("DROP DATABASE " + db);
			}
		}
	}

	StandIn mysql(String db) throws Exception {
		return server("storage-type", "mysql", "mysql.host", "127.0.0.1", "mysql.port", 3306, "mysql.database", db, "mysql.user", "plotz",
				"mysql.pass", "plotz");
	}

	/** J41: mysql keeps every field of a plot across a restart, also one stored under the older "bid_world" id on a start without the update's lock. */
	@Test
	public void mysqlKeepsPlot() throws Throwable {
		onMariadb(db -> {
			StandIn s = mysql(db);
			String before = keepsPlot(s);
			try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + db, "plotz", "plotz")) {
				// The stored id is rewritten into the older form. Deleting the lock makes the next
				// start run the update again.
				c.createStatement().execute("UPDATE plots SET id='0_plotworld'");
				assertTrue(s.file("plugins/Plotz/locks/mysqlupdated.lck").delete());
				assertEquals(before, shown(s.start()));
				ResultSet ids = c.createStatement().executeQuery("SELECT id FROM plots");
				// Exactly one row must remain, now under the newer id.
				assertTrue(ids.next() && ids.getString(1).equals("0_0_plotworld") && !ids.next());
			}
		});
	}

	/** A plot read back from mysql keeps its admins' rights, its likers and its expiry date. */
	@Test
	public void mysqlRestoresAdminsLikesAndExpiry() throws Throwable {
		onMariadb(db -> {
			StandIn s = mysql(db).start();
			s.run("join dave", "join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot admin dave",
					"perm dave plotz.command.like", "dave move 10 63 10", "dave /plot like", "stop");
			// Back without alice, whose join would set a new expiry date.
			s.start();
			// dave is not the owner, so add works only through his restored admin right. His like
			// removes the one from the first run, which shows the liker was restored.
			String out = s.run("join bob", "join dave", "perm dave plotz.command.add", "perm dave plotz.command.like",
					"perm dave plotz.command.info", "dave move 10 63 10", "dave /plot add bob", "dave /plot like", "dave /plot info", "stop");
			assertTrue(out.contains("[dave] [Plotz] bob can now build on this plot."), out);
			assertTrue(out.contains("[dave] [Plotz] You no longer like this plot. It has 0 likes."), out);
			assertTrue(out.contains("Expires in: 29d"), out);
		});
	}

	/** J42: mongodb keeps every field of a plot across a restart. */
	@Test
	public void mongodbKeepsPlot() throws Exception {
		MongoServer mongo = new MongoServer(new MemoryBackend());
		// Port 0 lets the system pick a free port; the actual one is read back.
		mongo.bind("127.0.0.1", 0);
		int port = ((InetSocketAddress) mongo.getLocalAddress()).getPort();
		try {
			keepsPlot(server("storage-type", "mongodb", "mongo.port", port));
			// Each save replaced the plot's one document.
			assertEquals(1, new MongoClient("127.0.0.1", port).getDB("plotz").getCollection("PlotZ").count());
		} finally {
			mongo.shutdownNow();
		}
	}

	/** J43: on an install without lock files the old per-world file is converted to flatfile, config.yml switched, and the next start loads it. */
	@Test
	public void clusterFilesBecomeFlatfile() throws Exception {
		StandIn s = server();
		s.start().run(SET);
		String before = shown(s);
		// The old format: the world's plots by id in plots/<world>.ser, made from the flatfile file just written.
		File flat = s.file("plugins/Plotz/plots/plotworld/0_0_plotworld.ser");
		HashMap<String, Plot> plots = new HashMap<>();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(flat))) {
			// The old map is keyed "x:z".
			plots.put("0:0", (Plot) in.readObject());
		}
		assertTrue(flat.delete());
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(s.file("plugins/Plotz/plots/plotworld.ser")))) {
			out.writeObject(plots);
		}
		// An install from before 2.2 has no lock files.
		assertTrue(s.file("plugins/Plotz/flatfileupdated.lck").delete() && s.file("plugins/Plotz/locks/flatfile2.lck").delete());
		s.config("storage-type", "cluster");
		assertEquals(before, shown(s.start()));
		// Conversion wrote the flatfile file back and switched storage-type, so the last start
		// loads from flatfile.
		assertTrue(flat.isFile());
		assertTrue(Files.readString(s.file("plugins/Plotz/config.yml").toPath()).contains("storage-type: FlatFile"));
		assertEquals(before, shown(s.start()));
	}
}
