/*
 * Exports the plot the player stands on as a WorldEdit schematic for download from the built-in
 * web server. Use is limited to plot admins and holders of plotz.command.schematic.other. The
 * constructor creates the webserver/schematics folder inside the plugin's data folder. run saves
 * the file there, registers it through WebJsonUpdater.addSchematic, and sends a URL built from the
 * plot-schematic-url template. The static getSchematicFileName supplies the id-based file name,
 * which is also used elsewhere when registering schematics.
 */
package me.kyle.plotz.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.webserver.WebJsonUpdater;
import me.kyle.plotz.webserver.WebServerInit;
import me.kyle.plotz.worldplugins.we.WorldEdit;

import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION, usage="/plot schematic")
public class PSchematic implements PCommand {

	/**
	 * Set only when the web server is enabled; run uses it only inside the same enabled check.
	 */
	private File schematicsFile;
	
	/**
	 * Copied once per instance at construction, so a later change to WebServerInit.enabled does
	 * not affect an existing command object.
	 */
	private boolean enabled = WebServerInit.enabled;
	
	public PSchematic() {
		if(enabled){
			schematicsFile = new File(Main.p.getDataFolder() + File.separator + "webserver" + File.separator + "schematics");
			if(!schematicsFile.exists()) schematicsFile.mkdirs();
		}
	}
	
	@Override
	public void run(Player p, String[] args) {
		if(enabled){
			
			if(Calculator.isOnPlot(p.getLocation())){
				
				Plot plot = Calculator.getPlot(p.getLocation());
				
				
				if(plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.schematic.other")){
					
					// For plot 3,-2 in world "world" the target is "3_-2_world.schematic", and
					// made is the same name without the extension.
					File target = new File(schematicsFile, getSchematicFileName(plot));
					File made = new File(schematicsFile, plot.getIdX() + "_" + plot.getIdZ() + "_" + plot.getWorld().getName());
					
					try {
						WorldEdit.savePlot(target, plot);
						
						// If saving left a file under the extension-less name, it is renamed to
						// the .schematic name the URL points to.
						if(made.exists()) made.renameTo(target);
						
						// The template's %host%, %port% and %name% are filled from WebServerInit
						// and the id-based file name.
						WebJsonUpdater.addSchematic(p.getName(), plot.getName(), plot.getIdX(), plot.getIdZ(), Cmd.g("plot-schematic-url").replace("%host%", WebServerInit.host).replace("%port%", WebServerInit.getPort() + "").replace("%name%", getSchematicFileName(plot)));
						
						Cmd.m(p, Cmd.g("plot-schematic-output").replace("%url%", Cmd.g("plot-schematic-url").replace("%host%", WebServerInit.host).replace("%port%", WebServerInit.getPort() + "").replace("%name%", target.getName())));
					} catch (Exception e) {
						Cmd.m(p, Cmd.g("plot-schematic-error"));
						e.printStackTrace();
					}
					
					
				} else {
					Cmd.m(p, Cmd.g("only-plot-owner"));
				}
				
			} else {
				Cmd.m(p, Cmd.g("not-on-plot"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("plot-schematic-enable"));
		}
	}
	
	/**
	 * Built only from ids and world name, so renaming a plot does not change its schematic file
	 * name.
	 */
	public static String getSchematicFileName(Plot plot){
		return plot.getIdX() + "_" + plot.getIdZ() + "_" + plot.getWorld().getName() + ".schematic";
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-schematic-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"schematic"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
