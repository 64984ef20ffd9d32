/*
 * Builds the chat texts that Voter sends to players. createVoteMessage produces the opening
 * announcement with clickable [YES] and [NO] buttons; its wording is picked at random from one of
 * two pools, depending on whether a sleeper started the vote. Each of the other factories returns
 * a fresh fixed-wording line with its own formatting, and some insert a vote count.
 */
package dev.nate.sleepvote;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;

public class Messages {
    private static final List<String> NIGHT_VOTE_MESSAGES =
            Arrays.asList(
                    "A decision is needed! Skip the night?",
                    "Vote in progress! Want to skip the night?",
                    "Time to vote! Should we skip the night?"
            );

    /**
     * Each entry has one %s, which createVoteMessage fills with the sleeper's
     * method_5477().getString().
     */
    private static final List<String> BED_VOTE_MESSAGES =
            Arrays.asList(
                    "%s just hopped into bed! Want to skip the night?",
                    "%s is getting cozy… vote now to skip the night!",
                    "%s wants to sleep! Do you want to skip the night?"
            );

    public static class_2561 createVoteMessage(class_3222 sleeper) {
        // Clicking runs "/sv vote yes", the same path as typing the command, and hovering shows a
        // hint. The NO button mirrors this with "/sv vote no".
        class_2561 yesButton = class_2561.method_43470("[YES]")
                .method_27694(style -> style
                        .method_10958(new class_2558.class_10609("/sv vote yes"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Click to vote yes")))
                        .method_10977(class_124.field_1060)
                );

        class_2561 noButton = class_2561.method_43470("[NO]")
                .method_27694(style -> style
                        .method_10958(new class_2558.class_10609("/sv vote no"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Click to vote no")))
                        .method_10977(class_124.field_1061)
                );

        // A null sleeper comes from the time-of-day start in Voter.onTick; a non-null one comes
        // from a bed use.
        if (sleeper != null) {
            String msg = String.format(BED_VOTE_MESSAGES.get(
                    new Random().nextInt(BED_VOTE_MESSAGES.size())),
                    sleeper.method_5477().getString()
            );

            return class_2561.method_43470(msg + " ")
                    .method_10852(yesButton)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(noButton);
        } else {
            String msg = NIGHT_VOTE_MESSAGES.get(
                    new Random().nextInt(NIGHT_VOTE_MESSAGES.size())
            );

            // Both branches build the same layout: the message, a space, [YES], a space, then
            // [NO].
            return class_2561.method_43470(msg + " ")
                    .method_10852(yesButton)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(noButton);
        }
    }

    public static class_2561 alreadyVoted() {
        return class_2561.method_43470("You have already voted!").method_27692(class_124.field_1061);
    }

    public static class_2561 votedYes() {
        return class_2561.method_43470("You voted YES.").method_27692(class_124.field_1060);
    }

    public static class_2561 votedNo() {
        return class_2561.method_43470("You voted NO.").method_27692(class_124.field_1061);
    }

    public static class_2561 noActiveVote() {
        return class_2561.method_43470("There is no active vote right now.").method_27692(class_124.field_1080);
    }

    public static class_2561 voteResults(int yes, int no) {
        return class_2561.method_43470("Vote ended! YES: " + yes + " | NO: " + no)
                .method_27692(class_124.field_1054);
    }

    /**
     * Counts are inserted as they are: nightSkipped(3) gives "3 player(s) voted to skip the
     * night."
     */
    public static class_2561 nightSkipped(int yes) {
        return class_2561.method_43470(yes + " player(s) voted to skip the night.")
                .method_27692(class_124.field_1060);
    }

    public static class_2561 nightContinues(int no) {
        return class_2561.method_43470(no + " player(s) voted to keep the night.")
                .method_27692(class_124.field_1061);
    }

    public static class_2561 notEnoughVotes() {
        return class_2561.method_43470("Not enough players voted.").method_27692(class_124.field_1080);
    }
}
