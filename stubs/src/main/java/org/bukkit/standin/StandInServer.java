/**
 * Stand-in for a Minecraft (CraftBukkit 1.8) server, run in-process: loads the plug-ins, makes the
 * worlds plotworld and world, ticks a main thread 20 times a second for sync tasks and console
 * lines (see ConsoleLines), and records what is printed. Players seen are kept in
 * standin-players.yml of the server folder.
 */
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
	/** Stand-in plug-ins: name, main class, version, hard dependency. */
	private static final String[][] STANDINS = {
			{ "PlotzWorld", "me.kyle.plotzworld.Main", "1.0", "" },
			{ "Vault", "net.milkbowl.vault.Vault", "1.5", "" },
			{ "WorldEdit", "com.sk89q.worldedit.bukkit.WorldEditPlugin", "6.1", "" },
			{ "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin", "6.1", "WorldEdit" },
			{ "VoxelSniperRegions", "com.empcraft.vsr.VoxelSniperRegions", "1.0", "" },
			{ "PlotMe", "com.worldcretornica.plotme.PlotMe", "0.13", "" },
			{ "AsyncWorldEdit", NamedPlugin.class.getName(), "1.0", "" } };
	/** Packages of the stand-in plug-ins, defined afresh for each server. */
	private static final List<String> STANDIN_PACKAGES = Arrays.asList("me.kyle.plotzworld.", "net.milkbowl.", "com.sk89q.",
			"com.empcraft.", "com.worldcretornica.", "standin.mongo.", "org.bukkit.standin.PluginConsole");

	private final File dir;
	private final List<File> extraPlugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, World> worlds = Collections.synchronizedMap(new LinkedHashMap<String, World>());
	private final Map<UUID, StandInOfflinePlayer> known = Collections.synchronizedMap(new LinkedHashMap<UUID, StandInOfflinePlayer>());
	private final Map<String, Player> online = Collections.synchronizedMap(new LinkedHashMap<String, Player>());
	private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();
	private final LinkedBlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
	private final Logger logger;
	private final StandInConsole console = new StandInConsole(this);
	private final ConsoleLines lines = new ConsoleLines(this);
	private PluginClassLoader standInLoader;
	private volatile boolean running;
	private volatile boolean started;
	private Thread mainThread;
	private PrintStream oldOut, oldErr;
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

	public StandInServer(File dir) {
		this.dir = dir.getAbsoluteFile();
		this.logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.ALL);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String msg = new SimpleFormatter().formatMessage(record);
				if (msg == null) msg = record.getThrown() == null ? "" : record.getThrown().toString();
				if (record.getLevel().intValue() >= Level.WARNING.intValue() && !msg.startsWith("[")) msg = record.getLevel() + ": " + msg;
				System.out.println(ChatColor.stripColor(msg));
				if (record.getThrown() != null) record.getThrown().printStackTrace();
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** One more plug-in to load from a jar or a classes folder holding plugin.yml. */
	public void addPlugin(File jarOrClassesDir) {
		extraPlugins.add(jarOrClassesDir.getAbsoluteFile());
	}

	// ---------------------------------------------------------------- start, run, stop

	/** Loads the plug-ins, makes the worlds, enables the plug-ins in dependency order. */
	public synchronized void start() {
		if (started) return;
		started = true;
		Bukkit.setServer(this);
		HandlerList.unregisterAll();
		installOutput();
		dir.mkdirs();
		loadPlayers();
		running = true;
		mainThread = new Thread(this::loop, "Server thread");
		mainThread.setDaemon(true);
		mainThread.start();
		onMain(() -> {
			List<Plugin> order = loadPlugins();
			createWorlds();
			for (Plugin p : order)
				pluginManager.enablePlugin(p);
			logger.info("Done! " + order.size() + " plugins, worlds " + worlds.keySet());
		});
	}

	/**
	 * Runs console lines one after the other on the main thread; returns what was printed meanwhile
	 * (and since the previous run returned, or since start: nothing printed in between is lost).
	 */
	public String run(String... input) {
		for (String line : input) {
			String l = line == null ? "" : line.replace("\r", "").replace("\n", "").stripLeading();
			String[] a = l.trim().split("\\s+");
			if (a[0].equalsIgnoreCase("wait")) {
				double s = a.length > 1 ? Double.parseDouble(a[1]) : 1;
				try {
					Thread.sleep((long) (s * 1000));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else if (a[0].equalsIgnoreCase("stop")) {
				stop();
			} else if (running) {
				onMain(() -> lines.run(l));
			} else {
				System.out.println("The server is not running");
			}
		}
		System.out.flush();
		System.err.flush();
		synchronized (captured) {
			String out = new String(captured.toByteArray(), StandardCharsets.UTF_8);
			captured.reset();
			return out;
		}
	}

	/** Disables the plug-ins (reverse order), cancels tasks, stops the main thread, saves the players. */
	public synchronized void stop() {
		if (!running) return;
		onMain(() -> {
			logger.info("Stopping server");
			pluginManager.disablePlugins();
			for (Player p : getOnlinePlayers()) {
				StandInOfflinePlayer rec = known.get(p.getUniqueId());
				rec.setPlayer(null);
				rec.setPlayed(rec.getFirstPlayed(), System.currentTimeMillis());
			}
			online.clear();
			for (World w : getWorlds())
				w.save();
		});
		running = false;
		try {
			mainThread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		scheduler.shutdown();
		savePlayers();
		HandlerList.unregisterAll();
		for (PluginClassLoader l : loaders) {
			try {
				l.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
		restoreOutput();
		if (Bukkit.getServer() == this) Bukkit.setServer(null);
	}

	/** Runs the job on the main thread and waits for it (inline when already on it). */
	void onMain(Runnable job) {
		if (Thread.currentThread() == mainThread) {
			job.run();
			return;
		}
		FutureTask<Void> task = new FutureTask<>(job, null);
		jobs.add(task);
		try {
			task.get(120, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			logger.log(Level.SEVERE, "Error on the main thread", e.getCause());
		} catch (java.util.concurrent.TimeoutException e) {
			logger.severe("The main thread is still busy after 120 s; going on without waiting");
		}
	}

	private void loop() {
		long tick = 0;
		long next = System.nanoTime();
		while (running || !jobs.isEmpty()) {
			try {
				long now = System.nanoTime();
				if (now >= next) {
					tick++;
					scheduler.mainThreadHeartbeat(tick);
					flushBlockChanges();
					next += 50_000_000L;
					if (now - next > 1_000_000_000L) next = now;
				}
				Runnable job = jobs.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
				if (job != null) {
					job.run();
					flushBlockChanges();
				}
			} catch (InterruptedException e) {
				break;
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception in the main thread", t);
			}
		}
	}

	/** Prints, per player, how many block changes only they were sent since the last time. */
	private void flushBlockChanges() {
		for (Player p : getOnlinePlayers()) {
			int n = p.takeBlockChanges();
			if (n > 0) System.out.println(p.getName() + " sees " + n + " block changes");
		}
	}

	// ---------------------------------------------------------------- output

	private final class Tee extends OutputStream {
		private final PrintStream original;

		Tee(PrintStream original) {
			this.original = original;
		}

		@Override
		public void write(int b) {
			original.write(b);
			synchronized (captured) {
				captured.write(b);
			}
		}

		@Override
		public void write(byte[] b, int off, int len) {
			original.write(b, off, len);
			synchronized (captured) {
				captured.write(b, off, len);
			}
		}

		@Override
		public void flush() {
			original.flush();
		}
	}

	private void installOutput() {
		oldOut = System.out;
		oldErr = System.err;
		System.setOut(new PrintStream(new Tee(oldOut), true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(new Tee(oldErr), true, StandardCharsets.UTF_8));
	}

	private void restoreOutput() {
		System.out.flush();
		System.err.flush();
		if (oldOut != null) System.setOut(oldOut);
		if (oldErr != null) System.setErr(oldErr);
	}

	/** Coordinates as "x y z world", whole numbers without ".0". */
	public static String format(Location l) {
		return num(l.getX()) + " " + num(l.getY()) + " " + num(l.getZ()) + " " + (l.getWorld() == null ? "?" : l.getWorld().getName());
	}

	static String num(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
		return Double.toString(d);
	}

	// ---------------------------------------------------------------- settings and players

	private List<String> standInNames() {
		File f = new File(dir, "standin.yml");
		if (f.exists()) {
			YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
			if (c.isList("plugins")) return c.getStringList("plugins");
		}
		List<String> all = new ArrayList<>();
		for (String[] s : STANDINS)
			if (!s[0].equals("PlotMe")) all.add(s[0]);
		return all;
	}

	private File playersFile() {
		return new File(dir, "standin-players.yml");
	}

	private void loadPlayers() {
		YamlConfiguration c = YamlConfiguration.loadConfiguration(playersFile());
		if (!c.isConfigurationSection("players")) return;
		for (String id : c.getConfigurationSection("players").getKeys(false)) {
			String p = "players." + id + ".";
			StandInOfflinePlayer rec = new StandInOfflinePlayer(c.getString(p + "name"), UUID.fromString(id));
			rec.setOp(c.getBoolean(p + "op"));
			rec.setPlayed(c.getLong(p + "first-played"), c.getLong(p + "last-played"));
			if (c.isConfigurationSection(p + "location")) {
				rec.setLastLocation(new Location(null, c.getDouble(p + "location.x"), c.getDouble(p + "location.y"), c.getDouble(p + "location.z"),
						(float) c.getDouble(p + "location.yaw"), (float) c.getDouble(p + "location.pitch")), c.getString(p + "location.world"));
			}
			known.put(rec.getUniqueId(), rec);
		}
	}

	private void savePlayers() {
		YamlConfiguration c = new YamlConfiguration();
		synchronized (known) {
			for (StandInOfflinePlayer rec : known.values()) {
				if (!rec.hasPlayedBefore() && !rec.isOp()) continue;
				String p = "players." + rec.getUniqueId() + ".";
				c.set(p + "name", rec.getName());
				c.set(p + "op", rec.isOp());
				c.set(p + "first-played", rec.getFirstPlayed());
				c.set(p + "last-played", rec.getLastPlayed());
				Location l = rec.getLastLocation();
				if (l != null && rec.getLastWorldName() != null) {
					c.set(p + "location.world", rec.getLastWorldName());
					c.set(p + "location.x", l.getX());
					c.set(p + "location.y", l.getY());
					c.set(p + "location.z", l.getZ());
					c.set(p + "location.yaw", (double) l.getYaw());
					c.set(p + "location.pitch", (double) l.getPitch());
				}
			}
		}
		try {
			c.save(playersFile());
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + playersFile(), e);
		}
	}

	/** The record of a name (any case), made (with the name's offline UUID) when never seen. */
	public StandInOfflinePlayer record(String name) {
		synchronized (known) {
			for (StandInOfflinePlayer r : known.values())
				if (r.getName() != null && r.getName().equalsIgnoreCase(name)) return r;
			StandInOfflinePlayer r = new StandInOfflinePlayer(name, null);
			known.put(r.getUniqueId(), r);
			return r;
		}
	}

	/** A player joins: login event (may refuse), then join event; at their last spot or the plotworld spawn. */
	public Player join(String name) {
		if (getPlayerExact(name) != null) {
			System.out.println(name + " is already online");
			return null;
		}
		StandInOfflinePlayer rec = record(name);
		Location at = rec.getLastLocation();
		World w = rec.getLastWorldName() == null ? null : getWorld(rec.getLastWorldName());
		if (at != null && w != null) at.setWorld(w);
		else at = defaultWorld().getSpawnLocation();
		Player p = new Player(rec, at);
		pluginManager.callEvent(new PlayerLoginEvent(p));
		long now = System.currentTimeMillis();
		rec.setPlayed(rec.hasPlayedBefore() ? rec.getFirstPlayed() : now, now);
		File data = new File(new File(getWorlds().get(0).getWorldFolder(), "playerdata"), rec.getUniqueId() + ".dat");
		try {
			data.getParentFile().mkdirs();
			if (!data.exists()) data.createNewFile();
		} catch (IOException e) {
			logger.log(Level.WARNING, "Could not write " + data, e);
		}
		rec.setLastLocation(at);
		rec.setPlayer(p);
		online.put(name.toLowerCase(), p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		System.out.println(rec.getName() + " joined the game");
		return p;
	}

	/** A player leaves: quit event, then they are offline. */
	public void quit(Player p) {
		if (!p.isOnline()) return;
		pluginManager.callEvent(new PlayerQuitEvent(p));
		online.remove(p.getName().toLowerCase());
		StandInOfflinePlayer rec = known.get(p.getUniqueId());
		rec.setPlayer(null);
		rec.setPlayed(rec.getFirstPlayed(), System.currentTimeMillis());
		rec.setLastLocation(p.getLocation());
		System.out.println(p.getName() + " left the game");
	}

	World defaultWorld() {
		World w = getWorld("plotworld");
		return w != null ? w : getWorlds().get(0);
	}

	// ---------------------------------------------------------------- plug-ins and worlds

	/** Finds, orders and constructs the plug-ins (onLoad called); returns them in enable order. */
	private List<Plugin> loadPlugins() {
		URL self = StandInServer.class.getProtectionDomain().getCodeSource().getLocation();
		standInLoader = new PluginClassLoader(new URL[] { self }, StandInServer.class.getClassLoader(), STANDIN_PACKAGES, loaders);
		Map<String, Candidate> found = new LinkedHashMap<>();
		List<String> wanted = standInNames();
		for (String[] s : STANDINS) {
			if (!wanted.contains(s[0])) continue;
			List<String> dep = s[3].isEmpty() ? Collections.<String>emptyList() : Arrays.asList(s[3]);
			found.put(s[0], new Candidate(new PluginDescriptionFile(s[0], s[2], s[1], dep), null, standInLoader));
		}
		List<File> files = new ArrayList<>();
		File[] jars = new File(dir, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			files.addAll(Arrays.asList(jars));
		}
		files.addAll(extraPlugins);
		for (File f : files) {
			try {
				PluginDescriptionFile desc = readDescription(f);
				if (found.containsKey(desc.getName())) {
					logger.severe("Ambiguous plugin name '" + desc.getName() + "' in " + f + ", skipped");
					continue;
				}
				PluginClassLoader loader = new PluginClassLoader(new URL[] { f.toURI().toURL() }, StandInServer.class.getClassLoader(), null, loaders);
				found.put(desc.getName(), new Candidate(desc, f, loader));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Could not load '" + f + "': " + e.getMessage(), e);
			}
		}
		// drop plug-ins whose hard dependencies are missing, until nothing changes
		boolean changed = true;
		while (changed) {
			changed = false;
			for (Candidate c : new ArrayList<>(found.values())) {
				for (String d : c.desc.getDepend()) {
					if (!found.containsKey(d)) {
						logger.severe("Could not load '" + c.desc.getName() + "': Unknown dependency " + d);
						found.remove(c.desc.getName());
						changed = true;
						break;
					}
				}
			}
		}
		List<Plugin> order = new ArrayList<>();
		for (Candidate c : sort(found)) {
			try {
				Plugin p = construct(c);
				pluginManager.addPlugin(p);
				p.getLogger().info("Loading " + p.getDescription().getFullName());
				p.onLoad();
				order.add(p);
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Could not load '" + c.desc.getName() + "' (" + c.desc.getMain() + ")", e);
			}
		}
		return order;
	}

	private static final class Candidate {
		final PluginDescriptionFile desc;
		final File file;
		final ClassLoader loader;

		Candidate(PluginDescriptionFile desc, File file, ClassLoader loader) {
			this.desc = desc;
			this.file = file;
			this.loader = loader;
		}
	}

	/** Dependencies (depend, present softdepend, and loadbefore of others) first; otherwise the found order. */
	private List<Candidate> sort(Map<String, Candidate> found) {
		Map<String, List<String>> before = new LinkedHashMap<>();
		for (Candidate c : found.values()) {
			List<String> deps = new ArrayList<>();
			for (String d : c.desc.getDepend())
				if (found.containsKey(d)) deps.add(d);
			for (String d : c.desc.getSoftDepend())
				if (found.containsKey(d)) deps.add(d);
			before.put(c.desc.getName(), deps);
		}
		for (Candidate c : found.values())
			for (String lb : c.desc.getLoadBefore())
				if (before.containsKey(lb)) before.get(lb).add(c.desc.getName());
		List<Candidate> out = new ArrayList<>();
		List<String> placed = new ArrayList<>();
		List<Candidate> left = new ArrayList<>(found.values());
		while (!left.isEmpty()) {
			Candidate next = null;
			for (Candidate c : left) {
				if (placed.containsAll(before.get(c.desc.getName()))) {
					next = c;
					break;
				}
			}
			if (next == null) {
				next = left.get(0);
				logger.warning("Circular dependencies around " + next.desc.getName());
			}
			left.remove(next);
			placed.add(next.desc.getName());
			out.add(next);
		}
		return out;
	}

	private Plugin construct(Candidate c) throws Exception {
		File data = new File(new File(dir, "plugins"), c.desc.getName());
		JavaPlugin.prepareNext(this, c.desc, data, c.file, c.loader);
		try {
			Class<?> main = Class.forName(c.desc.getMain(), true, c.loader);
			Object o = main.getDeclaredConstructor().newInstance();
			if (!(o instanceof JavaPlugin)) throw new IllegalStateException("main class '" + c.desc.getMain() + "' does not extend JavaPlugin");
			return (Plugin) o;
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		} finally {
			JavaPlugin.prepareNext(null, null, null, null, null);
		}
	}

	private static PluginDescriptionFile readDescription(File f) throws Exception {
		if (f.isDirectory()) {
			try (InputStream in = new java.io.FileInputStream(new File(f, "plugin.yml"))) {
				return new PluginDescriptionFile(in);
			}
		}
		try (JarFile jar = new JarFile(f)) {
			ZipEntry e = jar.getEntry("plugin.yml");
			if (e == null) throw new IOException("Jar does not contain plugin.yml");
			try (InputStream in = jar.getInputStream(e)) {
				return new PluginDescriptionFile(in);
			}
		}
	}

	/** plotworld from PlotzWorld's generator (flat when it gives none), world flat. */
	private void createWorlds() {
		ChunkGenerator gen = null;
		Plugin pw = pluginManager.getPlugin("PlotzWorld");
		if (pw != null) {
			try {
				gen = pw.getDefaultWorldGenerator("plotworld", null);
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "PlotzWorld could not give a generator for plotworld", t);
			}
		}
		worlds.put("plotworld", new World("plotworld", gen != null ? gen : new FlatGenerator()));
		worlds.put("world", new World("world", new FlatGenerator()));
		for (World w : getWorlds()) {
			w.getWorldFolder().mkdirs();
			w.load();
		}
		new File(getWorlds().get(0).getWorldFolder(), "playerdata").mkdirs();
	}

	/** The stand-in plug-ins' loader (PluginConsole lives there). */
	ClassLoader standInLoader() {
		return standInLoader;
	}

	ConsoleCommandSender console() {
		return console;
	}

	// ---------------------------------------------------------------- Server

	public String getBukkitVersion() {
		return "1.8.8-R0.1-SNAPSHOT";
	}

	public Collection<? extends Player> getOnlinePlayers() {
		synchronized (online) {
			return Collections.unmodifiableList(new ArrayList<>(online.values()));
		}
	}

	/** Exact name (any case) first, else the online name starting with it that is closest in length. */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) return exact;
		Player found = null;
		int delta = Integer.MAX_VALUE;
		for (Player p : getOnlinePlayers()) {
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
				int d = p.getName().length() - name.length();
				if (d < delta) {
					found = p;
					delta = d;
				}
			}
		}
		return found;
	}

	public Player getPlayerExact(String name) {
		return online.get(name.toLowerCase());
	}

	public Player getPlayer(UUID id) {
		for (Player p : getOnlinePlayers())
			if (p.getUniqueId().equals(id)) return p;
		return null;
	}

	/** The online player, else the player seen under that name, else a new one with the name's offline UUID. */
	public OfflinePlayer getOfflinePlayer(String name) {
		// Unlike CraftBukkit, which in online mode can ask the Mojang profile service for a name
		// it has not seen, this stub never looks a name up and only searches its own records.
		Player p = getPlayerExact(name);
		if (p != null) return p;
		synchronized (known) {
			for (StandInOfflinePlayer r : known.values())
				if (r.getName() != null && r.getName().equalsIgnoreCase(name)) return r;
		}
		// The new record is not put into known, so two calls for an unseen name give two separate
		// objects; they still compare equal, because equals goes by the UUID and both get the same
		// offline UUID.
		return new StandInOfflinePlayer(name, null);
	}

	/** The online player, else the known one, else one without a name. */
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player p = getPlayer(id);
		if (p != null) return p;
		StandInOfflinePlayer r = known.get(id);
		return r != null ? r : new StandInOfflinePlayer(null, id);
	}

	public boolean getOnlineMode() {
		// Fixed at true here, unlike CraftBukkit, which reads online mode from its settings;
		// players still get the offline-mode UUIDs from StandInOfflinePlayer.uuidOf.
		return true;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public List<World> getWorlds() {
		synchronized (worlds) {
			return new ArrayList<>(worlds.values());
		}
	}

	public World getWorld(String name) {
		synchronized (worlds) {
			for (World w : worlds.values())
				if (w.getName().equalsIgnoreCase(name)) return w;
		}
		return null;
	}

	public File getWorldContainer() {
		return dir;
	}

	/** A plug-in command by name, then by alias. */
	public PluginCommand getPluginCommand(String name) {
		// Only the bare name or alias is matched, unlike CraftBukkit's command map, which also
		// registers each plug-in command under a "plugin:name" form.
		String n = name.toLowerCase();
		for (int pass = 0; pass < 2; pass++) {
			for (Plugin p : pluginManager.getPlugins()) {
				if (!(p instanceof JavaPlugin)) continue;
				for (PluginCommand c : ((JavaPlugin) p).getCommands()) {
					if (pass == 0 && c.getName().equalsIgnoreCase(n)) return c;
					if (pass == 1) for (String a : c.getAliases())
						if (a.equalsIgnoreCase(n)) return c;
				}
			}
		}
		return null;
	}

	/** Runs a command line (without '/'); false when no command has that name. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		if (parts.length == 0 || parts[0].isEmpty()) return false;
		// Only plug-in commands are found here, whereas CraftBukkit's command map also holds the
		// server's built-in commands, so a built-in command line returns false in this stub.
		Command target = getPluginCommand(parts[0]);
		if (target == null) return false;
		target.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	// ---------------------------------------------------------------- main

	/** Server folder args[0] (default "run"), plug-ins from its plugins/; console lines from stdin until stop or EOF. */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty()) continue;
			System.out.println("> " + line.trim());
			server.run(line);
			if (!server.running) break;
		}
		server.stop();
		System.exit(0);
	}
}
