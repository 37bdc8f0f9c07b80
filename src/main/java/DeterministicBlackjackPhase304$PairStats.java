/**
 * Plain accumulator of counts, sums and maxima gathered across sessions for two paired sides, with
 * fields prefixed t and a.
 */
final class PairStats {
    long sessions, tPositive, tNegative, tEven, aPositive, aNegative, aEven, tHigher, aHigher, tie;
    long t2x, t3x, t5x, t10x, a2x, a3x, a5x, a10x;
    double tEnd, aEnd;
    long tWins, tLosses, tPushes, aWins, aLosses, aPushes;
    long tDoubles, aDoubles, tSplits, aSplits;
    long diverged, firstDivSum, sameStart, totalStarts, finalSame, tAhead, aAhead, absDiff;
    long tCards, aCards;
    int maxT, maxA;
}
