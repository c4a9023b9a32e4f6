/*
 * Checks that entries in ScheduledEvents start their event at their clock time. The test copies
 * the bundled default config and replaces its empty list with two entries: a RARE rain at the
 * current minute and an EPIC cargo at the next minute. It then boots the server and checks three
 * things: the rain that was already due started late, the cargo countdown placeholder reads
 * correctly, and the cargo appears with its rarity.
 */
package org.minerio.arcaniaevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.minerio.arcaniaevents.TestServer.chat;
import static org.minerio.arcaniaevents.TestServer.run;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;
import org.minerio.arcaniaevents.cargo.CargoRarities;

class ScheduledEventsTest {

    @Test
    void cargoStartsAtItsClockTime() throws Exception {
        while (LocalTime.now().getSecond() < 2 || LocalTime.now().getSecond() > 50) Thread.sleep(500);
        LocalDateTime at = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(1);
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        File folder = Files.createTempDirectory("server").toFile();
        File config = new File(folder, "plugins/MinerioEvents/config.yml");
        config.getParentFile().mkdirs();
        String defaults = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Each entry has the form "HH:mm|TYPE|RARITY". The rain's minute has already begun by the
        // time the server boots.
        Files.writeString(config.toPath(), defaults.replace("ScheduledEvents: []",
                "ScheduledEvents: [\"" + at.minusMinutes(1).format(hhmm) + "|RAIN|RARE\", \"" + at.format(hhmm) + "|CARGO|EPIC\"]"));
        TestServer.boot(folder);

        run("wait 1");
        // the rain's second went by with no tick, as when the server lags: it starts late, not the next day
        assertEquals(1, MinerioEvents.rains.size());
        long left = ChronoUnit.SECONDS.between(LocalDateTime.now(), at);
        String timeTo = PlaceholderAPI.setPlaceholders(TestServer.player, "%arcaniaevents_timeTo_cargo%").replaceAll("§.", "");
        // The minutes come from the seconds left, for example 50 → 0 minutes. The seconds are
        // matched loosely because time passes between the two readings.
        assertTrue(timeTo.matches("0 часов, " + left / 60 + " минут, \\d+ секунд\\."), timeTo);
        assertTrue(MinerioEvents.cargos.isEmpty());

        // Sleeping two seconds past the cargo's time lets the tick that starts it run before the
        // chat is checked.
        run("sleep " + (left + 2));
        assertTrue(chat().contains("Груз появился"));
        assertEquals(CargoRarities.EPIC, MinerioEvents.cargos.get(0).getRarity());
    }
}
