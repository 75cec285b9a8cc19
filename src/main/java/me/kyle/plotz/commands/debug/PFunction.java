/*
 * Lets an operator call a method of Plot by name, through reflection, on the plot at the player's
 * location, and reports whether the call went through. Tab completion lists Plot's declared method
 * names that begin with the typed text.
 */
package me.kyle.plotz.commands.debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.commands.utils.annotations.Command.Modifier;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

@Command(
        modifier = {
                Modifier.NOINDEX,
                Modifier.OPONLY,
                Modifier.NOWORLD
        }
)
public class PFunction implements PCommand {

    @Override
    public void run(Player player, String[] args) {
        if(player.isOp()){
            // The method name is read from args[1], so at least two arguments are needed.
            if(args.length > 1){
                String func = args[1];
                for(Method m : Plot.class.getDeclaredMethods()){
                    // Names match case-insensitively, and the first declared method with a
                    // matching name is the one used, even when it is overloaded.
                    if(m.getName().equalsIgnoreCase(func)){
                        try {
                            // No arguments are passed, so a method that takes parameters throws
                            // here and lands in the catch below.
                            m.invoke(Calculator.getPlot(player.getLocation()));
                            Cmd.m(player, Cmd.prefix + " Invoked method!");
                        } catch (Exception e) {
                            Cmd.m(player, Cmd.prefix + " Could not invoke method!");
                            e.printStackTrace();
                        }
                        // Returns after the first name match whether or not the call succeeded, so
                        // "No method found" is sent only when no name matched.
                        return;
                    }
                }

                Cmd.m(player, Cmd.prefix + " No method found");
            }
            else Cmd.m(player, Cmd.prefix + " Usage: /plot function <function>");
        }
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public String[] getCommandLabels() {
        return new String[] {"function"};
    }

	@Override
	public List<String> getTabCompletions(String[] args) {
        List<String> ret = new ArrayList<>();
        String start = args[1];
        for(Method m : Plot.class.getDeclaredMethods()){
            // Prefix matching here is case-sensitive, unlike the name match in run.
            if(m.getName().startsWith(start)){
                ret.add(m.getName());
            }
        }
		return ret;
	}
}
