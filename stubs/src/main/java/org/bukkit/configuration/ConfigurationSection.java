// Stand-in for Bukkit's ConfigurationSection (the Minecraft server is not here): a tree of values read by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    protected ConfigurationSection defaults;

    public Object get(String path) {
        Object value = this;
        // The separator is always "." and an empty path looks up the key "", whereas Bukkit takes
        // the separator from its options and returns the section itself for an empty path.
        for (String key : path.split("\\.")) value = value instanceof ConfigurationSection s ? s.map.get(key) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path) { return get(path) != null; }

    public void set(String path, Object value) {
        int i = path.lastIndexOf('.');
        // Setting null under a missing path still creates the sections along the way, unlike
        // Bukkit, which then leaves the tree unchanged.
        ConfigurationSection parent = i < 0 ? this : walk(path.substring(0, i));
        if (value == null) parent.map.remove(path.substring(i + 1));
        else parent.map.put(path.substring(i + 1), value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    private ConfigurationSection walk(String path) {
        ConfigurationSection section = this;
        for (String key : path.split("\\.")) {
            section = section.map.get(key) instanceof ConfigurationSection s ? s : section.createSection(key);
        }
        return section;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection s) for (String k : s.getKeys(true)) keys.add(key + "." + k);
        });
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> l) for (Object o : l) if (o != null && !(o instanceof Map)) list.add(o.toString());
        return list;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        if (get(path) instanceof List<?> l) {
            for (Object o : l) {
                if (o instanceof Number n) list.add(n.intValue());
                else if (o instanceof String s && s.trim().matches("-?\\d+")) list.add(Integer.valueOf(s.trim()));
            }
        }
        return list;
    }

    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack item ? item : null; }

    // YAML maps in: a map with "==" is a serialized ItemStack, any other map a section
    protected void load(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> m && m.containsKey("==")) {
                ItemStack item = ItemStack.deserialize(m);
                map.put(String.valueOf(key), item != null ? item : m);
            } else if (value instanceof Map<?, ?> m) {
                ConfigurationSection section = new ConfigurationSection();
                section.load(m);
                map.put(String.valueOf(key), section);
            } else {
                map.put(String.valueOf(key), value);
            }
        });
    }

    // YAML maps out
    protected Map<String, Object> dump() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof ConfigurationSection s ? s.dump() : value instanceof ItemStack i ? i.serialize() : value));
        return out;
    }
}
