/*
 * Executor and tab completer for the plotz command. The constructor scans two command packages and
 * puts an instance of each PCommand class into a static list. Dispatch matches args[0]
 * case-insensitively against every command's labels. A match must pass canDoCommand, then fires a
 * cancellable preprocess event, runs, and fires a postprocess event. Having no arguments or no
 * match shows help. Help listings and completions reuse canDoCommand to hide commands the player
 * can't use.
 */
package me.kyle.plotz.commands.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.events.PlotCommandPostprocessEvent;
import me.kyle.plotz.api.events.PlotCommandPreprocessEvent;
import me.kyle.plotz.commands.PHelp;
import me.kyle.plotz.commands.PReload;
import me.kyle.plotz.commands.utils.annotations.AnnotationUtils;
import me.kyle.plotz.exception.NoPermissionException;
import me.kyle.plotz.exception.NotPlotWorldException;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.ran.PackageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PlotzCommand implements CommandExecutor, TabCompleter {

	/**
	 * Static and shared by all instances; order matters, since dispatch stops at the first command
	 * with a matching label.
	 */
	private static List<PCommand> commands = new ArrayList<>();
	private static String noPermMessage, notPlotWorld;

	public static List<PCommand> getAllCommands(){
		return new ArrayList<PCommand>(commands);
	}

	public PlotzCommand() {
		noPermMessage = Cmd.g("no-permission");
		notPlotWorld = Cmd.g("not-plot-world");
		int loaded = 0;
		List<String> classes = new ArrayList<String>(){

			private static final long serialVersionUID = 1L;
			{
				addAll(PackageUtils.getClassesInPackage("me.kyle.plotz.commands"));
				addAll(PackageUtils.getClassesInPackage("me.kyle.plotz.commands.debug"));
			}
		};
		for (String s : classes){
			try {
				// Turns a path such as me/kyle/plotz/commands/PHelp.class into the binary name
				// me.kyle.plotz.commands.PHelp.
				String jName = s.replace("/", ".").replace(".class", "");
				PlotzCommand.class.getClassLoader().loadClass(jName);
				Class<?> c1 = Class.forName(jName);
				if (PCommand.class.isAssignableFrom(c1)){
					// Needs an accessible no-argument constructor. A class that can't be
					// instantiated throws, and the catch logs it and moves on, so one bad class
					// doesn't stop the rest.
					PCommand command = (PCommand) c1.newInstance();
					registerCommand(command.getCommandLabels(), command);
					loaded++;
				}
				// A PSubCommand class gets a second, separate instance here. loadAllCommands is
				// called on it again after its constructor already called it, and that instance
				// isn't stored.
				if (PSubCommand.class.isAssignableFrom(c1)){
					PSubCommand sub = (PSubCommand) c1.newInstance();
					sub.loadAllCommands();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Main.l.info("Loaded " + loaded + " commands!");
	}

	/**
	 * aliases is not used; labels are read from the command itself each time it is dispatched.
	 */
	public static void registerCommand(String[] aliases, PCommand command){
		commands.add(command);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders can use reload only; anything else gets a refusal.
		if (!(sender instanceof Player)) {
			if (args.length > 0){
				if (args[0].equalsIgnoreCase("reload")){
					PReload.run(sender, args);
					return true;
				}
			}
			sender.sendMessage("This command is only allowed in game!");
			return true;
		}

		Player player = (Player) sender;
		if (args.length == 0) {
			PHelp.run(player, args, label);
			return true;
		}

		for (PCommand c : PlotzCommand.commands){
			String[] labels = c.getCommandLabels();
			for (String s : labels){
				if (args[0].equalsIgnoreCase(s)){
					/*
					 * First check if the player can do the command.
					 */
					try {
						PlotzCommand.canDoCommand(player, c);
					} catch (NotPlotWorldException e) {
						Cmd.m(player, notPlotWorld);
						return true;
					} catch (NoPermissionException e) {
						Cmd.m(player, noPermMessage);
						return true;
					}
					// Cancelling the event stops the command; the postprocess event follows the run.
					PlotCommandPreprocessEvent event = new PlotCommandPreprocessEvent(getLongest(labels), player, args);
					event.call();

					if (event.isCancelled()) return true;

					c.run(player, args);
					PlotCommandPostprocessEvent postEvent = new PlotCommandPostprocessEvent(getLongest(labels), player, args);
					postEvent.call();
					return true;
				}
			}
		}
		PHelp.run(player, args, label);
		return true;
	}
	
	/**
	 * Starts from whether the player's world is a plot world, with no permission granted. NOWORLD
	 * lifts the world check and NOPERMISSION grants permission. OPONLY overrides both and uses the
	 * player's op status alone. Otherwise plotz.command.<label> for any one of the command's
	 * labels is enough.
	 */
	public static void canDoCommand(Player player, PCommand command) throws NotPlotWorldException, NoPermissionException{
		
		boolean isPlotWorld = PlotMap.isPlotWorld(player.getWorld());
		boolean isHasPermission = false;
		
		for (me.kyle.plotz.commands.utils.annotations.Command.Modifier m : AnnotationUtils.getCommandModifiers(command)){
			if (m == me.kyle.plotz.commands.utils.annotations.Command.Modifier.NOWORLD) isPlotWorld = true;
			else if (m == me.kyle.plotz.commands.utils.annotations.Command.Modifier.NOPERMISSION) isHasPermission = true;
		}
		
		// World is checked before permission, so a player outside a plot world gets the
		// not-plot-world message even without permission.
		if (!isPlotWorld) throw new NotPlotWorldException();
		if (AnnotationUtils.containsModifier(command, me.kyle.plotz.commands.utils.annotations.Command.Modifier.OPONLY)){
			isHasPermission = player.isOp();
		}
		else if (!isHasPermission){
			for (String perm : command.getCommandLabels()){
				if (PlotzPlayer.hasPermission(player, "plotz.command." + perm)){
					isHasPermission = true;
					break;
				}
			}
		}
		if (!isHasPermission) throw new NoPermissionException();
	}

	public static void removeCommands(String commandLabel){
		for (int i=0; i<commands.size(); i++){
			PCommand c = commands.get(i);
			for (String s : c.getCommandLabels()){
				// The index steps back after a removal, so the element shifted into its place is
				// checked too.
				if (s.equalsIgnoreCase(commandLabel)) {
					commands.remove(i--);
					break;
				}
			}
		}
	}

	/**
	 * Returns indexed commands that have a label starting with s, ignoring case. Results are keyed
	 * by longest label, so aliases of one command collapse into a single entry. The help label is
	 * skipped. For players, a failed check stops the label loop for that command.
	 */
	public static Map<String, PCommand> getMatchingCommands(String s, CommandSender sender){
		Map<String, PCommand> matchingCommands = new HashMap<>();
		int sl = s.length();
		for (PCommand c : commands){
			if (AnnotationUtils.isIndexed(c)){
				for (String s1 : c.getCommandLabels()){
					if (s1.equalsIgnoreCase("help")) continue;

					if (sl > s1.length()) continue;
					if (!s1.toLowerCase().startsWith(s.toLowerCase())) continue;

					if (sender instanceof Player){
						Player player = (Player) sender;
						try {
							PlotzCommand.canDoCommand(player, c);
						} catch (NotPlotWorldException e) {
							e.printStackTrace();
							break;
						} catch (NoPermissionException e) {
							break;
						}
					}

					matchingCommands.put(getLongest(c.getCommandLabels()), c);
				}
			}
		}
		return matchingCommands;
	}

	/**
	 * Maps the longest label of each indexed command to its info text. For players, commands
	 * failing canDoCommand are left out; non-players see every indexed command.
	 */
	public static HashMap<String, String> getAllCommands(CommandSender sender){
		HashMap<String, String> cmd = new HashMap<>();
		for (PCommand c : PlotzCommand.commands){
			if (AnnotationUtils.isIndexed(c)){
				String key = getLongest(c.getCommandLabels());
				
				if (sender instanceof Player){
					Player player = (Player) sender;
					try {
						PlotzCommand.canDoCommand(player, c);
					} catch (NotPlotWorldException e) {
						continue;
					} catch (NoPermissionException e) {
						continue;
					}
				}
				
				cmd.put(key, c.getInfo());
			}
		}

		return cmd;
	}

	/**
	 * Starts from the empty string, so no labels yields "" rather than an exception; on ties the
	 * first is kept.
	 */
	private static String getLongest(String... strings){
		String l = "";
		for (String s : strings){
			if (s.length() > l.length()) l = s;
		}
		return l;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd,
			String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("plotz")){

			final String sub = args[0];
			if (args.length == 0){
				return new ArrayList<String>(getAllCommands(sender).keySet());
			}
			else if (args.length == 1){
				List<String> matching = new ArrayList<String>(getMatchingCommands(sub, sender).keySet());
				return matching;
			}
			else{
				// Deeper arguments are completed by the first command with a label equal to
				// args[0], ignoring case; no match returns null.
				for (PCommand c : PlotzCommand.commands){
					for (String s : c.getCommandLabels()){
						if (sub.equalsIgnoreCase(s)){
							return c.getTabCompletions(args);
						}
					}
				}
			}
		}
		return null;
	}

}
