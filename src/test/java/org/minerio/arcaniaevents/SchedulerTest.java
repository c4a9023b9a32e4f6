/*
 * Tests the repeating event timer and the plug-in placeholders on one server booted once for this
 * class. The timer test reads the chosen next event and forces a 12-second countdown with
 * /testevents. It then follows the 10-second announcement, the start of exactly one event, the
 * reset of the countdown and later picks. The placeholder test sets the countdown and the event
 * times directly and reads the formatted strings.
 */
package org.minerio.arcaniaevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.minerio.arcaniaevents.TestServer.chat;
import static org.minerio.arcaniaevents.TestServer.player;
import static org.minerio.arcaniaevents.TestServer.run;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.EnumSet;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.minerio.arcaniaevents.utils.PlaceholdersUtils;

class SchedulerTest {

    @BeforeAll
    static void boot() throws Exception {
        TestServer.boot();
    }

    /**
     * Adds up the running events of all three kinds, so going from 0 to 1 means exactly one event
     * started.
     */
    private static int running() {
        return MinerioEvents.cargos.size() + MinerioEvents.ragingBarons.size() + MinerioEvents.rains.size();
    }

    @Test
    void timerAnnouncesStartsAnEventAndPicksTheNext() {
        EventType next = MinerioEvents.nextEvent;
        String timeTo = switch (next) {
            case Cargo -> "До появления груза осталось 10 сек.";
            case RagingBaron -> "До появления Буйного барона осталось 10 сек.";
            case Rain -> "До начала дождя осталось 10 сек.";
        };
        // With 12 seconds set, one second later 11 remain and nothing has been announced yet.
        // After one more second, 10 remain and the announcement is the latest line.
        run("/testevents 12", "wait 1");
        assertTrue(!chat().contains(timeTo));
        run("wait 1");
        assertTrue(chat().endsWith(timeTo));
        // After nine more seconds, 1 second is left and nothing runs. The next second starts the
        // event and resets the countdown to 3600.
        run("wait 9");
        assertEquals(0, running());
        run("wait 1");
        assertEquals(1, running());
        assertEquals(3600, MinerioEvents.timeToNextEvent);

        Set<EventType> picked = EnumSet.of(next);
        // Ten forced 1-second countdowns give eleven picks in all. More than one distinct type
        // shows the next event varies rather than staying fixed.
        for (int i = 0; i < 10; i++) {
            picked.add(MinerioEvents.nextEvent);
            run("/testevents 1", "wait 1");
        }
        assertTrue(picked.size() > 1, picked.toString());
    }

    @Test
    void placeholdersAnswer() {
        // 3725 s is 1 h (3600), leaving 125 s, which is 2 min 5 s.
        MinerioEvents.timeToNextEvent = 3725;
        assertEquals("§61 ч. 2 мин. 5 сек.", PlaceholderAPI.setPlaceholders(player, "§6%arcaniaevents_nextevent%"));
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        PlaceholdersUtils.setCargo(now.plusSeconds(90));
        PlaceholdersUtils.setRain(now.minusSeconds(60));
        String cargo = PlaceholderAPI.setPlaceholders(player, "%arcaniaevents_timeTo_cargo%").replaceAll("§.", "");
        String rain = PlaceholderAPI.setPlaceholders(player, "%arcaniaevents_timeTo_rain%").replaceAll("§.", "");
        // A time 90 s ahead reads 1 minute and 30 seconds, or 29 seconds if a second ticked after
        // now was taken.
        assertTrue(cargo.matches("0 часов, 1 минут, (29|30) секунд\\."), cargo);
        // A time 60 s in the past is counted to the same clock time on the next day, so about 23 h
        // 59 min (or 58).
        assertTrue(rain.matches("23 часов, 5[89] минут, \\d+ секунд\\."), rain);
        // An unknown placeholder resolves to an empty string.
        assertEquals("[]", PlaceholderAPI.setPlaceholders(player, "[%arcaniaevents_unknown%]"));
    }
}
