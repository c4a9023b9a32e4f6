/*
 * Registers a PlaceholderAPI expansion under the arcaniaevents identifier. It answers nextevent
 * with the formatted time to the next event, and timeTo_cargo, timeTo_baron or timeTo_rain with a
 * countdown to that event's stored start time. Start times sit in static fields shared by all
 * instances and are set through saveEventData or the Lombok setters. A null time or an unknown
 * parameter yields an empty string.
 */
package org.minerio.arcaniaevents.utils;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import javax.annotation.Nullable;

import lombok.Setter;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class PlaceholdersUtils extends PlaceholderExpansion {
    @Setter public static LocalDateTime cargo;
    @Setter public static LocalDateTime baron;
    @Setter public static LocalDateTime rain;

    @Override
    public @NotNull String getIdentifier() {
        return "arcaniaevents";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        ChatUtils chatUtils = new ChatUtils();
        if (params.equals("nextevent")) {
            return ChatUtils.formatTime(MinerioEvents.timeToNextEvent);
        } else if (params.startsWith("timeTo_")) {
            // Only the part after the prefix is lower-cased, so timeTo_Cargo matches but
            // TimeTo_cargo does not.
            String name = params.replace("timeTo_", "").toLowerCase();

            LocalDateTime targetTime = switch (name) {
                case "cargo" -> cargo;
                case "baron" -> baron;
                case "rain" -> rain;
                default -> null;
            };

            if (targetTime != null) {
                LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);

                // Проверка на следующий день
                if (now.isAfter(targetTime)) {
                    // A time already passed counts as the same clock time tomorrow, so with now
                    // 18:30 and a stored 18:00, the target becomes 18:00 the next day.
                    targetTime = targetTime.plusDays(1); // Прибавляем один день
                }

                Duration duration = Duration.between(now, targetTime);

                // toHours gives total hours while minutes and seconds are remainders, so 23h30m
                // shows as 23, 30 and 0.
                long hours = duration.toHours();
                long minutes = duration.toMinutesPart(); // Остаток минут
                long seconds = duration.toSecondsPart(); // Остаток секунд

                return chatUtils.translateHexes("&6" + hours + "&f&7 часов, &f&6" + minutes + "&f&7 минут, &f&6" + seconds + "&f&7 секунд.");
            }
        }

        return "";
    }

    public static void saveEventData(LocalDateTime localDateTime, String name) {
        // Matches names case-insensitively and ignores any other name.
        switch (name.toLowerCase()) {
            case "cargo" -> cargo = localDateTime;
            case "baron" -> baron = localDateTime;
            case "rain" -> rain = localDateTime;
        }
    }
}
