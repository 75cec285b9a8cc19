/*
 * Groups the setup sub-commands under /plot setup for operators. The limits come from the
 * annotation's modifiers. loadAllCommands registers the six handlers with the parent, which
 * dispatches among them.
 */
package me.kyle.plotz.commands;

import me.kyle.plotz.commands.setup.PSetupGetValue;
import me.kyle.plotz.commands.setup.PSetupMove;
import me.kyle.plotz.commands.setup.PSetupSetSchematic;
import me.kyle.plotz.commands.setup.PSetupSetValue;
import me.kyle.plotz.commands.setup.PSetupShow;
import me.kyle.plotz.commands.setup.PSetupShowGen;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PSubCommand;
import me.kyle.plotz.commands.utils.annotations.Command;

@Command(modifier = {Command.Modifier.NOWORLD, Command.Modifier.OPONLY}, usage = "/plot setup <command>")
public class PSetup extends PSubCommand {

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup-info");
	}

	@Override
	public int getSubCommandPosition() {
		// args[0] holds "setup", so index 1 is the first word that can name a sub-command.
		return 1;
	}

	@Override
	public void loadAllCommands() {
		addSubCommand(new PSetupMove());
		addSubCommand(new PSetupShow());
		addSubCommand(new PSetupShowGen());
		addSubCommand(new PSetupSetValue());
		addSubCommand(new PSetupGetValue());
		addSubCommand(new PSetupSetSchematic());
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"setup"};
	}
}
