/*
 * Holds one resolved hand: its starting state, both candidate actions, card counts, stake, outcome
 * and net result. The record serializes to a single CSV row.
 */
import java.util.Locale;

final class ResolvedHandRecord {
    String cohort, visibleClass, outcome;
    int session, round, child, startTotal, dealerUp, startCards, endCards, startPointer, endPointer;
    boolean splitChild, startSoft, thirdCardTaken, thirdCardBust, bust;
    Action textbookAction, aggressiveAction;
    double stake, net;

    /**
     * Columns follow a fixed order. Locale.ROOT forces a decimal point, so stake 2.5 prints as
     * "2.5" rather than "2,5", which would add a field. Both action fields must be non-null,
     * because toString is called on them.
     */
    String csv() {
        return String.join(",", cohort, Integer.toString(session), Integer.toString(round), Integer.toString(child), Boolean.toString(splitChild),
                Integer.toString(startTotal), Boolean.toString(startSoft), Integer.toString(dealerUp), visibleClass, textbookAction.toString(), aggressiveAction.toString(),
                Integer.toString(startCards), Integer.toString(endCards), String.format(Locale.ROOT, "%.1f", stake), Boolean.toString(thirdCardTaken),
                Boolean.toString(thirdCardBust), Boolean.toString(bust), outcome, String.format(Locale.ROOT, "%.1f", net), Integer.toString(startPointer), Integer.toString(endPointer));
    }
}
