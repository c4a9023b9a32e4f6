// Stand-in for DecentHolograms' HologramPage: the lines of a hologram.
package eu.decentsoftware.holograms.api.holograms;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HologramPage {
    private final List<HologramLine> lines = new CopyOnWriteArrayList<>();

    public List<HologramLine> getLines() { return lines; }

    public HologramLine getLine(int index) {
        try {
            return lines.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
