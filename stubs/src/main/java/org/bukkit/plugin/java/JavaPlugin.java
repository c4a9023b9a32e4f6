// Stand-in for Bukkit's JavaPlugin (the Minecraft server is not here): loaded from the plugin.yml on the classpath.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> loaded = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private File dataFolder;
    private volatile FileConfiguration config;

    // stand-in: reads plugin.yml from the classpath, creates the main class, registers its commands
    public static JavaPlugin load(File pluginsFolder) {
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml is not on the classpath");
            YamlConfiguration description = yaml(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
            plugin.name = description.getString("name");
            plugin.dataFolder = new File(pluginsFolder, plugin.name);
            ConfigurationSection section = description.getConfigurationSection("commands");
            if (section != null) {
                for (String command : section.getKeys(false)) {
                    PluginCommand pc = Bukkit.registerCommand(command, null);
                    if (section.getString(command + ".usage") != null) pc.setUsage(section.getString(command + ".usage"));
                    if (section.getString(command + ".description") != null) pc.setDescription(section.getString(command + ".description"));
                    plugin.commands.put(command, pc);
                }
            }
            loaded.put(plugin.getClass(), plugin);
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in", e);
        }
    }

    private static YamlConfiguration yaml(InputStream in) throws IOException {
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        return config;
    }

    /**
     * Looked up only by the exact main class that load created, unlike Bukkit, which finds the
     * plug-in through the class's plug-in class loader and throws IllegalArgumentException for a
     * class not loaded by one.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        JavaPlugin plugin = loaded.get(clazz);
        if (plugin == null) throw new IllegalStateException(clazz.getName() + " is not loaded");
        return clazz.cast(plugin);
    }

    @Override
    public String getName() { return name; }

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    public File getDataFolder() { return dataFolder; }

    /**
     * A plain java.util.logging logger named after the plug-in, unlike Bukkit's PluginLogger,
     * which prefixes each record with the plug-in name in brackets.
     */
    public Logger getLogger() { return Logger.getLogger(name); }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    public void saveResource(String resourcePath, boolean replace) {
        resourcePath = resourcePath.replace('\\', '/');
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        FileConfiguration fresh = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream in = getResource("config.yml")) {
            if (in != null) fresh.setDefaults(yaml(in));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Cannot load the default config.yml", e);
        }
        config = fresh;
    }
}
