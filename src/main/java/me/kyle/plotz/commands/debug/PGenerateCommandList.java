/*
 * Writes commands.txt in the plugin's data folder, with one text block per indexed command in
 * alphabetical order of primary label. Each block gives the command's description, usage, aliases,
 * permissions and flags. A StringBuilder is filled at the same time with plugin.yml-style
 * permission entries. After the command blocks, the @Permissions strings of the classes
 * PackageUtils returns are listed and added to the same builder. The builder is printed last,
 * under "Plugin.yml:".
 */
package me.kyle.plotz.commands.debug;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.PSubCommand;
import me.kyle.plotz.commands.utils.PlotzCommand;
import me.kyle.plotz.commands.utils.annotations.AnnotationUtils;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.commands.utils.annotations.Command.Modifier;
import me.kyle.plotz.util.annotation.Permissions;
import me.kyle.plotz.util.ran.PackageUtils;

import org.apache.commons.lang.WordUtils;
import org.bukkit.entity.Player;

@Command(
        modifier = {
                Modifier.NOINDEX,
                Modifier.NOWORLD,
                Modifier.OPONLY
        }
)
public class PGenerateCommandList implements PCommand {

    @SuppressWarnings("deprecation")
    @Override
    public void run(Player player, String[] args) {
        if(player.isOp()){
            File out = new File(Main.p.getDataFolder(), "commands.txt");
            try {
                // Opening a PrintStream on a File truncates it, so each run replaces the previous
                // list.
                PrintStream stream = new PrintStream(out);

                // Collects YAML permission entries as commands are visited; it is written only at
                // the end of the file.
                StringBuilder sb = new StringBuilder("permissions:\n");
                // Keyed by first label, so the commands come out sorted, and a later command with
                // the same first label replaces an earlier one.
                TreeMap<String, PCommand> commandsTree = new TreeMap<String, PCommand>();
                for(PCommand c : PlotzCommand.getAllCommands()){
                    commandsTree.put(c.getCommandLabels()[0], c);
                }

                for(PCommand command : commandsTree.values()){
                    if(AnnotationUtils.isIndexed(command)){
                        int size = command.getCommandLabels().length;
                        // capitalize only upper-cases the first letter of each word, e.g.
                        // "updateschematic" becomes "Updateschematic".
                        stream.append("* " + WordUtils.capitalize(command.getCommandLabels()[0]) + ": \n");
                        stream.append("    " + (command.getInfo() != null && !command.getInfo().isEmpty() ? command.getInfo() : "Not yet implemented") + "\n");
                        stream.append("    Usage: ");
                        // A non-empty usage string from the @Command annotation wins; otherwise
                        // usage falls back to "/plot <first label>".
                        if(AnnotationUtils.isAnnotationPresent(command)){
                            Command c = command.getClass().getAnnotation(Command.class);
                            String usage = c.usage();
                            if(usage.length() > 0){
                                stream.append(usage);
                            }
                            else stream.append("/plot " + command.getCommandLabels()[0]);
                        }
                        else stream.append("/plot " + command.getCommandLabels()[0]);
                        stream.append("\n");
                        if(size > 1){
                            stream.append("    Aliases: [");
                            int i = 1;
                            // Separator trace: with labels {"updateschematic","us"}, size is 2,
                            // the sublist is ["us"], and i reaches 2 == size, so no comma follows
                            // and the line reads "Aliases: [us]".
                            for(String s : Arrays.asList(command.getCommandLabels()).subList(1, size)){
                                i++;
                                stream.append(s + (i == size ? "" : ", "));
                            }
                            stream.append("]\n");
                        }
                        // Op-only commands get no permission node, neither in the text nor in the
                        // YAML builder.
                        if(AnnotationUtils.containsModifier(command, Modifier.OPONLY)){
                            stream.append("    Permissions: op only");
                        }
                        else{
                            stream.append("    Permissions: \n      plotz.command." + command.getCommandLabels()[0] + ": Execute the command");

                            sb.append("    plotz.command." + command.getCommandLabels()[0] + ":\n");
                            sb.append("        description: Execute the /plotz " + command.getCommandLabels()[0] + " command\n");

                            if(AnnotationUtils.containsModifier(command, Modifier.OTHERPERMISSION)){
                                stream.append("\n      plotz.command." + command.getCommandLabels()[0] + ".other: Execute the command on another players plot");

                                sb.append("    plotz.command." + command.getCommandLabels()[0] + ".other:\n");
                                sb.append("        description: Execute the /plotz " + command.getCommandLabels()[0] + " command on another players plot\n");
                            }
                            if(command.getClass().isAnnotationPresent(Permissions.class)){
                                Permissions perms = command.getClass().getAnnotation(Permissions.class);
                                for(String s : perms.permissions()){
                                    stream.append("\n      " + s);

                                    // Each entry is split on ':'. The first piece becomes the YAML
                                    // key and the second the description, so any text after a
                                    // second colon is dropped.
                                    sb.append("    " + s.split(":")[0] + ":\n");
                                    sb.append("        description: " + s.split(":")[1] + "\n");
                                }
                            }
                        }
                        stream.append("\n");
                        // Ensures the "Other Info: " header is written once, and only when at
                        // least one flag applies.
                        boolean addedOther = false;
                        List<Modifier> mods = Arrays.asList(AnnotationUtils.getCommandModifiers(command));
                        if(mods.contains(Modifier.NOWORLD)){
                            if(!addedOther){
                                stream.append("    Other Info: ");
                                addedOther = true;
                            }
                            stream.append("[Is allowed in a non plot world] ");
                        }
                        if(mods.contains(Modifier.NOPERMISSION)){
                            if(!addedOther){
                                stream.append("    Other Info: ");
                                addedOther = true;
                            }
                            stream.append("[Is allowed without any permissions] ");
                        }
                        // Matches on the runtime class, so subclasses of PSubCommand count too.
                        if(PSubCommand.class.isAssignableFrom(command.getClass())){
                            if(!addedOther){
                                stream.append("    Other Info: ");
                                addedOther = true;
                            }
                            stream.append("[Contains sub commands: ");
                            PSubCommand sub = (PSubCommand) command;
                            int s = sub.getSubCommands().size();
                            int i = 0;
                            for(PCommand c : sub.getSubCommands()){
                                i++;
                                // Same separator scheme as for aliases: a comma follows every sub
                                // command except the last one counted.
                                stream.append(c.getCommandLabels()[0] + (i == s ? "" : ", "));
                            }
                            stream.append("]");
                        }
                        if(addedOther) stream.append("\n");
                        // A blank line separates each command block from the next.
                        stream.append("\n");
                    }
                }
                stream.append("Permissions:");

                // Permission strings declared on any class in these packages go into both the text
                // list and the YAML builder.
                for(Class<?> c : PackageUtils.getRecursiveClasses("me.kyle.plotz", "me.kyle.plotz.commands", "me.kyle.plotz.worldplugins.Voxel", "me.kyle.plotz.worldplugins.WorldGuard", "me.kyle.plotz.storage")){
                    if(c.isAnnotationPresent(Permissions.class)){
                        Permissions perms = c.getAnnotation(Permissions.class);
                        for(String s : perms.permissions()){
                            stream.append("\n    " + s);
                            sb.append("    " + s.split(":")[0] + ":\n");
                            sb.append("        description: " + s.split(":")[1] + "\n");
                        }
                    }
                }
                stream.append("\n\nPlugin.yml:\n" + sb.toString());

                stream.flush();
                stream.close();
            } catch (Exception e) {
                // Any failure while building or writing is reported to the player, and the method
                // returns before the success message.
                Cmd.m(player, Cmd.prefix + " An error occured while generating file!");
                e.printStackTrace();
                return;
            }

            Cmd.m(player, Cmd.prefix + " Generated command list at " + out.getAbsolutePath());
        }
    }

    @Override
    public String getInfo() {
        return "Unindexed command";
    }

    @Override
    public String[] getCommandLabels() {
        return new String[] {"generatecommandlist"};
    }

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}
}
