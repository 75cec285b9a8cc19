package me.kyle.plotz;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.standin.StandInServer;

/**
 * Test helper: the stand-in server in a test's folder, with the plug-in from target/classes,
 * driven by console lines.
 */
public class StandIn {

	public final File dir;
	private StandInServer server;

	public StandIn(File dir) {
		this.dir = dir;
	}

	public StandIn start() {
		// Each start makes a new server on the same folder, so a start after stop is a restart
		// that keeps its files.
		server = new StandInServer(dir);
		server.addPlugin(new File("target/classes").getAbsoluteFile());
		server.start();
		return this;
	}

	public String run(String... lines) {
		return server.run(lines);
	}

	public void stop() {
		if (server != null) server.stop();
		// Clearing the field lets stop be called twice.
		server = null;
	}

	/** Hands each event of the plug-in's class of that name (under me.kyle.plotz.) to handler. */
	public void listen(String eventClass, Consumer<Event> handler) throws Exception {
		Plugin plotz = Bukkit.getPluginManager().getPlugin("Plotz");
		// The event class is loaded through the plug-in's own class loader, so the handler list is
		// the one its events are fired on.
		Class<?> c = plotz.getClass().getClassLoader().loadClass("me.kyle.plotz." + eventClass);
		HandlerList list = (HandlerList) c.getMethod("getHandlerList").invoke(null);
		Handler h = new Handler(handler);
		list.register(new HandlerList.RegisteredListener(h, plotz, Handler.class.getMethod("on", Event.class), c, EventPriority.NORMAL, false));
	}

	public static class Handler implements Listener {
		private final Consumer<Event> handler;

		public Handler(Consumer<Event> handler) {
			this.handler = handler;
		}

		public void on(Event e) {
			handler.accept(e);
		}
	}

	public File file(String path) {
		return new File(dir, path);
	}

	/** Sets keys of plugins/Plotz/config.yml, starting from the shipped one: key, value, key, value... */
	public StandIn config(Object... keyValues) throws Exception {
		File f = file("plugins/Plotz/config.yml");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			// The shipped config is copied only when missing, so repeated calls add up.
			Files.copy(new File("target/classes/config.yml").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
		// Keys and values must come in pairs; an odd count throws ArrayIndexOutOfBoundsException
		// at the last key.
		for (int i = 0; i < keyValues.length; i += 2)
			c.set((String) keyValues[i], keyValues[i + 1]);
		c.save(f);
		return this;
	}
}
