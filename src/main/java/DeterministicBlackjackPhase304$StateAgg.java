/**
 * Running totals of hand records sharing a state. Each add counts one hand, and any outcome other
 * than WIN or LOSS is tallied as a push.
 */
final class StateAgg {
    long hands, wins, losses, pushes, busts, thirdTaken, thirdBust;
    double net, stake;

    void add(ResolvedHandRecord r) {
        hands++;
        net += r.net;
        stake += r.stake;
        if (r.outcome.equals("WIN")) wins++;
        else if (r.outcome.equals("LOSS")) losses++;
        else pushes++;
        if (r.bust) busts++;
        if (r.thirdCardTaken) thirdTaken++;
        if (r.thirdCardBust) thirdBust++;
    }
}
