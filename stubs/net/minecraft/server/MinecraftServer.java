// Stand-in for Minecraft's dedicated server with Fabric Loader: loads the mod, ticks, and runs the lines its console reads.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_2168;
import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/**
 * Unlike Minecraft's server, which runs a world loop and networking, this stub drives the mod from
 * text lines. The constructor clears the command, end-tick and use-block listener lists, runs the
 * main entrypoints, then registers commands into its own dispatcher. main either runs the datagen
 * entrypoints and prints pack counts, or feeds each trimmed standard-input line to run until
 * "stop" or end of input. A line starting with "/" runs as a level-4 console command, "tick N"
 * advances time N steps and fires end-tick listeners at each step, and "<name> use <block>" places
 * the block at x plus one and fires use-block listeners.
 */
public class MinecraftServer {
    private final class_3218 overworld = new class_3218();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.listeners().clear();
        ServerTickEvents.END_SERVER_TICK.listeners().clear();
        UseBlockCallback.EVENT.listeners().clear();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null, null));
    }

    public static void main(String[] args) throws IOException {
        if (Arrays.asList(args).contains("--datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator();
            FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                    .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
            System.out.println("Data generation: " + generator.packs.size() + " pack(s) created");
            generator.packs.forEach(pack -> System.out.println(" - pack with " + pack.providers.size() + " provider(s)"));
            return;
        }
        MinecraftServer server = new MinecraftServer();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                server.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        }
        System.out.println("Server stopped");
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public void run(String line) {
        String[] words = line.split(" +", 3);
        if (line.startsWith("/")) {
            command(new class_2168(null, 4), line);
        } else if (words[0].equals("join")) {
            overworld.players.add(new class_3222(this, words[1]));
        } else if (words[0].equals("op")) {
            player(words[1]).permissionLevel = 4;
        } else if (words[0].equals("time")) {
            overworld.timeOfDay = Long.parseLong(words[2]);
        } else if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                overworld.timeOfDay++;
                ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
            }
        } else if (words[0].equals("status")) {
            System.out.println("Time of day: " + overworld.timeOfDay + ", raining: " + overworld.raining);
            overworld.players.stream().flatMap(player -> player.bossBars.stream()).distinct().forEach(bar ->
                    System.out.println("Boss bar \"" + bar.name.getString() + "\" at " + Math.round(bar.percent * 100)
                            + "%, seen by " + bar.method_14092().stream().map(player -> player.name).toList()));
        } else if (words[1].startsWith("/")) {
            class_3222 player = player(words[0]);
            command(new class_2168(player, player.permissionLevel), line.substring(line.indexOf('/')));
        } else if (words[1].equals("use")) {
            useBlock(player(words[0]), words[2], class_1268.field_5808);
        } else if (words[1].equals("click")) {
            click(player(words[0]), words[2]);
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    public void useBlock(class_3222 player, String block, class_1268 hand) {
        class_2338 pos = new class_2338(player.method_24515().x() + 1, player.method_24515().y(), player.method_24515().z());
        overworld.blocks.put(pos, new class_2680(block.equals("bed") ? new class_2244() : new class_2248()));
        UseBlockCallback.EVENT.listeners().forEach(listener -> listener.interact(player, overworld, hand, new class_3965(pos)));
    }

    private void click(class_3222 player, String label) {
        for (class_2561 part : player.messages.get(player.messages.size() - 1).siblings) {
            if (part.text.equals(label) && part.style.clickEvent() instanceof class_2558.class_10609 click) {
                command(new class_2168(player, player.permissionLevel), click.command());
                return;
            }
        }
        System.out.println("[" + player.name + "] nothing to click: " + label);
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command.substring(1), source);
        } catch (CommandSyntaxException | RuntimeException e) {
            String reason = e instanceof CommandSyntaxException ? e.getMessage() : "Error running the command: " + e;
            source.method_9226(() -> class_2561.method_43470(reason), false);
        }
    }

    private class_3222 player(String name) {
        return overworld.players.stream().filter(player -> player.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player named " + name));
    }
}
