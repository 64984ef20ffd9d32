/*
 * Runs the SleepVote command tree rooted at "sv", registered through Fabric's
 * CommandRegistrationCallback. The tree has three branches. "info" and "config" are gated by
 * method_9259(2): bare "config" prints the current settings, and each setting child writes through
 * a Config setter, which saves to disk at once. "vote yes" and "vote no" pass the calling player
 * to Voter.castVote. The Config and Voter passed in are the instances SleepVoteMod also wires into
 * the server tick, so changes made here reach a running vote on its next tick.
 */
package dev.nate.sleepvote;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.time.Instant;
import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class Commands {
    private final Config config;
    private final Voter voteManager;

    public Commands(Config config, Voter voteManager) {
        this.config = config;
        this.voteManager = voteManager;
        // Registration happens in the constructor, so building a Commands is all that is needed;
        // each construction adds one more registration listener.
        registerCommands();
    }

    private void registerCommands() {
        // In Brigadier, a node whose requires predicate returns false is refused for that source.
        // Each executes returns 1 as the command's success count.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("sv")
                .then(class_2170.method_9247("info")
                    .requires(source -> source.method_9259(2))
                    .executes(ctx -> {
                        showInfo(ctx.getSource());
                        return 1;
                    })
                )
                .then(class_2170.method_9247("config")
                    .requires(source -> source.method_9259(2))
                    .executes(ctx -> {
                        showConfig(ctx.getSource());
                        return 1;
                    })
                    .then(class_2170.method_9247("voteDuration")
                        .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(20, 2400))
                            .executes(ctx -> {
                                int value = IntegerArgumentType.getInteger(ctx, "ticks");
                                // Voter reads the duration on every tick, so this affects a vote
                                // already running. For example, with voteTicks at 300, setting 200
                                // makes the next tick's voteTicks >= duration check end the vote.
                                config.setVoteDuration(value);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Vote duration set to " + value + " ticks"), false);
                                return 1;
                            })
                        )
                    )
                    .then(class_2170.method_9247("bossBarDisplayDuration")
                            .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(20, 600))
                                    .executes(ctx -> {
                                        int value = IntegerArgumentType.getInteger(ctx, "ticks");
                                        config.setBossBarDisplayDuration(value);
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("BossBar display duration set to " + value + " ticks"), false);
                                        return 1;
                                    })
                            )
                    )
                    .then(class_2170.method_9247("playVoteSounds")
                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                    .executes(ctx -> {
                                        boolean value = BoolArgumentType.getBool(ctx, "enabled");
                                        config.setPlayVoteSounds(value);
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Play vote sounds set to " + value), false);
                                        return 1;
                                    })
                            )
                    )
                )
                .then(class_2170.method_9247("vote")
                    .then(class_2170.method_9247("yes")
                        .executes(ctx -> {
                            // The vote branches have no requires, and they are what the clickable
                            // [YES]/[NO] buttons from Messages run. castVote itself handles the
                            // no-vote and already-voted cases.
                            class_3222 player = ctx.getSource().method_44023();
                            voteManager.castVote(player, true);
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("no")
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_44023();
                            voteManager.castVote(player, false);
                            return 1;
                        })
                    )
                )
            )
        );
    }

    /**
     * Only three settings are listed; autoStartVote is neither shown nor settable from this
     * command tree.
     */
    private void showConfig(class_2168 source) {
        source.method_9226(() -> class_2561.method_43470("Current SleepVote Config:"), false);
        source.method_9226(() -> class_2561.method_43470(" - voteDuration: " + config.getVoteDuration() + " ticks"), false);
        source.method_9226(() -> class_2561.method_43470(" - bossBarDisplayDuration: " + config.getBossBarDisplayDuration() + " ticks"), false);
        source.method_9226(() -> class_2561.method_43470(" - playVoteSounds: " + config.getPlayVoteSounds()), false);
    }

    private void showInfo(class_2168 source) {
        // Version and author come from the mod metadata looked up by MOD_ID; without it only a
        // not-found line is shown, but the skip time below is printed either way.
        Optional<ModContainer> mod = FabricLoader.getInstance().getModContainer(SleepVoteMod.MOD_ID);
        if (mod.isPresent()) {
            String version = mod.get().getMetadata().getVersion().getFriendlyString();
            String author = mod.get().getMetadata().getAuthors().toString();

            System.out.println(author);

            source.method_9226(() -> class_2561.method_43470("SleepVote Mod Info:"), false);
            source.method_9226(() -> class_2561.method_43470(" - Version: " + version), false);
            source.method_9226(() -> class_2561.method_43470(" - Author: " + author), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("SleepVote Mod Info: metadata not found."), false);
        }

        // last night skipped time info
        long lastSkipped = voteManager.getLastNightSkipped();
        // Zero is Voter's initial value, meaning no night has been skipped since the server
        // started. Otherwise the wall-clock milliseconds are printed as an ISO-8601 instant in
        // UTC.
        if (lastSkipped > 0) {
            source.method_9226(() -> class_2561.method_43470(" - Last night skipped: " + Instant.ofEpochMilli(lastSkipped)), false);
        } else {
            source.method_9226(() -> class_2561.method_43470(" - Last night skipped: Never"), false);
        }
    }
}
