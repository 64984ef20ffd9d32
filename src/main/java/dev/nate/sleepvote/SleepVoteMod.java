/*
 * Fabric entry point that builds the mod's parts in dependency order when the mod initializes. The
 * loaded Config is shared by a Voter, which is hooked to the end of every server tick and to block
 * use, and by Commands, which registers the command tree.
 */
package dev.nate.sleepvote;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class SleepVoteMod implements ModInitializer {
    public static final String MOD_ID = "sleepvote";
    private static SleepVoteMod instance;
    private Voter voter;
    private Config config;
    private Commands commands;

    @Override
    public void onInitialize() {
        instance = this;

        // Loaded first because Voter and Commands both take this instance.
        config = Config.load();

        voter = new Voter(config);
        ServerTickEvents.END_SERVER_TICK.register(voter::onTick);
        UseBlockCallback.EVENT.register(voter::onBedUse);
        System.out.println("[SleepVote] Vote manager initialized");

        commands = new Commands(config, voter);
        System.out.println("[SleepVote] Command manager initialized");

        System.out.println("[SleepVote] Loaded");
    }

    public Voter getVoter() {
        return voter;
    }

    public Config getConfig() {
        return config;
    }
}
