/*
 * Runs a falling star from spawn to removal. spawnStar registers the star, saves the surrounding
 * terrain and scatters infected blocks, then places a shulker box one block up with a 45-slot
 * inventory, a region and a hologram. A one-second timer counts timeToOpen down, opens the star,
 * counts timeToClose down and then calls removeStar. removeStar clears the hologram, the block and
 * the list entry, then restores the terrain and removes the region either 25 seconds later or at
 * once. The name, built from the current time in milliseconds, keys both the hologram and the
 * region, so both methods must build the region name the same way.
 */
package org.minerio.arcaniaevents.fallingstar;

import eu.decentsoftware.holograms.api.DHAPI;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class StarSpawner {

    //Метод спавна ивента
    public static void spawnStar(FallingStar fallingStar) {

        Location location = fallingStar.getLocation();
        //Вызываем вспомогательные классы для дальнейшей работы
        ChatUtils chatUtils = new ChatUtils();
        World world = location.getWorld();
        WorldUtils worldUtils = new WorldUtils();

        //Генерируем имя на основе текущего времени
        fallingStar.setName(String.valueOf(System.currentTimeMillis()));

        //Добавляем сам ивент в массив активных ивентов и сохраняем местность вокруг него
        MinerioEvents.fallingStars.add(fallingStar);
        // The terrain is saved before the infection and the shulker box change the blocks, so
        // removeStar can put back what was there.
        fallingStar.setTerritory(worldUtils.saveTerrain(location));

        //Даем сообщение в чат с координатами старта
        chatUtils.broadcastMessage("Звезда появилась на координатах " + location.toString());

        //Вызываем инфекцию местности
        StarUtils.infectionCreate(location);

        //Создаем шалкер и инвентарь к нему (сдвигает саму локацию звезды на блок вверх)
        location.add(0,1,0);
        location.getBlock().setType(Material.MAGENTA_SHULKER_BOX);
        fallingStar.setInventory(Bukkit.createInventory(null, 45, ChatColor.LIGHT_PURPLE + "Падающая звезда"));

        //Создание региона ивента
        String name = "Falling_Star_" + fallingStar.getName();
        worldUtils.createRegion(name, location, false);

        //Создание стартовой голограммы
        Location hologramLocation = new Location(Bukkit.getWorld("world"), location.getX() + 0.5, location.getY() + 2.5, location.getZ() + 0.5);
        DHAPI.createHologram(fallingStar.getName(), hologramLocation);
        DHAPI.addHologramLine(DHAPI.getHologram(fallingStar.getName()), ChatUtils.translateHexes("&#5603fcДо активации"));
        DHAPI.addHologramLine(DHAPI.getHologram(fallingStar.getName()), ChatUtils.translateHexes("&#8803fcОсталось"));
        DHAPI.addHologramLine(DHAPI.getHologram(fallingStar.getName()), ChatUtils.translateHexes("&#8c03fc&l180&f&#8c03fc Секунд"));
        new BukkitRunnable() {
            @Override
            public void run() {
                //Проверка на открытие звезды
                if (fallingStar.getTimeToOpen() == 0) {
                    //Открытие звезды
                    fallingStar.setIsOpened(true);
                    String text = "90&f&#8c03fc Секунд";
                    // These three lines are rewritten on every tick while the star is open, not
                    // only on the first one.
                    DHAPI.setHologramLine(DHAPI.getHologram(fallingStar.getName()), 0, ChatUtils.translateHexes("&#32005cОткрыт"));
                    DHAPI.setHologramLine(DHAPI.getHologram(fallingStar.getName()), 2, ChatUtils.translateHexes("&#8803fcОсталось"));
                    DHAPI.setHologramLine(DHAPI.getHologram(fallingStar.getName()), 1, ChatUtils.translateHexes("&#5603fcДо закрытия"));
                    StarUtils.ParticleCircle(new Location(Bukkit.getWorld("world"), location.getX() + 0.5, location.getY() + 2.5, location.getZ() + 0.5));
                    // Line index 3 exists only after the first open tick, so the closing line is
                    // added and the explosion is played once. Its fixed 90 text is overwritten in
                    // the same tick whenever timeToClose is above zero.
                    if (DHAPI.getHologram(fallingStar.getName()).getPage(0).getLine(3) == null) {
                        //Спавн текста таймера закрытия звезды
                        DHAPI.addHologramLine(DHAPI.getHologram(fallingStar.getName()), text);
                        //Проигрывание звука взрыва
                        world.playSound(location, Sound.ENTITY_GENERIC_EXPLODE, 3, 3);
                    }
                    //Проверка на закрытие(Конец) ивента
                    if (fallingStar.getTimeToClose() == 0) {
                        //Остановка таймера и удаление звезды
                        cancel();
                        removeStar(fallingStar, true);
                    } else {
                        //Цикл обратного отчета одновременно с хлопками частиц
                        fallingStar.decrementTimeToClose();
                        String text1 = fallingStar.getTimeToClose() + "&f&#8c03fc Секунд";
                        DHAPI.setHologramLine(DHAPI.getHologram(fallingStar.getName()), 3, ChatUtils.translateHexes("&#8c03fc&l" + text1));
                        StarUtils.ParticleCircle(new Location(Bukkit.getWorld("world"), location.getX() + 0.5, location.getY() + 2.5, location.getZ() + 0.5));
                        DHAPI.updateHologram(fallingStar.getName());
                        world.playSound(location, Sound.BLOCK_LEVER_CLICK, 1, 1);
                    }
                } else { //Действо до открытия
                    fallingStar.decrementTimeToOpen();
                    String text = fallingStar.getTimeToOpen() + "&f&#8c03fc Секунд";
                    StarUtils.ParticleCircle(new Location(Bukkit.getWorld("world"), location.getX() + 0.5, location.getY() + 2.5, location.getZ() + 0.5));
                    DHAPI.setHologramLine(DHAPI.getHologram(fallingStar.getName()), 2, ChatUtils.translateHexes("&#8c03fc&l" + text));
                    DHAPI.updateHologram(fallingStar.getName());
                    world.playSound(location, Sound.BLOCK_LEVER_CLICK, 1, 1);
                }
            }
        }.runTaskTimer(MinerioEvents.getInstance(), 0, 20L);
    }

    //Метод удаления звезды из игры
    public static void removeStar(FallingStar fallingStar, boolean withTimings) {
        Location location = fallingStar.getLocation();
        WorldUtils worldUtils = new WorldUtils();

        DHAPI.removeHologram(fallingStar.getName());
        location.getBlock().setType(Material.AIR);
        MinerioEvents.fallingStars.remove(fallingStar);
        if (withTimings) {
            Bukkit.getScheduler().runTaskLater(JavaPlugin.getPlugin(MinerioEvents.class), () -> {
                //Возвращаем местность до ивента
                worldUtils.loadTerrain(location, fallingStar.getTerritory());
                //Удаляем регион, где проходил ивент
                String name = "Falling_Star_" + fallingStar.getName();
                worldUtils.removeRegion(name);
            }, 20 * 25);
        } else {
            worldUtils.loadTerrain(location, fallingStar.getTerritory());
            //Удаляем регион, где проходил ивент
            String name = "Falling_Star_" + fallingStar.getName();
            worldUtils.removeRegion(name);
        }
    }
}
