/*
 * Runs the skip-the-night vote. A vote starts from onTick when the overworld reaches time of day
 * 13000, or from onBedUse when a player uses a bed. While it is active, onTick counts ticks, drops
 * votes of departed players, refreshes the boss bar and ends the vote when everyone has voted or
 * the configured duration passes. finishVote applies a half-the-players quorum and a strict yes
 * majority, and may advance time to morning. The result bar is then kept for
 * bossBarDisplayDuration ticks before onTick removes it.
 */
package dev.nate.sleepvote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

public class Voter {
    private final Config config;
    /**
     * Keyed by player UUID with true for yes; holding a key means that player has voted.
     */
    private final Map<UUID, Boolean> votes = new HashMap<>();

    private boolean votingActive = false;
    private int voteTicks = 0;

    private class_3213 voteBossBar;
    /**
     * Counts ticks the result bar has been shown since the vote ended; reset whenever a bar is
     * replaced or dropped.
     */
    private int bossBarDisplayTicks = 0;

    /**
     * Wall-clock milliseconds of the last skip, read by the info command; 0 means none yet.
     */
    private long lastNightSkipped = 0;

    public Voter(Config config) {
        this.config = config;
    }

    public void onTick(MinecraftServer server) {
        // Time of day in 0..23999, so auto-start fires only on the tick where it is exactly 13000.
        long time = server.method_30002().method_8532() % 24000;

        if (!votingActive && config.getAutoStartVote()) {
            if (time == 13000L) {
                startVote(server, null);
            }
        }

        if (votingActive) {
            voteTicks++;

            // Votes of players who have since left are dropped, so they count neither here nor in
            // the result.
            votes.keySet().retainAll(server.method_30002().method_18456().stream().map(class_3222::method_5667).toList());
            int players = server.method_30002().method_18456().size();
            int votesCast = votes.size();
            updateBossBar(players, votesCast);

            if (config.getPlayVoteSounds()) {
                // With duration 600, the sound plays at voteTicks 500, 520, …, 600 (ticksLeft 100
                // down to 0), six times; the last one falls on the tick where the vote ends.
                int ticksLeft = config.getVoteDuration() - voteTicks;
                if (ticksLeft <= 100 && ticksLeft % 20 == 0) {
                    playSound(server, class_3417.field_15204.comp_349(), 1.0f, 1.0f);
                }
            }

            if (allPlayersVoted(server) || voteTicks >= config.getVoteDuration()) {
                finishVote(server);
            }
        } else if (voteBossBar != null && bossBarDisplayTicks < config.getBossBarDisplayDuration()) {
            bossBarDisplayTicks++;
        } else if (voteBossBar != null) {
            List<class_3222> playersToRemove =
                new ArrayList<>(voteBossBar.method_14092());
            playersToRemove.forEach(voteBossBar::method_14089);

            voteBossBar = null;
            bossBarDisplayTicks = 0;
        }
    }

    public class_1269 onBedUse(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        // Every path returns class_1269.field_5811; this hook only adds the side effect of
        // starting a vote.
        if (world.field_9236 || hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        if (!(world.method_8320(hit.method_17777()).method_26204() instanceof class_2244)) {
            return class_1269.field_5811;
        }

        if (world.method_8597().comp_642() && world.method_23886()) {
            // The cast holds on this path because it is reached only when world.field_9236 is
            // false.
            startVote(player.method_5682(), (class_3222) player);
        }

        return class_1269.field_5811;
    }

    public void startVote(MinecraftServer server, class_3222 sleeper) {
        // A second bed use or the 13000 trigger during a vote does not reset it.
        if (votingActive) {
            return;
        }

        votingActive = true;
        voteTicks = 0;
        votes.clear();

        int initialVotes = 0;
        if (sleeper != null) {
            // The sleeper counts as a yes vote, so the bar opens at, e.g., "1/4 voted" with four
            // players online.
            votes.put(sleeper.method_5667(), true);
            initialVotes = 1;
        }

        if (config.getPlayVoteSounds()) {
            playSound(server, class_3417.field_14622.comp_349(), 1.0f, 1.0f);
        }

        // A result bar still on display is taken off every player before the new bar replaces it.
        if (voteBossBar != null) {
            new ArrayList<>(voteBossBar.method_14092()).forEach(voteBossBar::method_14089);
        }
        bossBarDisplayTicks = 0;
        voteBossBar = new class_3213(
                class_2561.method_43470("Vote to skip the night — " + initialVotes + "/" + server.method_30002().method_18456().size() + " voted"),
                class_1259.class_1260.field_5780,
                class_1259.class_1261.field_5795
        );
        // Only players online at this moment are added to the bar.
        server.method_30002().method_18456().forEach(voteBossBar::method_14088);

        broadcast(server, Messages.createVoteMessage(sleeper));
    }

    public void castVote(class_3222 player, boolean vote) {
        if (!votingActive) {
            player.method_7353(Messages.noActiveVote(), false);
            return;
        }

        // One vote per UUID; a vote cannot be changed once cast.
        if (votes.containsKey(player.method_5667())) {
            player.method_7353(Messages.alreadyVoted(), false);
            return;
        }

        votes.put(player.method_5667(), vote);
        player.method_7353(vote ? Messages.votedYes() : Messages.votedNo(), false);
    }

    public void finishVote(MinecraftServer server) {
        // Cleared first so the next onTick goes to the result-bar branch instead of counting
        // ticks.
        votingActive = false;

        int online = server.method_30002().method_18456().size();
        int votesCast = votes.size();
        int yesVotes = (int) votes.values().stream().filter(v -> v).count();
        int noVotes = votesCast - yesVotes;

        if (voteBossBar != null) {
            voteBossBar.method_5413(class_2561.method_43470("Vote Results: YES " + yesVotes + " | NO " + noVotes));
            voteBossBar.method_5408(1.0f);
        }

        // Quorum is half the online players rounded up: 5 online need 3 votes and 4 need 2. With
        // nobody online, ceil(0) is 0, so the check passes and 0 > 0 fails, leading to
        // nightContinues(0).
        if (votesCast >= Math.ceil(online / 2.0)) {
            // A tie keeps the night.
            if (yesVotes > noVotes) {
                broadcast(server, Messages.nightSkipped(yesVotes));
                skipNight(server);
                lastNightSkipped = System.currentTimeMillis();
            } else {
                broadcast(server, Messages.nightContinues(noVotes));
            }
        } else {
            broadcast(server, Messages.notEnoughVotes());
        }

        if (config.getPlayVoteSounds()) {
            playSound(server, class_3417.field_14709, 1.0f, 1.0f);
        }
    }

    private void broadcast(MinecraftServer server, class_2561 message) {
        server.method_30002().method_18456().forEach(p -> p.method_7353(message, false));
    }

    private void skipNight(MinecraftServer server) {
        // Time of day 1000 on the next morning, so the day count and moon phase move on.
        long time = server.method_30002().method_8532();
        // Moves to time of day 1000 of the next day: time 37000 (day 1, 13000) gives (60000 /
        // 24000) * 24000 + 1000 = 49000.
        server.method_30002().method_29199((time + 23000L) / 24000L * 24000L + 1000L);
        server.method_30002().method_27910(0, 0, false, false);
    }

    private boolean allPlayersVoted(MinecraftServer server) {
        int online = server.method_30002().method_18456().size();
        // Without the online > 0 check, an empty server would make 0 >= 0 end the vote at once;
        // instead it runs until time is up.
        return online > 0 && votes.size() >= online;
    }

    private void updateBossBar(int players, int votesCast) {
        if (voteBossBar != null) {
            voteBossBar.method_5413(class_2561.method_43470("Vote to skip the night — " + votesCast + "/" + players + " voted"));
            // Fraction of time left: with duration 600 and voteTicks 150 it is 0.75. Clamping
            // keeps it at 0 if voteTicks passes a duration that was lowered mid-vote.
            float percent = 1.0f - ((float) voteTicks / config.getVoteDuration());
            voteBossBar.method_5408(Math.max(0f, percent));
        }
    }

    private void playSound(MinecraftServer server, class_3414 sound, float volume, float pitch) {
        for (class_3222 player : server.method_30002().method_18456()) {
            player.method_51469().method_8396(
                    null, // null = no player is excluded, everyone nearby hears it
                    player.method_24515(),
                    sound,
                    class_3419.field_15248,
                    volume,
                    pitch
            );
        }
    }

    public long getLastNightSkipped() {
        return lastNightSkipped;
    }


}
