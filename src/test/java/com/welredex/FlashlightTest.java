package com.welredex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1113;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the game anew through the stand-in start, which loads the mod through fabric.mod.json, in a game
 * directory of its own. The mod's static state outlives a start, as it would not in a real game: the sound is set
 * back before and the light turned off after each test.
 */
class FlashlightTest {
    /**
     * A fresh directory per test, so each start writes and reads its own config/welredex.json.
     */
    @TempDir
    Path gameDir;
    Main game;

    @BeforeEach
    void start() throws Exception {
        // Reset before the start, because soundCommandChangesTheClick leaves the static sound at
        // wooden while other tests expect the default click field_14962.
        FlashlightConfig.FLASHLIGHT_SOUND = FlashlightConfig.DEFAULT_SOUND;
        game = Main.start(gameDir);
    }

    @AfterEach
    void turnOff() {
        // Only when on: a press on an off light would turn it on and place blocks.
        if (ExampleModClient.isFlashlightOn()) {
            toggle();
        }
    }

    private Set<class_2338> lights() {
        // Reads game.world only, so after the player moves to another world this shows what was
        // left behind in the first one.
        return game.world.blocks().entrySet().stream()
            .filter(block -> block.getValue().method_26204() == class_2246.field_31037)
            .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    /**
     * Inclusive at both ends: line(0, 65, 1, 20) holds 20 positions, z 1 through 20.
     */
    private static Set<class_2338> line(int x, int y, int fromZ, int toZ) {
        return IntStream.rangeClosed(fromZ, toZ).mapToObj(z -> new class_2338(x, y, z)).collect(Collectors.toSet());
    }

    private List<class_3414> sounds() {
        return game.client.method_1483().played().stream().map(class_1113::sound).toList();
    }

    private void toggle() {
        game.press();
        game.tick(1);
    }

    @Test
    void startRegistersCommandKeyAndSounds() throws Exception {
        // A command result of 1 is success; the key must be the GLFW code for F (70) with the
        // label F.
        assertEquals(1, game.command("flashlight"));
        assertEquals(1, KeyBindingHelper.REGISTERED.size());
        class_304 key = KeyBindingHelper.REGISTERED.get(0);
        assertEquals(70, key.code());
        assertEquals("F", key.method_16007().getString());
        assertSame(ExampleMod.FLASHLIGHT_TOGGLE_SOUND_EVENT, class_7923.field_41172.get(new class_2960("welredex", "flashlight_toggle")));
        assertSame(ExampleMod.TEST_SOUND_EVENT, class_7923.field_41172.get(new class_2960("welredex", "test_sound")));
    }

    @Test
    void configFileIsWrittenThenAppliedOnTheNextLoad() throws Exception {
        Path file = gameDir.resolve("config/welredex.json");
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(Set.of("flashlight_settings", "flashlight_sizes", "keybind_settings", "visual_settings",
            "performance_settings"), written.keySet());
        assertEquals(Set.of("small", "standard", "large"), written.getAsJsonObject("flashlight_sizes").keySet());

        // An empty file must not be rewritten or fail the load: the values fall back to a 20-block
        // cone and no chat messages.
        Files.writeString(file, "");
        game = Main.start(gameDir);
        assertEquals("", Files.readString(file));
        assertEquals(20.0, FlashlightConfig.CONE_LENGTH);
        assertFalse(FlashlightConfig.SHOW_MESSAGES);

        // One load, as a dedicated server does: the default size is one the file itself defines.
        Files.writeString(file, "{\"flashlight_settings\": {\"default_size\": \"wide\"},"
            + " \"flashlight_sizes\": {\"wide\": {\"name\": \"Wide\", \"description\": \"-\", \"cone_length\": 12.0,"
            + " \"start_distance\": 2.0, \"max_light_level\": 9}},"
            + " \"visual_settings\": {\"show_messages\": true}}");
        FlashlightConfig.loadConfig();
        assertEquals(12.0, FlashlightConfig.CONE_LENGTH);
        assertEquals(2.0, FlashlightConfig.START_DISTANCE);
        assertEquals(9, FlashlightConfig.MAX_LIGHT_LEVEL);
        assertEquals("wide", FlashlightConfig.FLASHLIGHT_SIZE);
        // The file's sizes replace the built-in ones rather than adding to them, so only wide is
        // left.
        assertEquals(Set.of("wide"), FlashlightConfig.getAvailableSizes().keySet());
        assertTrue(FlashlightConfig.SHOW_MESSAGES);
    }

    @Test
    void fTogglesTheLightInFrontOfThePlayer() {
        class_2680 stone = new class_2248("minecraft:stone").method_9564();
        class_2680 light = class_2246.field_31037.method_9564();
        game.world.method_8501(new class_2338(0, 65, 5), stone);
        game.world.method_8501(new class_2338(0, 65, 8), light);
        // The beam runs along +z at eye level y 65, z 1 to 20. The stone at z 5 keeps its state
        // and the beam goes on past it, and the light already at z 8 counts as part of the beam.
        toggle();
        Set<class_2338> beam = line(0, 65, 1, 20);
        beam.remove(new class_2338(0, 65, 5));
        assertEquals(beam, lights());
        assertSame(stone, game.world.method_8320(new class_2338(0, 65, 5)));
        assertEquals(List.of(class_3417.field_14962), sounds());

        // Stone now covers a beam block: turning off must not replace it with air, and the light
        // placed before the beam must stay.
        game.world.method_8501(new class_2338(0, 65, 10), stone);
        toggle();
        assertEquals(Map.of(new class_2338(0, 65, 5), stone, new class_2338(0, 65, 8), light, new class_2338(0, 65, 10), stone),
            game.world.blocks());
    }

    @Test
    void lightFollowsThePlayerPastTheThresholds() {
        game.press();
        game.tick(2);
        assertEquals(line(0, 65, 1, 20), lights());

        // A 2° turn moves a point about 20 blocks out to x ≈ 0.5 − 20·sin 2° ≈ −0.2, block −1, so
        // an unchanged set shows the beam is not redrawn for so small a turn.
        game.player.setRotation(2, 0);
        game.tick(2);
        assertEquals(line(0, 65, 1, 20), lights());

        game.player.setRotation(0, 0);
        // Three blocks forward shifts the whole beam by 3, to z 4 through 23.
        game.player.setPos(0.5, 64, 3.5);
        game.tick(2);
        assertEquals(line(0, 65, 4, 23), lights());

        // Yaw 90 looks along −x, so every light must lie at x < 0 in the player's row z 3.
        game.player.setRotation(90, 0);
        game.tick(2);
        assertTrue(lights().stream().allMatch(pos -> pos.x < 0 && pos.z == 3), lights().toString());

        // A change of world: the old world must be emptied of lights and the new one must hold
        // some.
        class_1937 nether = new class_1937();
        game.player.setWorld(nether);
        game.player.setPos(0.5, 64, 0.5);
        game.tick(2);
        assertEquals(Set.of(), lights());
        assertFalse(nether.blocks().isEmpty());
    }

    @Test
    void flashlightCommandShowsHelp() throws Exception {
        assertEquals(1, game.command("flashlight"));
        // containsAll, since the help may hold more lines than these three.
        assertTrue(game.chat.containsAll(List.of("§e/flashlight size <размер> §7- Изменить размер фонарика",
            "§e/flashlight mode <режим> §7- Изменить режим освещения",
            "§e/flashlight sound <звук> §7- Изменить звук фонарика")), game.chat.toString());
    }

    @Test
    void sizeCommandListsChangesAndRejects() throws Exception {
        assertEquals(1, game.command("flashlight size"));
        assertTrue(game.chat.contains("§6• large §7- Мощный узкий прожектор для дальнего освещения"), game.chat.toString());

        game.chat.clear();
        assertEquals(1, game.command("flashlight size large"));
        assertEquals(List.of("§6Размер фонарика изменен на: Большой §7(Мощный узкий прожектор для дальнего освещения)"), game.chat);
        // large sets a 25-block cone that starts 1.5 blocks out.
        assertEquals(25.0, FlashlightConfig.CONE_LENGTH);
        assertEquals(1.5, FlashlightConfig.START_DISTANCE);

        game.chat.clear();
        // An unknown size returns 0 and leaves the config as it was; the error comes first among
        // five chat lines.
        assertEquals(0, game.command("flashlight size huge"));
        assertEquals("§cНеизвестный размер фонарика: §ehuge", game.chat.get(0));
        assertEquals(5, game.chat.size());
        assertEquals(25.0, FlashlightConfig.CONE_LENGTH);
    }

    @Test
    void modeCommandPlacesADiscInsteadOfTheCone() throws Exception {
        assertEquals(1, game.command("flashlight mode"));
        assertTrue(game.chat.contains("§e• fixed §7- Фиксированный круг (поворачивается с игроком)"), game.chat.toString());

        assertEquals(1, game.command("flashlight mode fixed"));
        toggle();
        // fixed puts a single light at z 3 instead of the cone, and mini puts it at z 5; the light
        // is turned off between modes so the next toggle turns it on.
        assertEquals(Set.of(new class_2338(0, 65, 3)), lights());
        toggle();
        assertEquals(1, game.command("flashlight mode mini"));
        toggle();
        assertEquals(Set.of(new class_2338(0, 65, 5)), lights());

        game.chat.clear();
        // An unknown mode returns 0 and keeps mini.
        assertEquals(0, game.command("flashlight mode wide"));
        assertEquals("§cНеизвестный режим фонарика: §ewide", game.chat.get(0));
        assertEquals("mini", FlashlightConfig.getCurrentMode());
    }

    @Test
    void soundCommandChangesTheClick() throws Exception {
        assertEquals(1, game.command("flashlight sound"));
        assertTrue(game.chat.contains("§6• wooden §7- Звук деревянной кнопки"), game.chat.toString());

        assertEquals(1, game.command("flashlight sound wooden"));
        toggle();
        // wooden turns the toggle click into field_14699.
        assertEquals(List.of(class_3417.field_14699), sounds());

        game.chat.clear();
        // An unknown sound returns 0 and keeps wooden.
        assertEquals(0, game.command("flashlight sound bell"));
        assertEquals("§cНеизвестный звук фонарика: §ebell", game.chat.get(0));
        assertEquals("wooden", FlashlightConfig.getCurrentSound());
    }

    @Test
    void hudNoteShowsAfterAToggleOnly() throws Exception {
        toggle();
        List<String> drawn = game.frame();
        // After a toggle the HUD draws a filled box, the status text ending with the key [F], and
        // a dot.
        assertEquals(3, drawn.size(), drawn.toString());
        assertTrue(drawn.get(0).startsWith("fill "), drawn.get(0));
        assertTrue(drawn.get(1).endsWith(" §fФонарик §aвключен §7[F]"), drawn.get(1));
        assertTrue(drawn.get(2).endsWith(" §a●"), drawn.get(2));

        game.client.field_1755 = new class_437();
        // Nothing is drawn while a screen is open.
        assertEquals(List.of(), game.frame());
        game.client.field_1755 = null;
        // A little over two seconds later the note is gone as well.
        Thread.sleep(2100);
        assertEquals(List.of(), game.frame());
    }

    @Test
    void serverStopAndRemovePlayerTurnTheLightOff() {
        toggle();
        assertTrue(DynamicLightManager.isPlayerLightOn(game.player));
        // Stopping the server must turn the light off and remove its blocks.
        game.stop();
        assertFalse(DynamicLightManager.isPlayerLightOn(game.player));
        assertEquals(Map.of(), game.world.blocks());

        // Toggling through the manager directly: removePlayer must both forget the state and clear
        // the blocks.
        DynamicLightManager.togglePlayerLight(game.player);
        assertTrue(DynamicLightManager.isPlayerLightOn(game.player));
        DynamicLightManager.removePlayer(game.player.method_5667());
        assertFalse(DynamicLightManager.isPlayerLightOn(game.player));
        assertEquals(Map.of(), game.world.blocks());
    }

    @Test
    void debugStartPlaysTheClickThenTheTestSound() throws Exception {
        Files.writeString(gameDir.resolve("config/welredex.json"), "{\"visual_settings\": {\"debug_logging\": true}}");
        game = Main.start(gameDir);
        // The sounds come after the start returns, so this polls every 100 ms, up to 10 s in all,
        // until three have played.
        for (int i = 0; i < 100 && sounds().size() < 3; i++) {
            Thread.sleep(100);
        }
        // In order: the toggle click, then field_14791, then the mod's test sound.
        assertEquals(List.of(class_3417.field_14962, class_3417.field_14791, ExampleMod.TEST_SOUND_EVENT), sounds());
    }

    @Test
    void flashlightManagerTracksStateWithoutTouchingTheWorld() {
        // FlashlightManager keeps only the on/off state: even after an update it places no block.
        FlashlightManager.toggleFlashlight(game.player);
        FlashlightManager.updatePlayerLight(game.player);
        assertTrue(FlashlightManager.isFlashlightOn(game.player));
        assertEquals(Map.of(), game.world.blocks());
        FlashlightManager.removePlayer(game.player.method_5667());
        assertFalse(FlashlightManager.isFlashlightOn(game.player));
    }

    @Test
    void beamBlocksAreTheOnesItsPointsLieInBelowZero() {
        // At x −0.5 the beam's points fall in block x −1 by flooring, where a cast to int would
        // give 0; looking along −z (yaw 180) the blocks lie at z below −1.
        game.player.setPos(-0.5, 64, -0.5);
        game.player.setRotation(180, 0);
        toggle();
        assertFalse(lights().isEmpty());
        assertTrue(lights().stream().allMatch(pos -> pos.x == -1 && pos.z < -1), lights().toString());
    }

    @Test
    void twoPressesInOneTickLeaveTheLightAsItWas() {
        // Two presses before one tick are each handled, on then off, so two clicks play and no
        // block is left.
        game.press();
        game.press();
        game.tick(1);
        assertFalse(ExampleModClient.isFlashlightOn());
        assertEquals(Map.of(), game.world.blocks());
        assertEquals(2, sounds().size());
    }
}
