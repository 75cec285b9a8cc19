package me.kyle.plotz.storage.types;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.eun.SaleType;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotLocation;
import me.kyle.plotz.storage.PlotStorage;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Plot storage backed by a MongoDB collection. Each plot is one document keyed by the "idfull"
 * string from getKey.
 */
public class MongoDatabaseStorageType extends PlotStorage {

	// Quick access and class objects
	private DB db; // Database object

	/**
	 * Get the main database and request a connection to confirm
	 * 
	 * @return Database object
	 */
	private DB getDatabase() {
		// Runs before every collection access, so a dropped connection is re-requested before a
		// query is made.
		db.requestEnsureConnection();
		return db;
	}

	/**
	 * Get plots collection
	 * 
	 * @return The collection PlotZ
	 */
	private DBCollection getCollection() {
		// The collection name is case sensitive and must match what isConnect checks.
		return getDatabase().getCollection("PlotZ");
	}

	/**
	 * Get DBObject array of all plots in database
	 * 
	 * @return DBObject array of all plots
	 */
	private DBObject[] getPlots() {
		DBCursor dc = getCollection().find();
		// The array is sized from the cursor count taken up front. If documents are added between
		// size() and iteration, the loop can write past the end.
		DBObject[] dbo = new DBObject[dc.size()];

		int run = 0;
		while (dc.hasNext()) {
			dbo[run] = dc.next();
			run++;
		}
		return dbo;
	}

	/**
	 * Convert a Plot object into a BasicDBObject (a MongoDB readable object)
	 * 
	 * @param plot plot
	 * @return BasicDBObject representation of plot
	 */
	@SuppressWarnings("deprecation")
	private BasicDBObject plotToObject(Plot plot) {
		// The document fields mirror the SQL columns. Comments are keyed by the UUID's string and
		// the home location is stored as a document of its fields, which the driver can encode.
		BasicDBObject comments = new BasicDBObject();
		for (Map.Entry<UUID, String> e : plot.getComments().entrySet()) {
			comments.append(e.getKey().toString(), e.getValue());
		}
		BasicDBObject options = new BasicDBObject(plot.getOptions());
		if (plot.contains("home")) {
			Location l = ((PlotLocation) plot.get("home")).getBukkitLocation();
			options.append("home", new BasicDBObject("x", l.getX()).append("y", l.getY()).append("z", l.getZ()).append("world", l.getWorld().getName())
					.append("pitch", l.getPitch()).append("yaw", l.getYaw()));
		}
		return new BasicDBObject("idfull", getKey(plot)).append("world", plot.getWorld().getName()).append("name", plot.getName())
				.append("owner", plot.getOwner()).append("biome", plot.getBiome()).append("allowed", plot.getAllowed())
				.append("denied", plot.getDenied()).append("forsale", plot.isForSale()).append("saletype", plot.getSaleType().getType())
				.append("done", plot.isDone()).append("home", plot.getHomeNumber()).append("comments", comments).append("options", options);
	}

	/**
	 * Convert a DBObject into a Plot
	 * 
	 * @param d DBObject
	 * @return Plot representation
	 */
	private Plot plotFromObject(DBObject d) {
		String idfull = (String) d.get("idfull");
		// idfull is expected to start with "x_z", for example "3_-2_world" gives idx 3 and idz -2.
		// A value without an underscore throws here.
		int idx = Integer.parseInt(idfull.split("_")[0]);
		int idz = Integer.parseInt(idfull.split("_")[1]);
		World world = Bukkit.getWorld((String) d.get("world"));

		// This cast only holds when the driver decodes the stored owner back as a UUID. A string
		// owner throws ClassCastException.
		UUID owner = (UUID) d.get("owner");

		Plot p = new Plot(world, idx, idz, owner);

		p.set("biome", d.get("biome"));
		p.setForSale((Boolean) d.get("forsale"));
		// The stored sale type is upper-cased to match the enum constant names.
		p.setSaleType(SaleType.valueOf(((String) d.get("saletype")).toUpperCase()));
		p.setDone((Boolean) d.get("done"));
		p.setHomeNumber((Integer) d.get("home"));
		p.setName((String) d.get("name"));
		p.setAllowed((List<UUID>) d.get("allowed"));
		p.setDenied((List<UUID>) d.get("denied"));
		HashMap<UUID, String> comments = new HashMap<UUID, String>();
		BasicDBObject c = (BasicDBObject) d.get("comments");
		for (String k : c.keySet()) {
			comments.put(UUID.fromString(k), c.getString(k));
		}
		p.setComments(comments);
		BasicDBObject options = (BasicDBObject) d.get("options");
		if (options.containsField("home")) {
			BasicDBObject h = (BasicDBObject) options.get("home");
			options.put("home", new PlotLocation(h.getDouble("x"), h.getDouble("y"), h.getDouble("z"), h.getString("world"),
					(float) h.getDouble("pitch"), (float) h.getDouble("yaw")));
		}
		p.setOptions(options);
		return p;

	}

	@Override
	public void init() {
		ConfigurationSection cs = Main.c.getConfigurationSection("mongo");
		Main.l.info("Using MongoDB for plot storage");

		String host = cs.getString("host");
		Main.l.info("Mongo host set to " + host);

		int port = cs.getInt("port");
		Main.l.info("Mongo port set to " + port);

		String database = cs.getString("database");
		Main.l.info("Mongo databse set to " + database);

		String user = cs.getString("user", "");
		if (!user.isEmpty()) {
			Main.l.info("Mongo user set to " + user);
		}
		String pass = cs.getString("pass");

		try {
			Main.l.info("Connecting to Mongo server...");

			// If the host cannot be resolved, db stays null and every later access throws a
			// NullPointerException.
			ServerAddress addr = new ServerAddress(host, port);

			MongoClient client;

			// An empty user means an unauthenticated connection. Otherwise the credential is
			// checked against the configured database.
			if (user.isEmpty()) {
				client = new MongoClient(addr);
			} else {
				MongoCredential credential = MongoCredential.createMongoCRCredential(user, database, pass.toCharArray());
				client = new MongoClient(addr, Arrays.asList(credential));
			}

			db = client.getDB(database);

		} catch (UnknownHostException e) {
			Main.l.info("Could not econnect to Mongo database:");
			e.printStackTrace();
		}
	}

	@Override
	public void save(Plot plot) {
		// An upsert on idfull, so saving an existing plot replaces its document.
		getCollection().update(new BasicDBObject("idfull", getKey(plot)), plotToObject(plot), true, false);
	}

	@Override
	public void delete(Plot plot) {
		// The lookup key must be built by the same getKey used in save, or the delete finds
		// nothing.
		BasicDBObject check = new BasicDBObject("idfull", getKey(plot));
		if (getCollection().findOne(check) != null) {
			getCollection().remove(check);
		}
	}

	@Override
	public void saveAll() {}

	@Override
	public void update() {}

	@Override
	public List<Plot> getAllPlots() {
		List<Plot> plots = new ArrayList<>();

		for (DBObject d : getPlots()) {
			plots.add(plotFromObject(d));
		}
		return plots;
	}

	@Override
	protected Plot getPlot(String world, int x, int z) {
		BasicDBObject check = new BasicDBObject("idfull", getKey(x, z, world));
		DBObject found = getCollection().findOne(check);
		if (found != null) {
			return plotFromObject(found);
		}
		return null;
	}

	@Override
	public boolean isConnect() {
		try {
			// Any exception from the server counts as disconnected. The result of the existence
			// check itself is ignored.
			db.collectionExists("Plotz");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
