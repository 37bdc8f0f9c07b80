/*
 * Represents a hand as card values, with aces stored as 11. Total, softness, bust and blackjack
 * checks are all derived from the total, which demotes aces only as far as needed to avoid
 * busting.
 */
import java.util.ArrayList;

final class Hand {
    final ArrayList<Integer> values = new ArrayList<>();

    int total() {
        int t = 0, aces = 0;
        for (int v : values) {
            t += v;
            if (v == 11) aces++;
        }
        // Count aces as 1 instead of 11 while the hand would bust
        while (t > 21 && aces-- > 0) t -= 10;
        return t;
    }

    // Soft when an ace is still counted as 11
    boolean soft() {
        int t = 0;
        for (int v : values) t += v;
        // Each demoted ace takes 10 off the raw sum: [11,6,10] loses 10 with one ace (hard), while
        // [11,11] loses 10 with two aces (soft 12).
        return t - total() < 10 * java.util.Collections.frequency(values, 11);
    }

    boolean bust() {
        return total() > 21;
    }

    boolean blackjack() {
        // Requires exactly two cards, so a 21 reached with three cards or more is not a blackjack.
        return values.size() == 2 && total() == 21;
    }

    int cards() {
        return values.size();
    }
}
