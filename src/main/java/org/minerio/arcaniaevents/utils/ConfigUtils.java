/*
 * Loads one YAML file from the plugin's data folder, first copying the bundled resource of that
 * name there when the file is missing, so an existing copy on disk is not replaced. The file is
 * read once, in the constructor; the getters read that loaded copy, so later edits on disk are not
 * seen.
 */
package org.minerio.arcaniaevents.utils;

import java.io.File;
import java.util.List;

import lombok.Getter;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigUtils {
    @Getter private final FileConfiguration config;

    public ConfigUtils(JavaPlugin plugin, String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }
}
