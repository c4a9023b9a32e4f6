// Stand-in for DecentHolograms' DHAPI (the plug-in is not here): holograms of plain text lines, kept in memory.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import eu.decentsoftware.holograms.api.holograms.HologramLine;

import java.util.List;

import org.bukkit.Location;

public final class DHAPI {
    // the stand-in shows holograms to no one, so the place is not kept
    public static void createHologram(String name, Location location) { new Hologram(name); }

    public static Hologram getHologram(String name) { return Hologram.getCachedHologram(name); }

    public static void addHologramLine(Hologram hologram, String text) {
        hologram.getPage(0).getLines().add(new HologramLine(text));
    }

    public static void setHologramLine(Hologram hologram, int index, String text) {
        if (hologram.getPage(0).getLine(index) == null) throw new IllegalArgumentException("Given line index is out of bounds for the hologram page.");
        hologram.getPage(0).getLines().set(index, new HologramLine(text));
    }

    public static void removeHologramLine(Hologram hologram, int index) {
        List<HologramLine> lines = hologram.getPage(0).getLines();
        if (index >= 0 && index < lines.size()) lines.remove(index);
    }

    public static void removeHologram(String name) {
        Hologram hologram = getHologram(name);
        if (hologram != null) hologram.delete();
    }

    public static void updateHologram(String name) {
        // nothing to redraw: the stand-in has no viewers and its lines are read as they are
    }
}
