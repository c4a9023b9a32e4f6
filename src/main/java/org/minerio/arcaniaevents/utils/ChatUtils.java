/*
 * Chat helpers: both broadcastMessage forms pass each text through translateHexes first, so hex
 * and & colour codes reach players as colours. replace swaps a placeholder in every line of a
 * list, formatTime renders a count of seconds, and debugMessage logs with a fixed prefix.
 */
package org.minerio.arcaniaevents.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ChatUtils {
    private static final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");

    public static void broadcastMessage(String message) {
        Bukkit.broadcastMessage(translateHexes(message));
    }

    public static void broadcastMessage(List<String> messages) {
        for (String message : messages) {
            broadcastMessage(message);
        }
    }

    public static List<String> replace(List<String> messages, String target, String replacement) {
        // Stream.toList gives an unmodifiable list, so callers cannot add to or change the result.
        return messages.stream().map(message -> message.replace(target, replacement)).toList();
    }

    // Время в читаемом виде: "1 ч. 5 мин. 3 сек."
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        StringBuilder time = new StringBuilder();
        if (hours > 0) time.append(hours).append(" ч. ");
        if (minutes > 0) time.append(minutes).append(" мин. ");
        // 3725 gives "1 ч. 2 мин. 5 сек." and 3600 gives only "1 ч.". 0 gives "0 сек." because the
        // seconds part is forced when nothing else was written.
        if (seconds % 60 > 0 || time.length() == 0) time.append(seconds % 60).append(" сек.");
        return time.toString().trim();
    }

    // &#RRGGBB -> &x&R&R&G&G&B&B, затем &-коды в цвета
    public static String translateHexes(String message) {
        Matcher matcher = HEX_PATTERN.matcher(message);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            StringBuilder hex = new StringBuilder("&x");
            for (char c : matcher.group(1).toCharArray()) {
                hex.append('&').append(c);
            }
            matcher.appendReplacement(result, hex.toString());
        }
        matcher.appendTail(result);
        // Bukkit's translation also accepts x as a code, so "&#FF8800" ends as §x§F§F§8§8§0§0,
        // which the client reads as one hex colour.
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }

    public static void debugMessage(String message) {
        Bukkit.getLogger().info("[MinerioEvents] " + message);
    }
}
