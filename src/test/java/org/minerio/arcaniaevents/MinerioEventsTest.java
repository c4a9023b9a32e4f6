/*
 * Boots a server in a fresh temporary folder and checks that enabling the plug-in writes its three
 * default files and answers each command. Messages are cleared before each command, so a non-empty
 * reply that is not "Unknown command" shows the plug-in handled it.
 */
package org.minerio.arcaniaevents;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MinerioEventsTest {

    @Test
    void enablesFromPluginYmlWithItsFilesAndCommands() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        Player player = TestServer.boot(folder);
        for (String file : List.of("config.yml", "message.yml", "baron.schem")) {
            assertTrue(new File(folder, "plugins/MinerioEvents/" + file).isFile(), file);
        }
        // The FOO arguments are invalid on purpose, and those commands still have to reply.
        for (String command : List.of("event", "ragingbaron FOO", "cargo FOO", "baronitem", "rain FOO", "cargoitem", "testevents")) {
            player.getMessages().clear();
            TestServer.run("/" + command);
            assertFalse(player.getMessages().isEmpty(), command);
            assertFalse(TestServer.chat().startsWith("Unknown command"), command);
        }
    }
}
