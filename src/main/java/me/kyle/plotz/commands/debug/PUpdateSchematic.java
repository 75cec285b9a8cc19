/*
 * Lets an operator standing on a plot save a WorldEdit schematic of that plot and its surrounding
 * path, named after the world. It then calls GenHook.loadSchematic for the world and reports the
 * selection's size. The selection runs from the plot's bottom-right corner at y 0 to its top-left
 * corner pushed out by path-size + 2 on x and z.
 */
package me.kyle.plotz.commands.debug;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.File;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.commands.utils.annotations.Command.Modifier;
import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.worldplugins.we.WorldEdit;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@Command(
        modifier = {
                Modifier.NOINDEX,
                Modifier.OPONLY,
        }
)
public class PUpdateSchematic implements PCommand {

    @Override
    public void run(Player player, String[] args) {
        if(player.isOp()){
            if(Calculator.isOnPlot(player.getLocation())){
                Plot plot = Calculator.getPlot(player.getLocation());
                Location br = plot.getBottomRight();
                // Puts the lower corner at world height 0, so the cuboid reaches down to the
                // bottom of the world.
                br.setY(0);
                PlotMap pm = PlotMap.getMap(player.getWorld());
                // Example: with path-size 5, the top-left corner moves 7 blocks on x and z, so the
                // box takes in the plot plus the path beside it. The y of that corner is left
                // unchanged.
                Selection s = new CuboidSelection(player.getWorld(), br, plot.getTopLeft().add(pm.getInt("path-size") + 2, 0, pm.getInt("path-size") + 2));
                // The selection is set on the player just before saveSchematic, which is given the
                // same player.
                WorldEdit.we.setSelection(player, s);
                // The file goes to schematics/<world name>.schematic under the data folder.
                WorldEdit.saveSchematic(player, new File(Main.p.getDataFolder() + File.separator + "schematics", player.getWorld().getName() + ".schematic"));
                // Loading runs right after the save, with the same world name used for the file.
                GenHook.loadSchematic(player.getWorld().getName());
                Cmd.m(player, Cmd.prefix + " Saved and reloaded schematic for " + player.getWorld().getName() + " (" + s.getWidth() + "," + s.getHeight() + "," + s.getLength() + ")");
            }
            else Cmd.m(player, Cmd.g("not-on-plot"));
        }
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public String[] getCommandLabels() {
        // "us" is a short alias for the same command.
        return new String[] {"updateschematic", "us"};
    }

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}
}
