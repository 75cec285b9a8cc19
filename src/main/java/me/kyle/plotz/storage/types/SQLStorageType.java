package me.kyle.plotz.storage.types;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.eun.SaleType;
import me.kyle.plotz.obj.LockFile;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotLocation;
import me.kyle.plotz.obj.Timer;
import me.kyle.plotz.storage.PlotStorage;
import me.kyle.plotz.storage.types.ran.MySQL;
import me.kyle.plotz.util.plot.PlotBID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.craftbukkit.libs.com.google.gson.Gson;
import org.bukkit.craftbukkit.libs.com.google.gson.JsonSyntaxException;
import org.bukkit.craftbukkit.libs.com.google.gson.internal.LinkedTreeMap;

/**
 * Plot storage in a MySQL table named "plots". List and map fields are stored as JSON text through
 * Gson.
 */
public class SQLStorageType extends PlotStorage {

	// Gson object
	private Gson gson;

	// MySQL execution wrapper
	private MySQL mysql;

	// MySQL connection object
	private Connection connection;

	@Override
	public void init() {
		gson = new Gson();

		ConfigurationSection cs = Main.c.getConfigurationSection("mysql");

		Main.l.info("Using MySQL for plot storage");
		String host = cs.getString("host");
		Main.l.info("MySQL host set to " + host);
		String port = cs.getString("port");
		Main.l.info("MySQL port set to " + port);
		String user = cs.getString("user");
		Main.l.info("MySQL user set to " + user);
		String pass = cs.getString("pass");
		// Every character of the password is masked, so only its length reaches the log.
		Main.l.info("MySQL pass set to " + pass.replaceAll(".", "*"));
		String database = cs.getString("database");
		Main.l.info("MySQL database set to " + database);

		mysql = new MySQL(Main.p, host, port, database, user, pass);

		connection = mysql.openConnection(); // Open a connection to the database

		// On failure this returns without creating tables, and connection may be unusable for
		// every later call.
		if (!mysql.checkConnection()) { // Check connection
			Main.l.severe("Database is unreachable, disabling plugin...");
			return;
		}
		Main.l.info("Successfully connected to MySQL database!");

		checkTables(); // Check if plots table exists

		// Update table once, guarded by a lock file
		LockFile lock = new LockFile("mysqlupdated");
		if (!lock.isSet()) {
			String warning = "CHECKING IF MYSQL TABLE NEEDS UPDATES, PLEASE DO NOT RESTART THE SERVER";
			Main.l.severe(warning);
			Bukkit.getConsoleSender().sendMessage("§c" + warning);

			Timer t = new Timer(); // Start timer
			int updated = 0;

			try (Statement s = connection.createStatement();
					PreparedStatement statement = connection.prepareStatement("DELETE FROM plots WHERE id=?")) {
				// Get result
				ResultSet res = s.executeQuery("SELECT * FROM plots;");

				// All matching ids are gathered into one batch while the result set is open, and
				// the batch runs only after the set is closed.
				while (res.next()) {
					try {
						String oldId = res.getString("id");
						// Rows whose id has two parts are moved to the current id

						String[] id = oldId.split("_");
						// Ids with exactly two parts, the "BID_world" form readFromRes also reads, are
						// saved again under getKey's "x_z_world" id and the old row deleted. A row
						// that cannot be read throws here and is kept, as are rows of unloaded worlds.
						if (id.length == 2 && Bukkit.getWorld(id[1]) != null) {
							save(readFromRes(res));
							statement.setString(1, oldId);
							statement.addBatch();
							updated++;
						}
					} catch (Exception e) {
						Main.l.severe("Error on plot " + res.getString("id"));
						e.printStackTrace();
					}
				}

				res.close();
				s.close();

				if (updated > 0) {
					statement.executeBatch();
					Main.l.info("Executing statment with " + updated + " updates");
				} else {
					Main.l.info("No executing statment, no updates");
				}

				// Set status
				lock.set();
			} catch (Exception e) {
				Main.l.severe("ERROR WHILE UPDATING PLOTS TABLE");
				e.printStackTrace();
			}
			Main.l.severe("UPDATED " + updated + " plots in " + t.stop());
		}
	}

	public void checkTables() {
		try {
			Statement s = connection.createStatement();
			ResultSet rs = s.executeQuery("SHOW TABLES LIKE 'plots';");

			if (!rs.next()) {
				Main.l.info("Plots table does not exist! Generating...");
				// Table creation only runs when SHOW TABLES finds nothing. Columns added later are
				// never applied to an existing table.
				s.execute("CREATE TABLE `plots` (" + 
						"  `id` VARCHAR(64) NOT NULL," + 
						" PRIMARY KEY (`id`), " +
						" `owner` VARCHAR(64) NOT NULL, " +
						" `biome` VARCHAR(16) NOT NULL, " +
						" `allowed` MEDIUMTEXT NOT NULL, " +
						" `denied` MEDIUMTEXT NOT NULL, " +
						" `forsale` TINYINT(1) NULL DEFAULT 0, " +
						" `saletype` VARCHAR(10) NULL DEFAULT 'None', " +
						" `done` TINYINT(1) NULL DEFAULT 0, " +
						" `home` INT NOT NULL, " +
						" `comments` MEDIUMTEXT NULL, " +
						" `options` MEDIUMTEXT NULL" +
						");");
			}

			s.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save(Plot plot) {
		// This is an upsert on the primary key id, so saving an existing plot overwrites every
		// other column.
		try (PreparedStatement statement = connection
					.prepareStatement("INSERT INTO `plots` (`id`, `owner`, `biome`, `allowed`, `denied`, `forsale`, `saletype`, `done`, `home`, `comments`, `options`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
									+ "ON DUPLICATE KEY UPDATE"
									+ "`owner`=VALUES(owner),"
									+ "`biome`=VALUES(biome),"
									+ "`allowed`=VALUES(allowed),"
									+ "`denied`=VALUES(denied),"
									+ "`forsale`=VALUES(forsale),"
									+ "`saletype`=VALUES(saletype),"
									+ "`done`=VALUES(done),"
									+ "`home`=VALUES(home),"
									+ "`comments`=VALUES(comments),"
									+ "`options`=VALUES(options);")) {

			// The id string must be built the same way as in delete and getPlot, or rows will not
			// match.
			statement.setString(1, getKey(plot));
			statement.setString(2, plot.getOwner().toString());
			statement.setString(3, plot.getBiome()); // String
			statement.setString(4, gson.toJson(plot.getAllowed()));
			statement.setString(5, gson.toJson(plot.getDenied())); // String
			// Booleans are stored as TINYINT 0 or 1. fromInt treats any value other than zero as
			// true.
			statement.setInt(6, toInt(plot.isForSale())); // Boolean
			statement.setString(7, plot.getSaleType().getType()); // String
			statement.setInt(8, toInt(plot.isDone())); // Boolean
			statement.setInt(9, plot.getHomeNumber());
			statement.setString(10, gson.toJson(plot.getComments())); // String
			statement.setString(11, gson.toJson(plot.getOptions())); // String

			statement.execute();
		} catch (Exception e) {
			Main.l.severe("[SQL] Error while saving plot " + (plot == null ? "[null plot]" : plot.toString()));
			e.printStackTrace();
		}
	}

	@Override
	public void delete(Plot plot) {
		try (PreparedStatement s = connection.prepareStatement("DELETE FROM plots WHERE `id`=?;")) {
			s.setString(1, getKey(plot));
			s.execute();
		} catch (Exception e) {
			Main.l.severe("[SQL] Error while deleting plot: " + (plot == null ? "null plot" : plot.toString()));
			if (plot != null) {
				Main.l.severe("DUMP: " + plot.getDataDump());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void update() {}

	@SuppressWarnings("unchecked")
	@Override
	public List<Plot> getAllPlots() {
		List<Plot> plots = new ArrayList<>();
		try {
			Statement s = connection.createStatement();
			ResultSet res = s.executeQuery("SELECT * FROM plots;");

			while (res.next()) {
				try {
					// Rows that fail to parse throw NullPlotException and are skipped, so a single
					// bad row does not stop the others from loading.
					plots.add(readFromRes(res));
				} catch (NullPlotException e) {}
			}

			res.close();
			s.close();
		} catch (Exception e) {
			Main.l.info("Error loading plots on startup!");
			e.printStackTrace();
		}
		return plots;
	}

	/**
	 * Read a plot from the database result <br>
	 * <b>PLEASE NAVIGATE TO THE FUNCTION THROUGH THE RES PASSED IN!!</b>
	 * 
	 * @param res Result from database query
	 * @throws NullPlotException Plot is null
	 * @return Plot from result
	 */
	@SuppressWarnings("unchecked")
	private Plot readFromRes(ResultSet res) throws NullPlotException {
		String pid = null;

		try {
			pid = res.getString("id");

			String[] id = pid.split("_", 3);
			int idx = 0;
			int idz = 0;
			String world;

			// Three parts means the "x_z_world" form, the world keeping any '_'. Otherwise part 0 is
			// a number passed to PlotBID.getIDFromBID, which must return "x:z", and part 1 is the world.
			if (id.length == 3) {
				// The form save writes
				idx = Integer.parseInt(id[0]);
				idz = Integer.parseInt(id[1]);
				world = id[2];
			} else {
				// The "BID_world" form, moved by the one-time update in init
				world = id[1];
				id = PlotBID.getIDFromBID(Integer.parseInt(id[0])).split(":");
				idx = Integer.parseInt(id[0]);
				idz = Integer.parseInt(id[1]);
			}
			String owner = res.getString("owner");
			String biome = res.getString("biome");
			String allowed = res.getString("allowed");
			String denied = res.getString("denied");
			boolean forsale = fromInt(res.getInt("forsale")); // Boolean
			String saletype = res.getString("saletype"); // String
			boolean done = fromInt(res.getInt("done")); // Boolean
			int home = res.getInt("home");
			String options = res.getString("options"); // String

			Plot p = new Plot(Bukkit.getWorld(world), idx, idz, UUID.fromString(owner));
			p.set("biome", biome);
			p.setForSale(forsale);
			p.setSaleType(SaleType.valueOf(saletype.toUpperCase()));
			p.setDone(done);
			p.setHomeNumber(home);

			// Parse allowed list
			List<UUID> rallowed = new ArrayList<>();
			// Gson decodes JSON strings as Strings. A null column or the JSON text "null" yields
			// null, and the list stays empty.
			List<?> fgAllowedList = gson.fromJson(allowed, ArrayList.class);
			if (fgAllowedList != null) {
				for (int i = 0; i < fgAllowedList.size(); i++) {
					Object o = fgAllowedList.get(i);
					if (o != null) {
						String string = o.toString();

						// Attempt to add to rallowed
						try {
							// An entry that is not a valid UUID is logged and dropped. The rest of
							// the list still loads.
							rallowed.add(UUID.fromString(string));
						} catch (Exception e) {
							Main.l.info("Error while loading allowed players from plot: " + p.getId() + " could not parse UUID: '" + string + "'");
							e.printStackTrace();
						}
					}
				}
			}
			p.setAllowed(rallowed);

			// Parse denied list
			List<UUID> rdenied = new ArrayList<>();
			List<?> fgDeniedList = gson.fromJson(denied, List.class);
			if (fgDeniedList != null) {
				for (int i = 0; i < fgDeniedList.size(); i++) {
					Object o = fgDeniedList.get(i);
					if (o != null) {
						String string = o.toString();

						// Attempt to add to rdenied
						try {
							rdenied.add(UUID.fromString(string));
						} catch (Exception e) {
							Main.l.info("Error while loading denied players from plot: " + p.getId() + " could not parse UUID: '" + string + "'");
							e.printStackTrace();
						}
					}
				}
			}
			p.setDenied(rdenied);

			// Parse comments
			HashMap<UUID, String> rcomments = new HashMap<UUID, String>(); // Result comments

			HashMap<?, String> comments; // Raw comments
			try {
				comments = gson.fromJson(res.getString("comments"), HashMap.class);
			} catch (JsonSyntaxException e) {
				// Malformed comment JSON yields no comments. A null column, however, makes
				// comments null and the loop below throws, which discards the whole plot.
				comments = new HashMap<>();
			}

			// Iterate comments
			for (Map.Entry<?, String> e : comments.entrySet()) {
				try {
					rcomments.put(UUID.fromString(e.getKey().toString()), e.getValue());
				} catch (Exception e2) {
					Main.l.severe("Error while loading comments for plot: " + p.getId() + " could not parse UUID: '" + e.getKey().toString() + "'");
					e2.printStackTrace();
				}
			}
			p.setComments(rcomments);

			// Parse extra options
			@SuppressWarnings("rawtypes")
			HashMap<String, Object> opts = gson.fromJson(options, HashMap.class);
			// A null options column makes opts null and throws here, which discards the plot.
			if (opts.containsKey("home")) {
				@SuppressWarnings("rawtypes")
				LinkedTreeMap loc = (LinkedTreeMap) opts.get("home");

				// Gson decodes JSON numbers as Double, so the coordinates are cast to Double and
				// pitch and yaw are reparsed as floats from their text form.
				PlotLocation location = new PlotLocation((Double) loc.get("x"), (Double) loc.get("y"), (Double) loc.get("z"), (String) loc.get("world"),
						Float.parseFloat(loc.get("pitch") + ""), Float.parseFloat(loc.get("yaw") + ""));
				opts.put("home", location);
			}
			// The expiry date comes back as a Double and the admin and like lists as Strings.
			if (opts.containsKey("expire")) {
				opts.put("expire", ((Double) opts.get("expire")).longValue());
			}
			for (String key : new String[] { "admins", "likes" }) {
				if (opts.containsKey(key)) {
					ArrayList<UUID> ids = new ArrayList<>();
					for (Object o : (List<?>) opts.get(key)) {
						ids.add(UUID.fromString(o.toString()));
					}
					opts.put(key, ids);
				}
			}
			p.setOptions(opts);

			// return the plot
			return p;
		} catch (Exception e) {
			if (pid != null) {
				Main.l.severe("Error while loading plot " + pid);
			}
			e.printStackTrace();
		}
		// Reached only after a failure above has been logged. Callers treat this exception as
		// "skip this row".
		throw new NullPlotException();
	}

	private class NullPlotException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Convert an int to a boolean
	 * 
	 * @param i Integer
	 * @return Boolean value
	 */
	private boolean fromInt(int i) {
		return i != 0;
	}

	/**
	 * Convert a boolean to an int
	 * 
	 * @param b Boolean
	 * @return Integer value
	 */
	private int toInt(boolean b) {
		return b ? 1 : 0;
	}

	@Override
	protected Plot getPlot(String world, int x, int z) {
		try (PreparedStatement s = connection.prepareStatement("SELECT * FROM plots WHERE `id`=?;")) {
			s.setString(1, getKey(x,  z, world));
			ResultSet res = s.executeQuery();
			// Only the first matching row is read. Since id is the primary key, there is at most
			// one.
			if (res.next()) {
				try {
					return readFromRes(res);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isConnect() {
		return mysql.checkConnection();
	}

	@Override
	public void saveAll() {}

}
