// Stand-in for Bukkit's PlayerInteractEvent (the Minecraft server is not here): a player's click on a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event implements Cancellable {
    private final Player player;
    private final Action action;
    private final Block clickedBlock;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
        this.player = player;
        this.action = action;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer() { return player; }

    public Action getAction() { return action; }

    public Block getClickedBlock() { return clickedBlock; }

    @Override
    public boolean isCancelled() { return cancelled; }

    /**
     * Here cancelling only sets a flag; in Bukkit it sets useInteractedBlock and useItemInHand to
     * DENY.
     */
    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
