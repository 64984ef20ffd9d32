/*
 * Drives the mod end to end: each test gets a fresh settings state and a captured System.out,
 * start builds a new MinecraftServer and joins players, run feeds it lines, and assertions read
 * the captured text. take empties the buffer, so each start or run returns only what printed since
 * the previous call. settings reads back the JSON the mod saved to check persistence, and
 * restoreConsole returns System.out to the real stream after each test.
 */
package dev.nate.sleepvote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test starts the mod in a new stand-in server, from a settings file it set up, types lines
 * as a user would and reads what the console printed. The working directory is target/.
 */
class SleepVoteTest {
    /**
     * Relative, so it resolves against the working directory, matching the loader stub's config
     * folder.
     */
    private static final Path SETTINGS = Path.of("config", "sleepvote.json");
    /**
     * Read when JUnit creates the test instance, before captureConsole swaps System.out, so it
     * holds the real stream.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private MinecraftServer server;

    @BeforeEach
    void captureConsole() throws IOException {
        // Drops any file an earlier test saved, so the mod starts from defaults unless this test
        // writes its own.
        Files.deleteIfExists(SETTINGS);
        // Autoflush sends each println to the buffer at once; UTF-8 matches take's decoding and
        // keeps the em dash in bar titles intact.
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(stdout);
    }

    private String start(String... players) {
        server = new MinecraftServer();
        for (String player : players) {
            server.run("join " + player);
        }
        return take();
    }

    private String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        return take();
    }

    /**
     * Resetting after reading means the next call sees only newer output.
     */
    private String take() {
        String printed = console.toString(StandardCharsets.UTF_8);
        console.reset();
        return printed;
    }

    private JsonObject settings() throws IOException {
        return JsonParser.parseString(Files.readString(SETTINGS)).getAsJsonObject();
    }

    @Test
    void startLoadsTheModAndRegistersItsHandlersAndCommands() {
        assertTrue(start().contains("[SleepVote] Loaded"));
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners().size());
        assertEquals(1, UseBlockCallback.EVENT.listeners().size());
        assertTrue(run("/sv config").contains("Current SleepVote Config:"));
    }

    @Test
    void missingSettingsFileIsWrittenWithTheDefaults() throws IOException {
        start();
        // JsonParser parses leniently, so the unquoted keys are accepted; comparing parsed objects
        // ignores key order and spacing.
        assertEquals(JsonParser.parseString("{voteDuration: 600, bossBarDisplayDuration: 100, playVoteSounds: true, autoStartVote: true}"), settings());
    }

    @Test
    void presentSettingsFileIsUsedAndKeysItLacksKeepTheirDefaults() throws IOException {
        Files.createDirectories(SETTINGS.getParent());
        Files.writeString(SETTINGS, "{\"voteDuration\": 40, \"autoStartVote\": false}");
        start("Alice");
        // The same time and tick that start a vote in the nightfall test must, with autoStartVote
        // false, show no prompt.
        assertFalse(run("time set 12999", "tick 1").contains("[YES]"));
        assertTrue(run("/sv config").contains(" - voteDuration: 40 ticks\n - bossBarDisplayDuration: 100 ticks\n - playVoteSounds: true\n"));
        // An empty file and a truncated object must both fall back to the default 600.
        for (String broken : new String[] {"", "{\"voteDuration\": 40,"}) {
            Files.writeString(SETTINGS, broken);
            start();
            assertTrue(run("/sv config").contains(" - voteDuration: 600 ticks\n"));
        }
    }

    @Test
    void infoShowsTheMetadataAndNeverThenTheTimeOfTheLastSkip() {
        start("Alice");
        assertTrue(run("/sv info").contains("SleepVote Mod Info:\n - Version: 1.0.0\n - Author: [Nate]\n - Last night skipped: Never\n"));
        run("time set 12999", "tick 1", "Alice /sv vote yes", "tick 1");
        // (?s) lets .* cross lines; the last line must end in an ISO-8601 UTC timestamp.
        assertTrue(run("/sv info").matches("(?s).*\n - Last night skipped: \\d{4}-\\d\\d-\\d\\dT[\\d:.]+Z\n"));
    }

    @Test
    void configIsShownToOperatorsAndTheConsoleOnly() {
        start("Alice", "Bob");
        // Only Alice is made an operator; the console's request has no player, so its lines print
        // without a prefix.
        String printed = run("op Alice", "Alice /sv config", "/sv config", "Bob /sv config", "Bob /sv info");
        assertTrue(printed.contains("[Alice]  - voteDuration: 600 ticks\n[Alice]  - bossBarDisplayDuration: 100 ticks\n[Alice]  - playVoteSounds: true\n"));
        assertTrue(printed.contains("\n - voteDuration: 600 ticks\n - bossBarDisplayDuration: 100 ticks\n - playVoteSounds: true\n"));
        assertFalse(printed.contains("[Bob] Current") || printed.contains("[Bob] SleepVote"));
    }

    @Test
    void voteDurationIsSetSavedAndConfirmedWithinItsRange() throws IOException {
        start();
        // 19 and 2401 lie just outside the range whose top, 2400, is accepted next; rejected
        // values print no confirmation.
        assertFalse(run("/sv config voteDuration 19", "/sv config voteDuration 2401").contains("set to"));
        assertTrue(run("/sv config voteDuration 2400").contains("Vote duration set to 2400 ticks"));
        assertEquals(2400, settings().get("voteDuration").getAsInt());
    }

    @Test
    void bossBarDisplayDurationIsSetSavedAndConfirmedWithinItsRange() throws IOException {
        start();
        assertFalse(run("/sv config bossBarDisplayDuration 19", "/sv config bossBarDisplayDuration 601").contains("set to"));
        assertTrue(run("/sv config bossBarDisplayDuration 600").contains("BossBar display duration set to 600 ticks"));
        assertEquals(600, settings().get("bossBarDisplayDuration").getAsInt());
    }

    @Test
    void playVoteSoundsFalseIsSavedAndSilencesVotes() throws IOException {
        start("Alice");
        assertTrue(run("/sv config playVoteSounds false").contains("Play vote sounds set to false"));
        assertFalse(settings().get("playVoteSounds").getAsBoolean());
        String vote = run("time set 12999", "tick 600");
        assertTrue(vote.contains("[Alice] Not enough players voted."));
        assertFalse(vote.contains("[sound]"));
    }

    @Test
    void voteStartsAtNightfallForEveryoneOnline() {
        start("Alice", "Bob");
        // 12998 plus one tick is still one tick short of the vote; the next tick starts it.
        assertFalse(run("time set 12998", "tick 1").contains("[YES]"));
        String printed = run("tick 1", "status");
        assertTrue(printed.matches("(?s).*\n\\[Alice] [^\n]+\\? \\[YES] \\[NO]\n\\[Bob] .*"));
        assertTrue(printed.contains("[sound] block.note_block.pling"));
        assertTrue(printed.contains("Boss bar \"Vote to skip the night — 0/2 voted\" at 100%, seen by [Alice, Bob]"));
    }

    @Test
    void bedAtNightStartsAVoteNamingTheSleeperWhoCountsAsYes() {
        start("Alice", "Bob");
        // At 14000, within the night, Alice's bed use starts the vote as her yes: Bob hears her
        // name, the bar reads 1/2 and her later no is refused.
        String printed = run("time set 14000", "Alice use bed", "status", "Alice /sv vote no");
        assertTrue(printed.contains("\n[Bob] Alice "));
        assertTrue(printed.contains("Vote to skip the night — 1/2 voted"));
        assertTrue(printed.contains("[Alice] You have already voted!"));
    }

    @Test
    void bedStartsNoVoteByDayWithTheOffHandOrOnAnotherBlock() {
        start("Alice");
        String printed = run("time set 1000", "Alice use bed", "time set 14000", "Alice use stone");
        // Called directly with field_5810 on a bed at night; together with the day bed and the
        // stone, nothing may print.
        server.useBlock(server.method_30002().players.get(0), "bed", class_1268.field_5810);
        assertEquals("", printed + take());
    }

    @Test
    void playersVoteOnceByClickOrCommandWhileAVoteRuns() {
        start("Alice", "Bob", "Carol");
        assertTrue(run("Alice /sv vote yes").contains("[Alice] There is no active vote right now."));
        String printed = run("time set 12999", "tick 1", "Alice click [YES]", "Bob click [NO]", "Carol /sv vote yes", "Carol /sv vote no");
        assertTrue(printed.contains("[Alice] You voted YES.\n[Bob] You voted NO.\n[Carol] You voted YES.\n[Carol] You have already voted!\n"));
    }

    @Test
    void bossBarShowsVotesAndTimeLeftAndTicksOverTheLastHundredTicks() {
        start("Alice", "Bob");
        run("time set 12999", "tick 1", "Alice /sv vote yes");
        // After 1 + 149 = 150 ticks of the default 600 the bar must read 75%, that is 450 left,
        // with no tick sound yet; the next 450 ticks cover the rest of the vote.
        String printed = run("tick 149", "status");
        assertTrue(printed.contains("\"Vote to skip the night — 1/2 voted\" at 75%"));
        assertFalse(printed.contains("[sound]"));
        // Six ticking sounds, each played for both players.
        assertEquals(12, run("tick 450").split("block.note_block.hat", -1).length - 1);
    }

    @Test
    void nightIsSkippedAsSoonAsEveryoneOnlineVotedYes() {
        start("Alice", "Bob");
        // Set directly on the world so the skip can be seen clearing the rain.
        server.method_30002().raining = true;
        // 36999 plus one tick puts the vote on the second night; the asserted 49000 after the skip
        // is 1000 on the third day (2 × 24000 + 1000).
        run("time set 36999", "tick 1", "Alice /sv vote yes", "Bob /sv vote yes");
        String printed = run("tick 1", "status");
        assertTrue(printed.contains("[Alice] 2 player(s) voted to skip the night."));
        assertTrue(printed.contains("[sound] entity.player.levelup"));
        assertTrue(printed.contains("Time of day: 49000, raining: false"));
        assertTrue(printed.contains("Boss bar \"Vote Results: YES 2 | NO 0\""));
    }

    @Test
    void resultNeedsHalfTheOnlinePlayersRoundedUpAndMoreYesThanNo() {
        // Five players online make half rounded up 3: two votes are too few, 2 yes to 1 no skips,
        // and 2 to 2 keeps the night as yes is not ahead.
        start("A", "B", "C", "D", "E");
        run("/sv config voteDuration 20");
        assertTrue(vote("yes", "yes").contains("[A] Not enough players voted."));
        assertTrue(vote("yes", "yes", "no").contains("[A] 2 player(s) voted to skip the night."));
        assertTrue(vote("yes", "yes", "no", "no").contains("[A] 2 player(s) voted to keep the night."));
    }

    /**
     * Setting the time to 12999 each call starts a fresh vote, with A, B, C and so on voting in
     * order within its 20 ticks.
     */
    private String vote(String... votes) {
        run("time set 12999", "tick 1");
        for (int i = 0; i < votes.length; i++) {
            run("ABCDE".charAt(i) + " /sv vote " + votes[i]);
        }
        return run("tick 20");
    }

    @Test
    void resultBarStaysItsDisplayDurationThenIsRemovedFromEveryone() {
        start("Alice", "Bob");
        // With a 20-tick display the 1–1 result bar is still seen by both 20 ticks later and gone
        // one tick after.
        run("/sv config bossBarDisplayDuration 20", "time set 12999", "tick 1", "Alice /sv vote yes", "Bob /sv vote no", "tick 1");
        assertTrue(run("tick 20", "status").contains("Boss bar \"Vote Results: YES 1 | NO 1\" at 100%, seen by [Alice, Bob]"));
        assertFalse(run("tick 1", "status").contains("Boss bar"));
        // A second 1–1 vote the same night, then a third started 11 ticks later while that result
        // bar is still up; only the newest result may show.
        run("Alice use bed", "Bob /sv vote no", "tick 11", "Alice use bed", "Bob /sv vote yes", "tick 1");
        String printed = run("tick 20", "status");
        assertTrue(printed.contains("Boss bar \"Vote Results: YES 2 | NO 0\"") && !printed.contains("YES 1 | NO 1"));
    }

    @Test
    void dataGenerationCreatesOnePackWithNoProviders() throws IOException {
        MinecraftServer.main(new String[] {"--datagen"});
        assertEquals("Data generation: 1 pack(s) created\n - pack with 0 provider(s)\n", take());
    }
}
