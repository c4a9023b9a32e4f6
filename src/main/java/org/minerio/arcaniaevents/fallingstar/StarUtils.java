/*
 * Provides a falling star's effects: a one-off scatter of replaced surface blocks around the spawn
 * point, and a short particle ring that StarSpawner calls once per second.
 */
package org.minerio.arcaniaevents.fallingstar;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class StarUtils {
    //Метод для заражения местности вокруг звезды
    public static void infectionCreate(Location location) {
        double X = location.getX();
        double Z = location.getZ();
        World world = location.getWorld();
        int radiusH = 3;
        int radius = 15;
        int attempts = 201;

        for (int i = 0; i < attempts; i++) {
            double X1 = X + (Math.random() - 0.5) * radius;
            double Z1 = Z + (Math.random() - 0.5) * radius;
            int Y1 = world.getHighestBlockYAt((int) X1, (int) Z1); // Получаем высоту блока на позиции X и Z
            Location location1 = new Location(world, X1, Y1, Z1);

            // Only non-air top blocks strictly within 3 of the star's height change: for a star at
            // Y 64, a top block at 62 to 66 qualifies. About one in three becomes crying obsidian
            // and the rest become purple glazed terracotta.
            if (Y1 < location.getY() + radiusH && Y1 > location.getY() - radiusH && location1.getBlock().getType() != Material.AIR) { // Заменяем только непустые блоки на высоте, близкой к звезде
                if (Math.random() * 3 < 1) {
                    location1.getBlock().setType(Material.CRYING_OBSIDIAN);
                } else {
                    location1.getBlock().setType(Material.PURPLE_GLAZED_TERRACOTTA);
                }
            }
        }
    }

    //Метод для частиц, отображающих круг
    public static void ParticleCircle(Location center) {
        // Thirty particles 12 degrees apart form a ring of radius 1 drawn 2 blocks below center.
        // StarSpawner passes a center 2.5 above the shulker, so the ring lies at half the
        // shulker's height.
        double radius = 1;  // радиус круга
        int particlesPerCircle = 30;  // количество частиц на малом круге
        double anglePerParticle = 2 * Math.PI / particlesPerCircle;

        // The task cancels itself at the end of its first run, so despite the 3-tick period it
        // draws the ring only once, placing each of the 30 points three times.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (int a = 0; a < 3; a++) {
                    for (int i = 0; i < particlesPerCircle; i++) {
                        double angle = i * anglePerParticle;
                        double x = center.getX() + radius * Math.cos(angle);
                        double y = center.getY() - 2;
                        double z = center.getZ() + radius * Math.sin(angle);

                        Location particleLoc = new Location(center.getWorld(), x, y, z);
                        center.getWorld().spawnParticle(Particle.DRAGON_BREATH, particleLoc, 1, 0, 0, 0, 0, null);
                    }
                }
                cancel();
            }
        }.runTaskTimerAsynchronously(MinerioEvents.getInstance(), 0, 3);
    }
}
