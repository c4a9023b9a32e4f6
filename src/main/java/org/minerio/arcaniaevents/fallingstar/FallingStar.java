/*
 * Holds the state of one falling star: its block, its opening and closing countdowns in seconds,
 * the saved terrain, the shared inventory, its name and each player's last accepted click time.
 */
package org.minerio.arcaniaevents.fallingstar;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Lombok's all-args constructor assigns every field from its arguments, so the initial values
 * written below are replaced by what the caller passes. The clicks map must be non-null because
 * StarListener writes to it, and the counters must be non-null because the decrement methods unbox
 * them.
 */
@Getter
@Setter
@AllArgsConstructor
public class FallingStar {

    private Location location = null;
    private Integer timeToOpen;
    private Integer timeToClose;
    private Boolean isOpened = false;
    private Clipboard territory = null;
    private Inventory inventory = null;
    private String name = null;
    private List<ItemStack> items = null;
    private Map<UUID, Long> clicks = new HashMap<>();

    /**
     * Both countdowns stop at zero, and StarSpawner's timer tests for exactly zero to open and to
     * close the star.
     */
    public void decrementTimeToOpen() {
        if (timeToOpen > 0) timeToOpen--;
    }
    public void decrementTimeToClose() {
        if (timeToClose > 0) timeToClose--;
    }
}
