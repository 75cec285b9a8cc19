/*
 * Regenerates every chunk loaded in the player's world and then saves the world. It then refreshes
 * the loaded chunks and reports how many were regenerated and the time taken.
 */
package me.kyle.plotz.commands.debug;

import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.commands.utils.annotations.Command.Modifier;
import me.kyle.plotz.obj.Timer;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

@Command(
        modifier = {
                Modifier.NOINDEX,
                Modifier.OPONLY,
                Modifier.NOWORLD,
        }
)
public class PRegen implements PCommand {

    @Override
    public void run(Player player, String[] args) {
        if(player.isOp()){
            World world = player.getWorld();
            int chunks = 0;
            Cmd.m(player, Cmd.prefix + " Regenerating world...");
            // Timer starts before the loop so the reported time spans regeneration, save and
            // refresh.
            Timer t = new Timer();
            // chunks counts the regenerated chunks for the final message.
            for(Chunk c : world.getLoadedChunks()){
                world.regenerateChunk(c.getX(), c.getZ());
                chunks++;
            }
            // Saving comes after all chunks are regenerated, so the new terrain is what gets
            // written.
            world.save();

            // The loaded chunks are fetched again for the refresh pass, and each is sent to
            // clients once more.
            for(Chunk c : world.getLoadedChunks()){
                world.refreshChunk(c.getX(), c.getZ());
            }
            Cmd.m(player, Cmd.prefix + " Regenerated " + chunks + " chunks in " + t.stop());
        }
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public String[] getCommandLabels() {
        return new String[] {"regen"};
    }

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}
}
