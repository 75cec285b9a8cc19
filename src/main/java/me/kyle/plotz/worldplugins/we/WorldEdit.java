/*
 * Hooks into WorldEdit to confine each player's edits to plots they may build on, and to export
 * regions as MCEdit schematics. init finds the plugin, looks up LocalSession's setMask by
 * reflection for removeMask, and masks every online player. The other methods rely on we being set
 * by init. setMask chooses between no mask for ops and holders of plotz.weanywhere, a mask over
 * the plot's connected regions for allowed players, and a single-block mask for everyone else.
 */
package me.kyle.plotz.worldplugins.we;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.bukkit.BukkitUtil;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.masks.RegionMask;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.schematic.SchematicFormat;
import com.sk89q.worldedit.world.World;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotEditRegionConnector;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.annotation.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

@Permissions(permissions = {
	"plotz.weanywhere: Use WorldEdit outsize your plot",
})
public class WorldEdit {

	public static WorldEditPlugin we;
	public static boolean use = false;
	public static boolean awe;
	private static Method setMaskMethod;
	
	public static void init() {
		use = Bukkit.getPluginManager().getPlugin("WorldEdit") != null;
		if(use) {
			we = (WorldEditPlugin) Bukkit.getPluginManager().getPlugin("WorldEdit");
			String version = we.getDescription().getVersion();
			// A version that does not start with "6" only triggers a warning; loading continues.
			if(!version.startsWith("6")) Main.l.severe("You are using a unsupoorted version of WorldEdit, errors are likely to occur");
			Main.l.info("Loaded WorldEdit plugin");
			// The first method named setMask (ignoring case) is kept; with overloads, which one
			// wins depends on getDeclaredMethods order, which Java leaves unspecified.
			for(Method m:LocalSession.class.getDeclaredMethods()) if(m.getName().equalsIgnoreCase("setMask")) {
				setMaskMethod = m;
				break;
			}
			
			for(Player p:Bukkit.getOnlinePlayers()) {
				setMask(p);
			}
		}	
	}
	
	public static void removeMask(Player p) {
		LocalSession session = we.getSession(p);
		try {
			// The null is wrapped in an Object array so it reaches setMask as one null argument,
			// not as a null argument array.
			setMaskMethod.invoke(session, new Object[] {null});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setMask(Player p) {
		setMask(p, p.getLocation());
	}
	
	// Synchronized on the class, so mask updates for all players run one at a time.
	public synchronized static void setMask(final Player p, final Location l) {
		if(p.isOp() || PlotzPlayer.hasPermission(p, "plotz.weanywhere")) {
			removeMask(p);
			return;
		}
		LocalSession session;
		try {
			session = we.getSession(p);
		} catch(Exception e) {
			return;
		}
		if(PlotMap.isPlotWorld(l.getWorld())) {
			if(Calculator.isOnPlot(l)) {
				Plot plot = Calculator.getPlot(l);
				if(plot.isAllowed(p)) {
					// The mask spans every region the connector returns for this plot, so an
					// allowed player can edit across all of them at once.
					PlotEditRegionConnector pc = new PlotEditRegionConnector(plot);
					List<CuboidRegion> con = pc.getConnected();
					WEMask mask = new WEMask(con);
					session.setMask(mask);
				} else {
					blank(p);
				}
			} else {
				blank(p);
			}
		} else {
			blank(p);
		}
	}

	
	
	
	public static void blank(Player p) {
		// A region from (0,0,0) to (0,0,0) contains only that one block, so almost every edit is
		// rejected.
		Vector pos = new Vector(0, 0, 0);
		Vector pos1 = new Vector(0, 0, 0);
		LocalSession session = we.getSession(p);
		session.setMask(new RegionMask(new CuboidRegion(pos, pos1)));
	}
	
	public static Vector getVectorFromLocation(Location l) {
		return new Vector(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}
	
	public static void saveSchematic(Player p, File file) {
		try {
			LocalSession s = we.getSession(p);
			
			Region selection = s.getSelection(s.getSelectionWorld());
			Vector min = selection.getMinimumPoint();
			Vector max = selection.getMaximumPoint();
		

			// Size counts both ends of each axis: min 0 and max 9 give 10.
			Vector size = max.subtract(min).add(1, 1, 1);
			
			CuboidClipboard clipboard = new CuboidClipboard(size, min, min.subtract(max));
			clipboard.copy(we.createEditSession(p));
			SchematicFormat.MCEDIT.save(clipboard, file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// The plot's blocks are copied into the clipboard before it is saved.
	public static void savePlot(File target, Plot plot) throws Exception {
		World world = new BukkitWorld(plot.getWorld());
		// As in VoxelRegions, the plot is stretched down and up by the world's max Y so its whole
		// column is copied.
		Vector min = BukkitUtil.toVector(plot.getBottomRight().subtract(0, world.getMaxY(), 0));
		Vector max = BukkitUtil.toVector(plot.getTopLeft().add(0, world.getMaxY(), 0));
		Vector size = max.subtract(min).add(1, 1, 1);

		CuboidClipboard clipboard = new CuboidClipboard(size, min, min.subtract(max));
		// The session's block limit is Integer.MAX_VALUE, so the copy is not cut off by a change
		// limit.
		clipboard.copy(com.sk89q.worldedit.WorldEdit.getInstance().getEditSessionFactory().getEditSession(world, Integer.MAX_VALUE));
		File file = target.getParentFile();
		// Parent folders are created before saving so the schematic file can be written.
		if(!file.exists()) file.mkdirs();
		SchematicFormat.MCEDIT.save(clipboard, target);
	}
	
	public static boolean isSelectionDefined(Player p) {
		LocalSession s = we.getSession(p);
		// A missing session or selection world yields false rather than passing null on to
		// WorldEdit.
		if(s == null || s.getSelectionWorld() == null) return false;
		return s.isSelectionDefined(s.getSelectionWorld());
	}
}
