/*
 * Bukkit plugin entry point that loads configuration, registers listeners, commands and
 * placeholders, and then runs three repeating tasks every 20 ticks. A countdown in the static
 * timeToNextEvent starts the randomly chosen nextEvent when it reaches zero, then picks another
 * event and resets the count. A second task broadcasts a reminder whenever the remaining count
 * matches a configured value. A third task starts events at fixed clock times from the config and
 * uses eventStatus so that each entry fires once per occurrence. On shutdown it removes the event
 * regions and stops the events held in the shared static lists.
 */
package org.minerio.arcaniaevents;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import lombok.Getter;

import org.minerio.arcaniaevents.cargo.Cargo;
import org.minerio.arcaniaevents.cargo.CargoListener;
import org.minerio.arcaniaevents.cargo.CargoRarities;
import org.minerio.arcaniaevents.command.CargoCommand;
import org.minerio.arcaniaevents.command.EventCommand;
import org.minerio.arcaniaevents.command.RagingBaronCommand;
import org.minerio.arcaniaevents.command.RainCommand;
import org.minerio.arcaniaevents.command.TestCommand;
import org.minerio.arcaniaevents.fallingstar.FallingStar;
import org.minerio.arcaniaevents.fallingstar.StarListener;
import org.minerio.arcaniaevents.ragingbaron.BaronListener;
import org.minerio.arcaniaevents.ragingbaron.BaronRarities;
import org.minerio.arcaniaevents.ragingbaron.RagingBaron;
import org.minerio.arcaniaevents.ragingbaron.data.DataCommand;
import org.minerio.arcaniaevents.rain.RainEvent;
import org.minerio.arcaniaevents.rain.RainRarities;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.ConfigUtils;
import org.minerio.arcaniaevents.utils.PlaceholdersUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
public final class MinerioEvents extends JavaPlugin {
    @Getter private static MinerioEvents instance;
    @Getter private static ConfigUtils globalConfig;
    @Getter private static ConfigUtils messageConfig;
    /**
     * Keyed by the raw scheduled-entry string, so identical entries in the config share one fired
     * flag; a missing key counts as not fired.
     */
    @Getter private final Map<String, Boolean> eventStatus = new HashMap<>();
    @Getter public static int hourBlocker = -1;
    /**
     * Counts down once per run of the 20-tick task, which makes it roughly seconds at normal tick
     * rate; it starts at 1 only until onEnable loads the configured interval.
     */
    @Getter public static int timeToNextEvent = 1;
    @Getter public static EventType nextEvent;
    @Getter public static ArrayList<Cargo> cargos = new ArrayList<>();
    @Getter public static ArrayList<RainEvent> rains = new ArrayList<>();
    @Getter public static ArrayList<RagingBaron> ragingBarons = new ArrayList<>();
    @Getter public static ArrayList<FallingStar> fallingStars = new ArrayList<>();
    /**
     * Inventory slot indexes in the range 0–44, filled by loadConfigs; blackListSlots holds every
     * index in that range that is not whitelisted.
     */
    @Getter public static List<Integer> whiteListSlots = new ArrayList<>();
    @Getter public static List<Integer> blackListSlots = new ArrayList<>();

    @Override
    public void onDisable() {
        disable();
    }

    public void disable() {
        WorldUtils worldUtils = new WorldUtils();
        // Regions are looked up by name prefix in the world named "world", so any region whose
        // name starts with one of these prefixes is removed.
        worldUtils.removeRegionsByPrefix(Bukkit.getWorld("world"), "rain");
        worldUtils.removeRegionsByPrefix(Bukkit.getWorld("world"), "ragingbaron");
        worldUtils.removeRegionsByPrefix(Bukkit.getWorld("world"), "cargo");
        // With Runnable::run as the executor, the task runs at once on the calling thread, so
        // events are stopped before shutdown continues.
        CompletableFuture.runAsync(() -> {
            // Looping over copies keeps the loops valid even if stopEvent removes the event from
            // the shared static list.
            for (Cargo cargo : new ArrayList<>(cargos)) {
                cargo.stopEvent();
            }
            for (RagingBaron ragingBaron : new ArrayList<>(ragingBarons)) {
                ragingBaron.stopEvent(false);
            }
            for (RainEvent rainEvent : new ArrayList<>(rains)) {
                rainEvent.stopEvent();
            }
        }, Runnable::run);
    }

    @Override
    public void onEnable() {
        instance = this;
        loadConfigs();
        // nextEvent must be set before ScheduleEventsTimer and ScheduleEventsMessages start,
        // because both switch on it.
        nextEvent = randomEvent();
        Bukkit.getPluginManager().registerEvents(new BaronListener(), this);
        Bukkit.getPluginManager().registerEvents(new CargoListener(), this);
        Bukkit.getPluginManager().registerEvents(new StarListener(), this);
        getCommand("event").setExecutor(new EventCommand());
        getCommand("ragingbaron").setExecutor(new RagingBaronCommand());
        getCommand("cargo").setExecutor(new CargoCommand());
        getCommand("baronitem").setExecutor(new DataCommand());
        getCommand("rain").setExecutor(new RainCommand());
        getCommand("cargoitem").setExecutor(new org.minerio.arcaniaevents.cargo.DataCommand());
        getCommand("testevents").setExecutor(new TestCommand());
        // This overwrites the placeholder value of 1, so the first automatic event fires one full
        // interval after startup.
        timeToNextEvent = getGlobalConfig().getInt("Scheduler.TimeBetweenEvents");

        ScheduleEventsTimer();
        ScheduleEvents();
        ScheduleEventsMessages();

        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new PlaceholdersUtils().register();
        } else {
            Bukkit.getLogger().severe("Plugin PlaceHolderAPI not found! Placeholders didn't load!");
        }
    }

    public void ScheduleEventsMessages() {
        // The list is read once here, so changes to Scheduler.Messages need a restart to take
        // effect.
        final List<Integer> timesToCheck = getGlobalConfig().getConfig().getIntegerList("Scheduler.Messages");

        new BukkitRunnable() {
            @Override
            public void run() {
                // Example: if the list holds 60 and 10, a reminder is broadcast when 60 and when
                // 10 counts remain before nextEvent starts.
                if (timesToCheck.contains(timeToNextEvent)) {
                    switch (nextEvent) {
                        case Rain :
                            List<String> message = getMessageConfig().getStringList("Rain.TimeTo");
                            ChatUtils.broadcastMessage(ChatUtils.replace(message, "{remaining}", ChatUtils.formatTime(timeToNextEvent)));
                            break;
                        case Cargo :
                            message = getMessageConfig().getStringList("Cargo.TimeTo");
                            ChatUtils.broadcastMessage(ChatUtils.replace(message, "{remaining}", ChatUtils.formatTime(timeToNextEvent)));
                            break;
                        case RagingBaron :
                            message = getMessageConfig().getStringList("RagingBaron.TimeTo");
                            ChatUtils.broadcastMessage(ChatUtils.replace(message, "{remaining}", ChatUtils.formatTime(timeToNextEvent)));
                            break;
                    }
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }

    public void ScheduleEventsTimer() {
        World world = Bukkit.getWorld("world");
        new BukkitRunnable() {

            @Override
            public void run() {
                // Once the count reaches zero, the current nextEvent is started, a new one is
                // drawn, and the count is reset, all in the same run.
                timeToNextEvent--;

                if (timeToNextEvent <= 0) {
                    switch (nextEvent) {
                        case Rain :
                            // Automatic events pass a null rarity, unlike scheduled ones, which
                            // always name one.
                            RainEvent rain = new RainEvent(world, null, -1);
                            rain.startEvent();
                            break;
                        case Cargo :
                            Cargo cargo = new Cargo(null, world, null, getConfig().getInt("Cargo.TimeToOpen"));
                            cargo.startEvent();
                            break;
                        case RagingBaron :
                            RagingBaron ragingBaron = new RagingBaron(world, 24000);
                            ragingBaron.startEvent();
                            break;
                    }
                    nextEvent = randomEvent();
                    timeToNextEvent = MinerioEvents.getGlobalConfig().getInt("Scheduler.TimeBetweenEvents");
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }

    public void ScheduleEvents() {
        World world = Bukkit.getWorld("world");
        // Scheduled entries and the cargo open time come from the plugin's default config, not
        // from globalConfig.
        FileConfiguration config = getConfig();
        // Each entry has the form time|TYPE|RARITY, and all three parts are required. The time is
        // either "HH:mm" or "yyyy-MM-dd HH:mm".
        List<String> events = config.getStringList("Scheduler.ScheduledEvents");

        new BukkitRunnable() {
            @Override
            public void run() {
                // Obtenir l'heure actuelle sans les fractions de seconde
                LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
                DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

                for (String eventInfo : events) {
                    String[] parts = eventInfo.split("\\|");
                    String eventTime = parts[0].toUpperCase();
                    // The type is not upper-cased, so it must match the triggerEvent cases
                    // exactly; any other value fires nothing.
                    String eventType = parts[1];
                    String rarity = parts[2];
                    LocalDateTime eventDateTime;

                    try {
                        // Tente de parser comme une date-heure complète
                        eventDateTime = LocalDateTime.parse(eventTime, dateTimeFormatter);
                    } catch (DateTimeParseException e) {
                        // Si le parsing échoue, suppose que c'est une heure locale du jour actuel
                        LocalTime parsedTime = LocalTime.parse(eventTime, timeFormatter);
                        eventDateTime = LocalDateTime.of(now.toLocalDate(), parsedTime);
                    }

                    // Si l'heure d'exécution est passée depuis plus d'une minute, planifiez pour le jour suivant
                    if (now.isAfter(eventDateTime.plusMinutes(1))) {
                        // Example for "14:30": at 14:31:01 the target moves to 14:30 tomorrow; at
                        // exactly 14:31:00 it stays today because isAfter is strict.
                        eventDateTime = eventDateTime.plusDays(1);
                    }

                    // The target is saved on every run, so the placeholder data always shows the
                    // next occurrence.
                    PlaceholdersUtils.saveEventData(eventDateTime, eventType.toLowerCase());

                    // Vérifie si c'est l'heure de déclencher l'événement et qu'il n'a pas déjà été déclenché
                    if (!now.isBefore(eventDateTime.truncatedTo(ChronoUnit.SECONDS)) && !eventStatus.getOrDefault(eventInfo, false)) {
                        triggerEvent(eventType, rarity, world);
                        eventStatus.put(eventInfo, true);
                    }

                    // Réinitialise le statut dans la minute avant l'heure de l'événement
                    if (now.isAfter(eventDateTime.minusMinutes(1)) && now.isBefore(eventDateTime)) {
                        eventStatus.put(eventInfo, false);
                    }
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }

    private void triggerEvent(String eventType, String rarity, World world) {
        // valueOf throws IllegalArgumentException unless the rarity text is exactly an enum
        // constant name of the matching rarity type.
        switch (eventType) {
            case "CARGO":
                Cargo cargo = new Cargo(null, world, CargoRarities.valueOf(rarity), getConfig().getInt("Cargo.TimeToOpen"));
                cargo.startEvent();
                break;
            case "RAIN":
                RainEvent rain = new RainEvent(world, RainRarities.valueOf(rarity), -1);
                rain.startEvent();
                break;
            case "BARON":
                RagingBaron ragingBaron = new RagingBaron(null, world, 0, BaronRarities.valueOf(rarity));
                ragingBaron.startEvent();
        }
    }

    public EventType randomEvent() {
        // Each EventType has an equal chance, and the same type can be drawn twice in a row.
        EventType[] eventTypes = EventType.values(); // Get all enum values
        Random random = new Random();
        return eventTypes[random.nextInt(eventTypes.length)]; // Return a random enum value
    }

    public FileConfiguration getDataConfig() {
        // The file is read from disk on every call, so changes must be passed to saveDataConfig; a
        // missing file gives an empty configuration.
        return YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
    }

    public void saveDataConfig(FileConfiguration config) {
        try {
            // On IOException the stack trace is printed and the call returns normally, so callers
            // are not told that the save failed.
            config.save(new File(getDataFolder(), "data.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadConfigs() {
        globalConfig = new ConfigUtils(this, "config.yml");
        messageConfig = new ConfigUtils(this, "message.yml");
        // The bundled schematic is copied only when absent, so an edited copy in the data folder
        // is kept.
        if (!new File(getDataFolder(), "baron.schem").exists()) saveResource("baron.schem", false);

        List<String> whitelistRanges = globalConfig.getStringList("Cargo.WhitelistSlots");

        for (String range : whitelistRanges) {
            // Each entry must be "start-end" with both bounds inclusive. For example, "10-12" adds
            // 10, 11 and 12, while an entry with no dash or non-numeric bounds throws.
            String[] bounds = range.split("-");
            int start = Integer.parseInt(bounds[0]);
            int end = Integer.parseInt(bounds[1]);

            for (int i = start; i <= end; i++) {
                // Overlapping ranges add the same slot more than once. The static lists are only
                // added to here, so each call to loadConfigs appends to them again.
                whiteListSlots.add(i);
            }
        }

        // The 45 slots (0–44) that are not whitelisted make up the blacklist, so the two lists
        // split that range between them.
        for (int i = 0 ; i < 45 ; i++) {
            if (!whiteListSlots.contains(i)) {
                blackListSlots.add(i);
            }
        }
    }
}
