// Stand-in for DecentHolograms' Hologram: a named hologram with one page of lines; the live ones are cached by name.
package eu.decentsoftware.holograms.api.holograms;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Hologram {
    private static final Map<String, Hologram> CACHE = new ConcurrentHashMap<>();
    private final String name;
    private final HologramPage page = new HologramPage();

    public Hologram(String name) {
        if (!name.matches("[a-zA-Z0-9_-]+")) throw new IllegalArgumentException("Hologram name can only contain alphanumeric characters, underscores and dashes.");
        this.name = name;
        if (CACHE.putIfAbsent(name, this) != null) throw new IllegalArgumentException("Hologram with name '" + name + "' already exists.");
    }

    public static Collection<Hologram> getCachedHolograms() { return List.copyOf(CACHE.values()); }

    public static Hologram getCachedHologram(String name) { return CACHE.get(name); }

    public String getName() { return name; }

    public HologramPage getPage(int index) { return index == 0 ? page : null; }

    public void delete() { CACHE.remove(name, this); }
}
