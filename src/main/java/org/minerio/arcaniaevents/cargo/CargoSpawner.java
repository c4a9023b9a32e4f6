/*
 * Starts a cargo event. If the cargo has no rarity it gets a random one, and if it has no location
 * it gets a flat spawn spot. The cargo is then added to the shared MinerioEvents.cargos list and
 * announced, and it gets a 27-slot inventory and a barrel block chosen by rarity. Finally a
 * delayed check is scheduled that removes the cargo if nobody activated it. The location is read
 * back from the cargo after it may have been set here, so the broadcast, the barrel and the
 * particles all use the same block.
 */
package org.minerio.arcaniaevents.cargo;

import net.kyori.adventure.text.Component;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.LocationType;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;

public class CargoSpawner {

    public void startEvent(Cargo cargo){
        //Инициализация вспомогательных объектов
        WorldUtils worldUtils = new WorldUtils();
        CargoUtils cargoUtils = new CargoUtils();
        ChatUtils chatUtils = new ChatUtils();
        Location location = null;

        //Раздаем случайную редкость грузу
        if (cargo.getRarity() == null) {
            cargo.setRarity(cargoUtils.randomRarity());
        }
        //Ищем свободный блок для спавна груза
        if (cargo.getLocation() == null) {
            // findTerritory is called again until it returns a location, so this method does not
            // continue until a flat spot is found in the cargo's world.
            location = worldUtils.findTerritory(cargo.getWorld(), LocationType.FLAT);
            while (location == null){
                location = worldUtils.findTerritory(cargo.getWorld(), LocationType.FLAT);
            }
            // Location.add changes the found location in place, so the barrel goes one block above
            // the spot that findTerritory returned.
            location.add(0, 1, 0);
            cargo.setLocation(location);
        }
        location = cargo.getLocation();

        //Добавляем груз в массив активных грузов
        MinerioEvents.cargos.add(cargo);
        //Выдаем сообщения в зависимости от вида груза
        switch (cargo.getRarity()){
            // The three rarity branches differ only in their broadcast rarity text and inventory
            // title; each stores a new 27-slot inventory on the cargo before placing the barrel.
            case RARE -> {
                chatUtils.broadcastMessage("Груз появился на координатах: X: " + location.getX() + ", Y: " + location.getY() + ", Z: " + location.getZ());
                chatUtils.broadcastMessage("Редкость груза: Редкий");
                Inventory inventory = Bukkit.createInventory(null, 27, Component.text(":offset_-8:&f\uda27\udfe3"));
                cargo.setInventory(inventory);
                spawnCargoBlock(location);
            }
            case EPIC -> {
                chatUtils.broadcastMessage("Груз появился на координатах: X: " + location.getX() + ", Y: " + location.getY() + ", Z: " + location.getZ());
                chatUtils.broadcastMessage("Редкость груза: Эпический");
                Inventory inventory =  Bukkit.createInventory(null, 27, Component.text(":offset_-8:&f&f\uda27\udc00"));
                cargo.setInventory(inventory);
                spawnCargoBlock(location);
            }
            case LEGENDARY -> {
                chatUtils.broadcastMessage("Груз появился на координатах: X: " + location.getX() + ", Y: " + location.getY() + ", Z: " + location.getZ());
                chatUtils.broadcastMessage("Редкость груза: ЛЕГЕНДАРНЫЙ");
                Inventory inventory = Bukkit.createInventory(null, 27, Component.text(":offset_-8:&f\uda27\udf1c"));
                cargo.setInventory(inventory);
                spawnCargoBlock(location);
            }
        }
        cargoUtils.particleOnActivate(location); //Спавним частицы

        //Раздаем исполнителя для задачи, которая через 30 секунд деактивирует груз
        Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
            if (cargo.isActivated()) return;
            chatUtils.broadcastMessage("Груз пропал!");
            cargo.getLocation().getBlock().setType(Material.AIR);
            MinerioEvents.cargos.remove(cargo);

        }, 600);
    }

    //Спавнер блока груза
    private void spawnCargoBlock(Location location){
        Block block = location.getBlock();
        block.setType(Material.BARREL);
        ChatUtils.debugMessage("Block placed!");
    }
}
