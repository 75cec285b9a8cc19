/**
 * Stand-in for the server console: runs one console line on the main thread (join, quit, op, perm,
 * money, block, explode, player actions, console commands). See ../shared/STANDIN.md.
 */
package org.bukkit.standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

final class ConsoleLines {
	private final StandInServer server;

	ConsoleLines(StandInServer server) {
		this.server = server;
	}

	void run(String line) {
		if (line.isBlank() || line.startsWith("#")) return;
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0].toLowerCase(Locale.ENGLISH)) {
			case "join":
				need(a, 2, "join <player>");
				server.join(a[1]);
				return;
			case "quit": {
				need(a, 2, "quit <player>");
				Player p = online(a[1]);
				if (p != null) server.quit(p);
				return;
			}
			case "op":
				need(a, 2, "op <player>");
				server.record(a[1]).setOp(true);
				System.out.println("Opped " + a[1]);
				return;
			case "perm": {
				need(a, 3, "perm <player> [-]<node>");
				boolean revoke = a[2].startsWith("-");
				String node = (revoke ? a[2].substring(1) : a[2]).toLowerCase(Locale.ENGLISH);
				server.record(a[1]).getPermissions().put(node, !revoke);
				System.out.println((revoke ? "Revoked " : "Granted ") + node + (revoke ? " from " : " to ") + a[1]);
				return;
			}
			case "money": {
				need(a, 2, "money <player> [amount]");
				OfflinePlayer op = server.getOfflinePlayer(a[1]);
				Double amount = a.length > 2 ? Double.valueOf(a[2]) : null;
				Object out = pluginConsole("money", new Class<?>[] { OfflinePlayer.class, Double.class }, op, amount);
				if (out != null) System.out.println(out);
				return;
			}
			case "block": {
				need(a, 4, "block <x> <y> <z> [world]");
				World w = a.length > 4 ? world(a[4]) : server.defaultWorld();
				if (w == null) return;
				Block b = w.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
				Material m = Material.getMaterial(b.getTypeId());
				StringBuilder sb = new StringBuilder((m == null ? String.valueOf(b.getTypeId()) : m.name()) + ":" + b.getData() + " " + b.getBiome());
				BlockState s = b.getState();
				if (s instanceof Sign) {
					List<String> text = new ArrayList<>();
					for (String l : ((Sign) s).getLines())
						text.add(ChatColor.stripColor(l));
					sb.append(" ").append(text);
				}
				System.out.println(sb);
				return;
			}
			case "explode": {
				need(a, 4, "explode <x> <y> <z> [world]");
				World w = a.length > 4 ? world(a[4]) : server.defaultWorld();
				if (w != null) explode(new Location(w, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
				return;
			}
			default:
				break;
			}
			Player p = server.getPlayerExact(a[0]);
			if (p != null && a.length > 1) {
				player(p, line.substring(line.indexOf(a[1], a[0].length())), a);
			} else if (server.getPluginCommand(a[0]) != null) {
				command(server.console(), line);
			} else if (a.length > 1 && (a[1].startsWith("/") || isVerb(a[1]))) {
				System.out.println(a[0] + " is not online");
			} else {
				System.out.println("Unknown command. Type \"help\" for help.");
			}
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
	}

	private static boolean isVerb(String s) {
		return Arrays.asList("move", "tab", "break", "place", "interact", "bucket", "ignite", "hit", "select").contains(s.toLowerCase(Locale.ENGLISH));
	}

	private static void need(String[] a, int n, String usage) {
		if (a.length < n) throw new IllegalArgumentException("Usage: " + usage);
	}

	private Player online(String name) {
		Player p = server.getPlayerExact(name);
		if (p == null) System.out.println(name + " is not online");
		return p;
	}

	private World world(String name) {
		World w = server.getWorld(name);
		if (w == null) System.out.println("No world named " + name);
		return w;
	}

	private static String outcome(Event e) {
		return e instanceof Cancellable && ((Cancellable) e).isCancelled() ? "cancelled" : "done";
	}

	/** rest: the line after the player's name; a: the line split on spaces. */
	private void player(Player p, String rest, String[] a) {
		if (rest.startsWith("/")) {
			chatCommand(p, rest);
			return;
		}
		String verb = a[1].toLowerCase(Locale.ENGLISH);
		switch (verb) {
		case "move":
			need(a, 5, "<player> move <x> <y> <z> [world] [yaw pitch]");
			move(p, a);
			return;
		case "tab":
			need(a, 3, "<player> tab /<command ...>");
			tab(p, rest.substring(3).stripLeading());
			return;
		case "hit": {
			need(a, 3, "<player> hit <player>");
			Player target = online(a[2]);
			if (target == null) return;
			EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(p, target);
			server.getPluginManager().callEvent(e);
			System.out.println(p.getName() + " hit " + target.getName() + ": " + outcome(e));
			return;
		}
		case "select": {
			need(a, 8, "<player> select <x1> <y1> <z1> <x2> <y2> <z2>");
			World w = p.getWorld();
			Location l1 = new Location(w, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
			Location l2 = new Location(w, Double.parseDouble(a[5]), Double.parseDouble(a[6]), Double.parseDouble(a[7]));
			pluginConsole("select", new Class<?>[] { Player.class, Location.class, Location.class }, p, l1, l2);
			return;
		}
		case "break":
		case "place":
		case "interact":
		case "bucket":
		case "ignite":
			need(a, 5, "<player> " + verb + " <x> <y> <z> [block]");
			Block b = p.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
			String what = a.length > 5 ? a[5] : null;
			String result = blockAction(p, verb, b, what);
			System.out.println(p.getName() + " " + verb + " " + a[2] + " " + a[3] + " " + a[4] + ": " + result);
			return;
		default:
			System.out.println("Unknown action " + a[1]);
		}
	}

	private String blockAction(Player p, String verb, Block b, String what) {
		switch (verb) {
		case "break": {
			BlockBreakEvent e = new BlockBreakEvent(b, p);
			server.getPluginManager().callEvent(e);
			// The block simply becomes air, whereas the game also drops the block's items for a
			// player in survival mode.
			if (!e.isCancelled()) b.setType(Material.AIR);
			return outcome(e);
		}
		case "place": {
			int[] type = parseBlock(what == null ? "STONE" : what);
			BlockState replaced = b.getState();
			b.setTypeIdAndData(type[0], (byte) type[1], true);
			BlockPlaceEvent e = new BlockPlaceEvent(b, p);
			server.getPluginManager().callEvent(e);
			if (e.isCancelled()) {
				replaced.update(true);
				return "cancelled";
			}
			return "done";
		}
		case "interact": {
			PlayerInteractEvent e = new PlayerInteractEvent(p, b);
			server.getPluginManager().callEvent(e);
			return outcome(e);
		}
		case "bucket": {
			if (b.isLiquid()) {
				PlayerBucketFillEvent e = new PlayerBucketFillEvent(p, b);
				server.getPluginManager().callEvent(e);
				if (!e.isCancelled()) b.setType(Material.AIR);
				return "filled " + outcome(e);
			}
			boolean lava = what != null && what.toLowerCase(Locale.ENGLISH).contains("lava");
			PlayerBucketEmptyEvent e = new PlayerBucketEmptyEvent(p, b);
			server.getPluginManager().callEvent(e);
			// The liquid always goes into the block above the target, whereas the game puts it
			// against the clicked face.
			if (!e.isCancelled()) b.getRelative(BlockFace.UP).setType(lava ? Material.LAVA : Material.WATER);
			return "emptied " + outcome(e);
		}
		default: {
			BlockIgniteEvent e = new BlockIgniteEvent(b, p);
			server.getPluginManager().callEvent(e);
			if (!e.isCancelled() && b.getTypeId() == 0) b.setType(Material.FIRE);
			return outcome(e);
		}
		}
	}

	/** "NAME", "id", "NAME:data" or "id:data". */
	private static int[] parseBlock(String s) {
		String[] p = s.split(":");
		Material m = Material.matchMaterial(p[0]);
		if (m == null) throw new IllegalArgumentException("Unknown block " + p[0]);
		int data = p.length > 1 ? Integer.parseInt(p[1]) : 0;
		return new int[] { m.getId(), data };
	}

	private void move(Player p, String[] a) {
		Location from = p.getLocation();
		World w = p.getWorld();
		int i = 5;
		if (a.length > 5 && !isNumber(a[5])) {
			w = world(a[5]);
			if (w == null) return;
			i = 6;
		}
		float yaw = from.getYaw(), pitch = from.getPitch();
		if (a.length > i + 1) {
			yaw = Float.parseFloat(a[i]);
			pitch = Float.parseFloat(a[i + 1]);
		}
		Location to = new Location(w, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), yaw, pitch);
		PlayerMoveEvent e = new PlayerMoveEvent(p, from, to);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled() && e.getTo() != null) p.setLocation(e.getTo());
		System.out.println(p.getName() + " at " + StandInServer.format(p.getLocation()) + (e.isCancelled() ? " (move cancelled)" : ""));
	}

	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The command-preprocess event, then (unless cancelled) the command of that name or alias. */
	private void chatCommand(Player p, String message) {
		PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, message);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) {
			System.out.println(p.getName() + " " + message + ": cancelled");
			return;
		}
		// The typed message runs, not the event's message, so a listener that rewrites it with
		// setMessage changes nothing here, unlike the server, which dispatches the event's
		// message.
		command(p, message.substring(1));
	}

	private void command(CommandSender sender, String commandLine) {
		try {
			if (!server.dispatchCommand(sender, commandLine)) {
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
			}
		} catch (CommandException ex) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			server.getLogger().log(java.util.logging.Level.SEVERE, "Command exception: /" + commandLine, ex);
		}
	}

	/** Prints what would be offered for the last word: command names, or the command's completions. */
	private void tab(Player p, String message) {
		String cmdLine = message.startsWith("/") ? message.substring(1) : message;
		List<String> offered = new ArrayList<>();
		int space = cmdLine.indexOf(' ');
		if (space == -1) {
			for (Plugin pl : server.getPluginManager().getPlugins()) {
				if (!(pl instanceof JavaPlugin)) continue;
				// Every plug-in command name and alias is offered with no permission test, while
				// the server offers only commands the player may use, including its built-in ones.
				for (PluginCommand c : ((JavaPlugin) pl).getCommands()) {
					List<String> names = new ArrayList<>(c.getAliases());
					names.add(0, c.getName());
					for (String n : names)
						if (n.toLowerCase().startsWith(cmdLine.toLowerCase()) && !offered.contains("/" + n)) offered.add("/" + n);
				}
			}
		} else {
			String label = cmdLine.substring(0, space);
			PluginCommand c = server.getPluginCommand(label);
			if (c == null) {
				System.out.println("[]");
				return;
			}
			String[] args = cmdLine.substring(space + 1).split(" ", -1);
			try {
				List<String> l = c.tabComplete(p, label, args);
				if (l != null) offered.addAll(l);
			} catch (CommandException ex) {
				p.sendMessage(ChatColor.RED + "An internal error occurred while attempting to tab-complete this command");
				server.getLogger().log(java.util.logging.Level.SEVERE, "Tab completion exception: " + message, ex);
				return;
			}
		}
		Collections.sort(offered);
		System.out.println(offered);
	}

	/** Lit TNT at the spot; the blocks within 2.5 of it break unless the event is cancelled. */
	private void explode(Location at) {
		World w = at.getWorld();
		List<Block> blocks = new ArrayList<>();
		for (int x = -2; x <= 2; x++)
			for (int y = -2; y <= 2; y++)
				for (int z = -2; z <= 2; z++) {
					// Blocks are picked by a fixed sphere of radius 2.5 around the block, which
					// for example takes (1, 1, 2) at 6 but not (2, 2, 1) at 9. A real TNT
					// explosion instead picks blocks by rays and blast resistance and can drop
					// items.
					if (x * x + y * y + z * z > 6.25) continue;
					Block b = w.getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
					if (b.getTypeId() != 0) blocks.add(b);
				}
		EntityExplodeEvent e = new EntityExplodeEvent(new TNTPrimed(at), blocks);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) for (Block b : e.blockList())
			b.setType(Material.AIR);
		System.out.println("explode " + StandInServer.format(at) + ": "
				+ (e.isCancelled() ? "cancelled" : e.blockList().size() + " blocks destroyed"));
	}

	/** Calls org.bukkit.standin.PluginConsole (from the stand-in plug-ins' loader). */
	private Object pluginConsole(String method, Class<?>[] types, Object... args) {
		try {
			Class<?> c = Class.forName("org.bukkit.standin.PluginConsole", true, server.standInLoader());
			Method m = c.getMethod(method, types);
			return m.invoke(null, args);
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			System.out.println(method + " needs the stand-in plug-ins: " + e);
		} catch (InvocationTargetException e) {
			server.getLogger().log(java.util.logging.Level.SEVERE, method + " failed", e.getCause());
		} catch (IllegalAccessException e) {
			System.out.println(method + ": " + e);
		}
		return null;
	}
}
