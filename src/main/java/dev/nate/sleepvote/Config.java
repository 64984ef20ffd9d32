/*
 * Holds the mod's settings as public fields that Gson maps to and from sleepvote.json in Fabric's
 * config directory. load builds the shared instance once at startup, and every setter writes the
 * whole object back right away. As a result, a change made through a setter is on disk as soon as
 * the save succeeds.
 */
package dev.nate.sleepvote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

public class Config {
    /**
     * Gson calls the no-arg constructor, so any field missing from the file keeps these initial
     * values. The static CONFIG_PATH is skipped by Gson's default rules and never written.
     */
    public int voteDuration = 600;
    public int bossBarDisplayDuration = 100;
    public boolean playVoteSounds = true;
    public boolean autoStartVote = true;

    private static final Path CONFIG_PATH = FabricLoader
            .getInstance()
            .getConfigDir()
            .resolve("sleepvote.json");

    /**
     * A missing file gets the defaults written out. An IOException, or an empty or malformed file,
     * leaves the defaults in place and still returns them.
     */
    public static Config load() {
        Config config = new Config();

        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                // Gson returns null for empty or whitespace-only input; requireNonNullElse then
                // keeps the default instance.
                config = Objects.requireNonNullElse(new Gson().fromJson(json, Config.class), config);
                System.out.println("[SleepVote] Config loaded");
            } else {
                save(config);
            }
        } catch (IOException | JsonParseException e) {
            System.out.println("[SleepVote] Failed to load config: " + e.getMessage());
        }

        return config;
    }

    public static void save(Config config) {
        try {
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(config);
            Files.writeString(CONFIG_PATH, json);
            System.out.println("[SleepVote] Config saved");

        } catch (IOException e) {
            // A failed write is only logged. The setter's new value stays in memory, so memory and
            // file differ until a later save succeeds.
            System.out.println("[SleepVote] Failed to save config: " + e.getMessage());
        }
    }

    public int getVoteDuration() {
        return voteDuration;
    }

    public void setVoteDuration(int voteDuration) {
        this.voteDuration = voteDuration;
        Config.save(this);
    }

    public int getBossBarDisplayDuration() {
        return bossBarDisplayDuration;
    }

    public void setBossBarDisplayDuration(int ticks) {
        this.bossBarDisplayDuration = ticks;
        Config.save(this);
    }

    public boolean getPlayVoteSounds() {
        return playVoteSounds;
    }

    public void setPlayVoteSounds(boolean playVoteSounds) {
        this.playVoteSounds = playVoteSounds;
        Config.save(this);
    }

    public boolean getAutoStartVote() {
        return autoStartVote;
    }

    public void setAutoStartVote(boolean autoStartVote) {
        this.autoStartVote = autoStartVote;
        Config.save(this);
    }
}
