// Stand-in for Bukkit's Command (the Minecraft server is not here): name, usage, description.
package org.bukkit.command;

public class Command {
    private final String name;
    private String usage, description = "";

    public Command(String name) {
        this.name = name;
        this.usage = "/" + name;
    }

    public String getName() { return name; }

    public String getUsage() { return usage; }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }

    public String getDescription() { return description; }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }
}
