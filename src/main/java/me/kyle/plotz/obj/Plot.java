/*
 * Models one plot cell of a grid world, identified by an id pair and a world name. It holds
 * ownership, allow and deny lists, sale and bid state, and an options map for optional settings
 * such as expiry, admins, home, pvp, biome and the link flag. Most mutators end in updateEvent, so
 * listeners get a PlotUpdateEvent; remove, setLastSeen and direct edits to returned lists do not
 * fire it. Geometry, signs, borders, clearing and storage are handed to static helpers that
 * receive this plot. The static reset fires a cancellable PlotResetEvent and, unless it is
 * cancelled, builds an unowned plot with the same ids and deletes its stored data.
 */
package me.kyle.plotz.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.events.PlotResetEvent;
import me.kyle.plotz.api.events.PlotUpdateEvent;
import me.kyle.plotz.eun.Direction;
import me.kyle.plotz.eun.SaleType;
import me.kyle.plotz.mang.ExpireMang;
import me.kyle.plotz.storage.DataManager;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;
import me.kyle.plotz.util.plot.PlotBID;
import me.kyle.plotz.util.plot.PlotBlockMapper;
import me.kyle.plotz.util.plot.PlotCalc;
import me.kyle.plotz.util.plot.PlotLinker;
import me.kyle.plotz.util.plot.PlotUtils;
import me.kyle.plotz.util.plot.SimplePlotConnector;
import me.kyle.plotz.util.plot.clear.PlotClearManager;
import me.kyle.plotz.worldplugins.WorldGuard;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Class that represents a simple plot
 * 
 */
public class Plot implements Comparable<Plot>, Serializable {
    private static final long serialVersionUID = 1L;
    private final int idX;
    private final int idZ;
    private UUID owner;
    private String world;
    private String name;
    /**
     * Transient, so it is null after deserialization; getWorld resolves it again from the stored
     * world name.
     */
    private transient World realWorld;
    private List<UUID> allowed = new ArrayList<UUID>();
    private List<UUID> denied = new ArrayList<UUID>();
    private int salePrice;
    private int home;
    /**
     * Transient, so a deserialized plot starts with 0 here rather than the saved time.
     */
    private transient long lastSeen;
    private Bid maxBid;
    private boolean forSale = false;
    private boolean done = false;
    /**
     * Set when getWorld cannot find the named world; later calls then skip the lookup and keep
     * returning null.
     */
    private boolean error = false;
    private SaleType saleType = SaleType.NONE;
    /**
     * Keyed by player UUID, so each player holds at most one comment per plot.
     */
    private HashMap<UUID, String> comments = new HashMap<UUID, String>();
    /**
     * Values are loosely typed and readers cast them; a value stored under a key with the wrong
     * type fails at the reader, and only getExpirationDate catches that.
     */
    private HashMap<String, Object> options = new HashMap<String, Object>();

    /**
     * With a null world the name stored is "U/D". The default name is "idX:idZ_world", so plot
     * 3,-2 in world "plots" becomes "3:-2_plots".
     */
    public Plot(World world, int idX, int idZ, UUID owner) {
        this.idX = idX;
        this.idZ = idZ;
        if (world != null) {
            this.world = world.getName();
        } else {
            this.world = "U/D";
        }
        this.owner = owner;
        this.name = idX + ":" + idZ + "_" + this.world;

        // This may call set and fire a PlotUpdateEvent before realWorld is assigned, so a listener
        // calling getWorld resolves it by name.
        resetExpireTime();
        realWorld = world;
    }

    public int getBID() {
        return PlotBID.getId(idX, idZ);
    }

    /**
     * Resets the expiration time to the map's default time from now
     */
    public void resetExpireTime() {
        // When the map disables expiry, any existing "expire" value is left untouched.
        if (ExpireMang.isEnabled(getMap()))
            set("expire", System.currentTimeMillis() + ExpireMang.defaultTime(getMap()));
    }

    /**
     * getAdmins returns the stored list when one exists, so the removal edits it in place;
     * setAdmins then stores it again and fires the update event.
     */
    public void removeAdmin(UUID id) {
        List<UUID> admins = getAdmins();
        admins.remove(id);
        setAdmins(admins);
    }

    /**
     * Returns 0 when the key is missing or its value will not cast to long, for example an
     * Integer. getTimeLeft reads 0 as no expiry.
     */
    public long getExpirationDate() {
        if (contains("expire")) {
            try {
                return (long) get("expire");
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Get the last time a player was on a plot
     * 
     * @return the last seen time in milliseconds
     */
    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Bumps the last seen time up to now.
     */
    public void bumpLastSeen() {
        setLastSeen(System.currentTimeMillis());
    }

    /**
     * A missing key means expiry applies.
     */
    public boolean isExpire() {
        if (contains("isexpire"))
            return (boolean) get("isexpire");
        return true;
    }

    public void setExpire(boolean expire) {
        set("isexpire", expire);
    }

    /**
     * A result below zero means the plot has already expired; with expire=1000 and now=1500 it
     * returns -500.
     */
    public long getTimeLeft() {
        long time = getExpirationDate();
        // no expiration date means the time never runs out
        if (time == 0) {
            return Long.MAX_VALUE;
        } else {
            return time - System.currentTimeMillis();
        }
    }

    public HashMap<String, Object> getOptions() {
        return options;
    }

    public void setOptions(HashMap<String, Object> options) {
        this.options = options;

        updateEvent();
    }

    /**
     * The stored list itself is returned, so a caller that changes it edits the options without
     * firing an event.
     */
    public List<UUID> getAdmins() {
        if (contains("admins")) {
            return get("admins");
        } else {
            return new ArrayList<UUID>();
        }
    }

    public void setAdmins(List<UUID> ids) {
        set("admins", ids);
    }

    public boolean contains(String key) {
        return options.containsKey(key);
    }

    /**
     * The cast is unchecked, so a type mismatch only throws where the caller uses the value as T.
     */
    public <T> T get(String name) {
        return (T) options.get(name);
    }

    public void set(String key, Object value) {
        options.put(key, value);

        updateEvent();
    }

    /**
     * Unlike set, this fires no update event.
     */
    public void remove(String key) {
        options.remove(key);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

        updateEvent();
    }

    public int getHomeNumber() {
        return home;
    }

    public Bid getMaxBid() {
        return maxBid;
    }

    /**
     * Without a per-plot value, the map's "unadd-pvp-on-plots" setting decides.
     */
    public boolean isPvp() {
        if (contains("pvp")) {
            return (boolean) get("pvp");
        }
        return getMap().getBoolean("unadd-pvp-on-plots");
    }

    /**
     * Replaces any earlier bid whatever its amount; no comparison is made here.
     */
    public void setMaxBid(UUID u, double amount) {
        maxBid = new Bid(amount, u);

        updateEvent();
    }

    public void setHomeNumber(int home) {
        this.home = home;

        updateEvent();
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;

        updateEvent();
    }

    public HashMap<UUID, String> getComments() {
        return comments;
    }

    public void setComments(HashMap<UUID, String> comments) {
        this.comments = comments;

        updateEvent();
    }

    /**
     * The lookup happens lazily and only until it first fails. After a failure this returns null
     * even if the world loads later.
     */
    public World getWorld() {
        if (!error && realWorld == null) {
            realWorld = Bukkit.getWorld(world);
            if (realWorld == null) {
                error = true;
            }

        }
        return realWorld;
    }

    public Location getMax() {
        return Calculator.getPlotMax(this);
    }

    public Location getMin() {
        return Calculator.getPlotMin(this);
    }

    public int getIdX() {
        return idX;
    }

    public int getIdZ() {
        return idZ;
    }

    /**
     * Gets the owner ID
     * 
     * @return
     */
    public UUID getOwner() {
        return owner;
    }

    /**
     * Returns an empty string for an unowned plot and for an owner with no offline-player record.
     */
    public String getOwnerName() {
        if (owner == null)
            return "";
        PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer(owner);
        if (op != null)
            return op.getName();
        return "";
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        // The WorldGuard region is updated before the event fires.
        updateRegion();

        updateEvent();
    }

    public List<UUID> getAllowed() {
        return allowed;
    }

    public void setAllowed(List<UUID> allowed) {
        this.allowed = allowed;

        updateEvent();
    }

    /**
     * Strips the owner from the stored deny list in place, without an event, so the owner is never
     * returned as denied.
     */
    public List<UUID> getDenied() {
        if (denied.contains(owner)) {
            denied.remove(owner);
        }
        return denied;
    }

    public void setDenied(List<UUID> denied) {
        this.denied = denied;

        updateEvent();
    }

    public String getBiome() {
        if (contains("biome")) {
            return get("biome");
        }
        // Falls back to the map's "biome" entry, which is expected to hold a Biome.
        return ((Biome) PlotMap.getMap(world).get("biome")).name();
    }

    public boolean isForSale() {
        return forSale;
    }

    public void setForSale(boolean forSale) {
        this.forSale = forSale;

        updateEvent();
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;

        updateEvent();
    }

    public SaleType getSaleType() {
        return saleType;
    }

    public void setSaleType(SaleType saleType) {
        this.saleType = saleType;

        updateEvent();
    }

    public boolean isClaimable() {
        if (owner == null) {
            return true;
        }
        return false;
    }

    /**
     * Ops are always allowed. A null player or null allow list gives false. The deny list is not
     * consulted.
     */
    public boolean isAllowed(Player p) {
        if ((allowed != null) && (p != null)) {
            if ((allowed.contains(p.getUniqueId())) || ((owner != null) && (owner.equals(p.getUniqueId()))) || (p.isOp())) {
                return true;
            }
        }
        return false;
    }

    public PlotMap getMap() {
        return PlotMap.getMap(world);
    }

    public List<Block> getAllBlocks() {
        return new PlotBlockMapper(this).getBlocks();
    }

    public List<Plot> getConnectedPlots() {
        return new SimplePlotConnector(this).getConnectedPlots();
    }

    /**
     * True only when l lies in a plot world, on a plot, and that plot equals this one by ids and
     * world.
     */
    public boolean isInsidePlot(Location l) {
        if (PlotMap.isPlotWorld(l.getWorld())) {
            if (Calculator.isOnPlot(l)) {
                Plot p = Calculator.getPlot(l);
                if (equals(p))
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setBorder(Material m) {
        setBorder(m, (byte) 0);
    }

    public void setBorder(Material m, byte b) {
        PlotUtils.setBorder(this, m, b);
    }

    public void updateSign() {
        PlotUtils.updateSign(this);
    }

    public Location getSignLocation() {
        return Calculator.getPlotSign(idX, idZ, world);
    }

    public Location getTopRight() {
        return PlotCalc.topRight(this);
    }

    public Location getTopLeft() {
        return PlotCalc.topLeft(this);
    }

    public Location getBottomLeft() {
        return PlotCalc.bottomLeft(this);
    }

    public Location getBottomRight() {
        return PlotCalc.bottomRight(this);
    }

    public void updateLinkedPlots() {
        if (getMap().getBoolean("link-plots")) {
            PlotLinker.linkPlots(this);
        }
    }

    public void updateRegion() {
        if (Main.useWG) {
            WorldGuard.updateRegion(this);
        }
    }

    public void removePlayer(Player p) {
        List<Player> players = getPlayersOnPlot();
        // Teleports the player only if they currently stand on this plot.
        if (players.contains(p)) {
            p.teleport(HomeUtils.getMinHome(this));
        }

    }

    /**
     * Offsets are added to the ids, so add(1, 0) is the east neighbour in getByDirection's terms.
     */
    public Plot add(int x, int z) {
        return getMap().getPlot(getIdX() + x, getIdZ() + z);
    }

    public Plot subtract(int x, int z) {
        return getMap().getPlot(idX - x, idZ - z);
    }

    public void addWalkWays() {
        PlotUtils.addWalkWays(this);
    }

    public void clear() {
        PlotClearManager.getClear().clear(this);
    }

    /**
     * Saves this plot
     * 
     * @return if the save was a success
     */
    public boolean save() {
        return DataManager.savePlot(this);
    }

    /**
     * Deletes this plot
     */
    public void delete() {
        DataManager.removePlot(this);
    }

    /**
     * Gets the home location of the plot
     * 
     * @return
     */
    public Location getHomeLocation() {
        // A stored PlotLocation overrides the home the Calculator computes.
        if (contains("home")) {
            PlotLocation loc = get("home");
            return loc.getBukkitLocation();
        }
        return Calculator.getPlotHome(world, idX, idZ);
    }

    /**
     * A missing key means linking is on.
     */
    public boolean isToLink() {
        if (contains("link")) {
            return (boolean) get("link");
        }
        return true;
    }

    public void setLink(boolean link) {
        set("link", link);
    }

    /**
     * Gets the home location without offset
     * 
     * @return
     */
    public Location getHomeLocationNonOffset() {
        return Calculator.getPlotHomeNonOffset(world, idX, idZ);
    }

    /**
     * Bounds are strict and the world is not checked. With bottom-right x=0 and top-left x=10,
     * only x from 1 to 9 counts, so the edge blocks fall outside.
     */
    public boolean containsLocation(Location l) {
        Location br = getBottomRight();
        Location tl = getTopLeft();

        if ((l.getBlockX() > br.getBlockX()) && (l.getBlockX() < tl.getBlockX())) {
            if ((l.getBlockZ() > br.getBlockZ()) && (l.getBlockZ() < tl.getBlockZ())) {
                return true;
            }
        }
        return false;
    }

    public List<Player> getPlayersOnPlot() {
        List<Player> players = new ArrayList<Player>();
        // Checks every online player in every world; equals filters out other worlds through the
        // world name.
        for (Player p : Bukkit.getOnlinePlayers()) {
            Plot plot = Calculator.getPlot(p.getLocation());
            if (plot != null) {
                if (plot.equals(this)) {
                    players.add(p);
                }
            }
        }
        return players;
    }

    public boolean isAdmin(UUID u) {
        if ((owner != null && owner.equals(u)) || getAdmins().contains(u)) {
            return true;
        }
        return false;
    }

    /**
     * Ops pass at once. Otherwise the admin list is only consulted when the plot has an owner,
     * unlike isAdmin(UUID).
     */
    public boolean isAdmin(Player p) {
        if (p.isOp())
            return true;
        if (owner != null) {
            if (getAdmins().contains(p.getUniqueId()))
                return true;
            return owner.equals(p.getUniqueId());
        }
        return false;
    }

    /**
     * Ops count as owners even on unowned plots.
     */
    public boolean isOwner(Player p) {
        if (p.isOp())
            return true;
        if (owner != null)
            return owner.equals(p.getUniqueId());
        return false;
    }

    public String getId() {
        return idX + ":" + idZ;
    }

    public int getLikes() {
        if (contains("likes")) {
            // Counts the stored list's entries, duplicates included.
            return ((List<UUID>) get("likes")).size();
        }
        return 0;
    }

    public String replaceVars(String s) {
        // Every value is computed up front, including the owner lookup and the biome, even when s
        // uses none of the tokens. %x% and %idx% give the same value. For plot 3,-2, "Plot %id%"
        // becomes "Plot 3:-2".
        HashMap<String, String> replaces = new HashMap<String, String>() {
            private static final long serialVersionUID = 1L;

            {
                put("%id%", getId());
                put("%idx%", idX + "");
                put("%idz%", idZ + "");
                put("%x%", idX + "");
                put("%z%", idZ + "");
                put("%owner%", getOwnerName());
                put("%likes%", getLikes() + "");
                put("%biome%", getBiome());
            }
        };
        for (Map.Entry<String, String> e : replaces.entrySet()) {
            s = StringUtils.replace(s, e.getKey(), e.getValue());
        }
        return s;
    }

    /**
     * North is z-1, south z+1, east x+1 and west x-1; any other direction gives null.
     */
    public Plot getByDirection(Direction direction) {
        switch (direction) {
        case NORTH:
            return add(0, -1);
        case SOUTH:
            return add(0, 1);
        case EAST:
            return add(1, 0);
        case WEST:
            return add(-1, 0);
        default:
            break;
        }
        return null;
    }

    public String getDataDump() {
        // Lists every field through reflection, transient ones included.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * The common tail of the mutators that notify listeners.
     */
    private void updateEvent() {
        new PlotUpdateEvent(this).call();
    }

    /**
     * Hashes the id pair alone; equals also compares the world, while owner and settings are
     * ignored.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + idX;
        result = prime * result + idZ;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Plot other = (Plot) obj;
        if (idX != other.idX)
            return false;
        if (idZ != other.idZ)
            return false;
        // World names are compared as strings. hashCode skips them, which still keeps equal plots
        // hashing the same.
        if (!world.equals(other.world))
            return false;
        return true;
    }

    /**
     * The world is not compared, so plots with the same ids in different worlds order as 0 even
     * though equals is false.
     */
    @Override
    public int compareTo(Plot plot) {
        // Orders by x, then z; equal ids return 0.
        if (plot.getIdX() < idX)
            return 1;
        else if (plot.getIdX() > idX) {
            return -1;
        } else if (plot.getIdX() == idX) {

            // logic for z axis
            if (plot.getIdZ() < idZ) {
                return 1;
            } else if (plot.getIdZ() > idZ) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return (idX + ":" + idZ);
    }

    /**
     * A non-static inner class, so each Bid keeps a reference to its enclosing Plot and is
     * serialized with it.
     */
    public class Bid implements Serializable {
        private static final long serialVersionUID = 1L;
        private double amount = 0;
        private UUID player;

        public Bid(double amount, UUID player) {
            this.amount = amount;
            this.player = player;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public UUID getPlayer() {
            return player;
        }

        public void setPlayer(UUID player) {
            this.player = player;
        }
    }

    /**
     * Static method to reset a plot
     * 
     * @param p the plot to reset
     * @param reason of reset
     * @return the new plot. If the event is cancelled the plot returned is the same as the original
     */
    public static Plot reset(Plot p, PlotResetEvent.ResetReason reason) {
        PlotResetEvent event = new PlotResetEvent(p, reason);
        event.call();
        // Listeners may cancel, in which case the original plot comes back unchanged.
        if (event.isCancelled())
            return p;
        
        // Plot is resetable
        Plot replacement = new Plot(p.getWorld(), p.getIdX(), p.getIdZ(), null);
        // Removes the stored data for this id and world, as equality goes by ids and world.
        replacement.delete();
        // The original object is left as it was; callers must use the returned plot.
        return replacement;
    }
}
