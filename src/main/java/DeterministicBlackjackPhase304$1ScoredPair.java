/**
 * Holds one state key with two aggregates, scored as the unweighted mean of their per-hand net
 * results.
 */
final class ScoredPair {
    StateKey k;
    StateAgg a;
    StateAgg b;
    double score;

    ScoredPair(StateKey k, StateAgg a, StateAgg b) {
        this.k = k;
        this.a = a;
        this.b = b;
        this.score = (a.net / a.hands + b.net / b.hands) / 2.0;
    }
}
