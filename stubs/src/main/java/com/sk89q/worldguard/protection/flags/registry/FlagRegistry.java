// Stand-in for WorldGuard's FlagRegistry: the flags by name (the state flags MinerioEvents sets).
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    public FlagRegistry() {
        // Only these five flags exist here; WorldGuard's registry holds all of its built-in flags.
        for (String name : new String[] {"pvp", "build", "block-break", "damage-animals", "fall-damage"}) {
            Flag<?> flag = new StateFlag(name);
            flags.put(flag.getName(), flag);
        }
    }

    public Flag<?> get(String name) { return flags.get(name.toLowerCase(Locale.ROOT)); }
}
