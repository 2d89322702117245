// Stand-in for the game's start (Minecraft 1.20.1 with Fabric Loader): it loads the mods named by each
// fabric.mod.json on the class path as the loader does, joins an all-air world as "Player", and lets a person drive
// the game from standard input, one action a line. Its game directory is run/.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private static final String ACTIONS =
        "/<command>, press, tick [n], look <yaw> <pitch>, move <x> <y> <z>, frame, blocks, sleep <ms>, stop";

    public final class_310 client = new class_310();
    public final class_1937 world = new class_1937();
    public final class_746 player = new class_746(world, UUID.randomUUID(), "Player");
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /** Every chat reply the player has been sent. */
    public final List<String> chat = new ArrayList<>();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Main game = start(Path.of("run"));
        System.out.println("Ready. One action a line: " + ACTIONS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) game.run(line.trim());
        }
        game.stop();
    }

    /**
     * Starts the game in gameDir, dropping what an earlier start in this process registered: every mod's main
     * entrypoints, then its client entrypoints, then the player joins the world and the server sets up its commands.
     */
    public static Main start(Path gameDir) throws IOException, ReflectiveOperationException {
        System.setProperty("stub.gameDir", gameDir.toString());
        Stream.<Event<?>>of(CommandRegistrationCallback.EVENT, ServerLifecycleEvents.SERVER_STOPPED,
            ClientTickEvents.END_CLIENT_TICK, HudRenderCallback.EVENT, WorldRenderEvents.AFTER_TRANSLUCENT)
            .forEach(Event::clear);
        KeyBindingHelper.REGISTERED.clear();

        Main game = new Main();
        for (String name : entrypoints("main")) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : entrypoints("client")) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        game.player.setPos(0.5, 64, 0.5);
        game.client.field_1724 = game.player;
        CommandRegistrationCallback.EVENT.fire(callback ->
            callback.register(game.dispatcher, new class_7157() { }, class_2170.class_5364.INTEGRATED));
        return game;
    }

    /** The class names that the fabric.mod.json files on the class path give for one kind of entrypoint. */
    private static List<String> entrypoints(String kind) throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> files = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints != null && entrypoints.has(kind)) {
                    entrypoints.getAsJsonArray(kind).forEach(name -> names.add(name.getAsString()));
                }
            }
        }
        return names;
    }

    /** Runs one action; a wrong one, or a command the dispatcher refuses, prints the error. */
    public void run(String line) throws InterruptedException {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "press" -> press();
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "look" -> player.setRotation(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                case "move" -> player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]));
                case "frame" -> frame();
                case "blocks" -> printBlocks();
                case "sleep" -> Thread.sleep(Long.parseLong(words[1]));
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action; the actions: " + ACTIONS);
                    command(line.substring(1));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    /** Runs a line typed in chat, without its slash, as the player; each reply is printed and kept in chat. */
    public int command(String line) throws CommandSyntaxException {
        return dispatcher.execute(line, new class_2168("Player", 0, message -> {
            chat.add(message.getString());
            System.out.println("[chat] " + message.getString());
        }));
    }

    /** Presses the key that was bound to F (code 70) once. */
    public void press() {
        KeyBindingHelper.REGISTERED.stream().filter(key -> key.code() == 70).findFirst()
            .orElseThrow(() -> new IllegalStateException("No key is bound to F")).press();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.onEndTick(client));
        }
    }

    /** Renders one frame: the world, then the HUD; returns what the HUD drew. */
    public List<String> frame() {
        WorldRenderEvents.AFTER_TRANSLUCENT.fire(listener -> listener.afterTranslucent(new WorldRenderContext() { }));
        class_332 drawContext = new class_332();
        HudRenderCallback.EVENT.fire(listener -> listener.onHudRender(drawContext, 1.0F));
        return drawContext.drawn();
    }

    private void printBlocks() {
        Map<class_2338, class_2680> blocks = world.blocks();
        blocks.entrySet().stream()
            .sorted(Map.Entry.comparingByKey(Comparator.<class_2338>comparingInt(pos -> pos.x)
                .thenComparingInt(pos -> pos.y).thenComparingInt(pos -> pos.z)))
            .forEach(block -> System.out.println("[block] " + block.getKey() + " " + block.getValue()));
        System.out.println("[blocks] " + blocks.size());
    }

    /** Fires the server-stopped event, as the game does when it leaves the world. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.fire(listener -> listener.onServerStopped(new MinecraftServer()));
    }
}
