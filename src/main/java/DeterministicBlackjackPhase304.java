/*
 * Deterministic blackjack study; an instance is one table, playing a Profile on seeded cards.
 */
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.*;

/**
 * Plays seeded blackjack sessions and compares a textbook strategy with two aggressive variants on
 * identical cards. For each session seed, main builds one card array and plays every Profile over
 * it on a fresh table. It writes one CSV row per resolved hand and folds each aggressive profile's
 * session into PairStats next to the textbook rounds. A table draws through a pointer that keeps
 * advancing across rounds, so one different decision shifts which cards later rounds see.
 * Per-state aggregates for both aggressive profiles are then ranked by score, and the top ten are
 * printed.
 */
public final class DeterministicBlackjackPhase304 {
    /**
     * Starting equity, added to a session's net only when PairStats is filled; play itself never
     * checks it.
     */
    static final double BANKROLL = 10;
    final int[] cards;
    final Profile profile;
    /**
     * Index of the next card to deal; it starts at 0 and is never reset, so each round begins
     * where the previous one ended.
     */
    int pointer;

    DeterministicBlackjackPhase304(int[] cards, Profile profile) {
        this.cards = cards;
        this.profile = profile;
    }

    // Session s's cards: aces as 11, faces as 10
    static int[] cards(long s, int rounds) {
        // Random draws 1..13, so 1 becomes 11 and 11-13 become 10; the array holds 30 cards per
        // round, and the same seed always yields the same deck.
        return new Random(s).ints(rounds * 30L, 1, 14).map(v -> v == 1 ? 11 : Math.min(v, 10)).toArray();
    }

    void deal(Hand h) {
        h.values.add(cards[pointer++]);
    }

    // first: the round's first two cards, the only ones that may split
    static Action textbook(Hand h, int up, boolean first) {
        int t = h.total(), c = h.values.get(0);
        boolean two = h.cards() == 2;
        // Pairs only: aces and eights always split; nines split against 2-6, 8 or 9; 2s, 3s and 7s
        // against 2-7; sixes against 2-6; fours only against 5 or 6. && binds tighter than ||, so
        // each card's dealer condition groups with that card.
        if (first && h.values.get(1) == c && (c == 11 || c == 8 || c == 9 && up != 7 && up < 10
                || (c == 2 || c == 3 || c == 7) && up < 8 || c == 6 && up < 7 || c == 4 && (up == 5 || up == 6)))
            return Action.SPLIT;
        if (h.soft()) {
            // double soft 17-18 against 3-6, 15-16 against 4-6, 12-14 against 5-6
            int low = t >= 17 ? 3 : t >= 15 ? 4 : 5;
            if (two && t <= 18 && up >= low && up <= 6) return Action.DOUBLE;
            // Soft 18 stands against 2-8; an ace up counts 11, so it hits against 9, 10 and ace.
            return t >= 19 || t == 18 && up <= 8 ? Action.STAND : Action.HIT;
        }
        // Hard doubles need exactly two cards; 11 doubles against everything but an ace (11), and
        // 10 against 2-9.
        if (two && (t == 11 && up <= 10 || t == 10 && up <= 9 || t == 9 && up >= 3 && up <= 6)) return Action.DOUBLE;
        // Example: hard 12 hits against 3 but stands against 4; 16 against 7 hits.
        return t >= 17 || t >= 13 && up <= 6 || t == 12 && up >= 4 && up <= 6 ? Action.STAND : Action.HIT;
    }

    /**
     * Splits, doubles and stands on 17 or more pass through unchanged. Example: 12 against 4 goes
     * from STAND to HIT, and 16 against 10 goes from HIT to DOUBLE.
     */
    static Action aggressive(Action textbook, int total) {
        if (textbook == Action.STAND && total < 17) return Action.HIT;
        return textbook == Action.HIT ? Action.DOUBLE : textbook;
    }

    // Plays one round from the pointer and settles every hand against the dealer
    Round play(int session, int round) {
        int start = pointer;
        Hand p = new Hand(), d = new Hand();
        // Cards go player, dealer, player, dealer; the dealer's first card is the visible one.
        for (Hand h : new Hand[] {p, d, p, d}) deal(h);
        int up = d.values.get(0);
        boolean bj = p.blackjack() || d.blackjack();
        Round r = new Round();
        List<Hand> hands = new ArrayList<>();
        // A natural on either side ends the round with no draws; the player hand is still
        // recorded, with NONE actions, so it is settled below.
        if (bj) record(r, hands, 0, p, up, Action.NONE, Action.NONE);
        else hand(r, hands, 0, p, up);
        // The dealer draws only while a player hand is live; if all bust, no dealer card is used
        // and the next round starts earlier.
        if (!bj && hands.stream().anyMatch(h -> !h.bust()))
            while (d.total() < 17) deal(d);
        for (int i = 0; i < hands.size(); i++) {
            Hand h = hands.get(i);
            ResolvedHandRecord x = r.records.get(i);
            // A bust player maps to -1 and a bust dealer to 0, so a player bust loses even when
            // the dealer busts, while any live total beats a bust dealer. Example: player 20
            // against dealer 26 compares 20 with 0 and gives 1.
            int c = Integer.compare(h.bust() ? -1 : h.total(), d.bust() ? 0 : d.total());
            x.endCards = h.cards();
            x.bust = h.bust();
            x.thirdCardTaken = x.endCards > 2;
            x.thirdCardBust = x.bust && x.endCards == 3;
            // A winning natural pays 1.5 whatever the stake; a dealer natural costs the stake, and
            // two naturals push. Otherwise net is plus or minus the stake, e.g. a lost double
            // gives -2.
            x.net = c * (bj && c > 0 ? 1.5 : x.stake);
            x.outcome = c > 0 ? "WIN" : c < 0 ? "LOSS" : "PUSH";
            x.session = session;
            x.round = round;
            x.startPointer = start;
            x.endPointer = pointer;
            r.net += x.net;
        }
        r.endPointer = pointer;
        r.win = r.net > 0;
        r.loss = r.net < 0;
        r.push = r.net == 0;
        return r;
    }

    // Picks and plays a two-card hand: child 0 unsplit, 1 and 2 split
    void hand(Round r, List<Hand> hands, int child, Hand h, int up) {
        // Split children pass first=false and cannot split again, so a round has at most one
        // split.
        Action t = textbook(h, up, child == 0), a = aggressive(t, h.total());
        // SELECTIVE_AGGRESSION uses the aggressive action only against dealer 2-6; TEXTBOOK always
        // plays t.
        Action pick = profile == Profile.MAXIMUM_AGGRESSION || profile == Profile.SELECTIVE_AGGRESSION && up <= 6 ? a : t;
        if (pick == Action.SPLIT) {
            r.splits = 1;
            // Each child keeps one original card, gets one new card and is played to the end
            // before the next child is dealt; the parent hand itself is not recorded.
            for (int c = 1; c <= 2; c++) {
                Hand k = new Hand();
                k.values.add(h.values.get(c - 1));
                deal(k);
                hand(r, hands, c, k, up);
            }
            return;
        }
        // Recorded before drawing, so the start fields keep the two-card state.
        ResolvedHandRecord x = record(r, hands, child, h, up, t, a);
        if (pick == Action.DOUBLE) {
            x.stake = 2;
            r.doubles++;
            deal(h);
        } else if (pick == Action.HIT) {
            // After the first hit, play follows textbook until it stops saying HIT; with three or
            // more cards it can neither double nor split, so it ends on STAND.
            do deal(h);
            while (textbook(h, up, false) == Action.HIT);
        }
    }

    // Records a hand's start state and candidates, at stake 1
    ResolvedHandRecord record(Round r, List<Hand> hands, int child, Hand h, int up, Action t, Action a) {
        ResolvedHandRecord x = new ResolvedHandRecord();
        x.cohort = profile.name();
        x.child = child;
        x.splitChild = child > 0;
        x.startTotal = h.total();
        x.startSoft = h.soft();
        x.startCards = h.cards();
        x.dealerUp = up;
        // Dealer 2-6 counts as WEAK and 7 through ace as STRONG, the same split
        // SELECTIVE_AGGRESSION uses.
        x.visibleClass = up <= 6 ? "WEAK" : "STRONG";
        x.textbookAction = t;
        x.aggressiveAction = a;
        x.stake = 1;
        r.records.add(x);
        hands.add(h);
        return x;
    }

    static int one(boolean b) {
        return b ? 1 : 0;
    }

    // Adds one session: TEXTBOOK's rounds t against an aggressive profile's rounds a
    static void pair(PairStats p, List<Round> t, List<Round> a) {
        double tn = 0, an = 0;
        // ts and as hold each side's pointer at the start of round i, which is the previous
        // round's end; both begin at 0.
        int ts = 0, as = 0;
        boolean diverged = false;
        for (int i = 0; i < t.size(); i++) {
            Round x = t.get(i), y = a.get(i);
            p.totalStarts++;
            p.sameStart += one(ts == as);
            p.tAhead += one(ts > as);
            p.aAhead += one(as > ts);
            p.absDiff += Math.abs(ts - as);
            // Only the first divergence per session is counted; firstDivSum adds its round index,
            // so firstDivSum/diverged is the mean first divergent round.
            if (ts != as && !diverged) {
                diverged = true;
                p.diverged++;
                p.firstDivSum += i;
            }
            tn += x.net;
            an += y.net;
            p.tWins += one(x.win);
            p.tLosses += one(x.loss);
            p.tPushes += one(x.push);
            p.tDoubles += x.doubles;
            p.tSplits += x.splits;
            p.aWins += one(y.win);
            p.aLosses += one(y.loss);
            p.aPushes += one(y.push);
            p.aDoubles += y.doubles;
            p.aSplits += y.splits;
            ts = x.endPointer;
            as = y.endPointer;
        }
        // End equity is BANKROLL plus net; with 10, a session that nets +10 counts as 2x.
        double te = BANKROLL + tn, ae = BANKROLL + an;
        p.sessions++;
        p.tPositive += one(tn > 0);
        p.tNegative += one(tn < 0);
        p.tEven += one(tn == 0);
        p.aPositive += one(an > 0);
        p.aNegative += one(an < 0);
        p.aEven += one(an == 0);
        p.tHigher += one(tn > an);
        p.aHigher += one(an > tn);
        p.tie += one(tn == an);
        p.t2x += one(te >= 2 * BANKROLL);
        p.t3x += one(te >= 3 * BANKROLL);
        p.t5x += one(te >= 5 * BANKROLL);
        p.t10x += one(te >= 10 * BANKROLL);
        p.a2x += one(ae >= 2 * BANKROLL);
        p.a3x += one(ae >= 3 * BANKROLL);
        p.a5x += one(ae >= 5 * BANKROLL);
        p.a10x += one(ae >= 10 * BANKROLL);
        p.tEnd += te;
        p.aEnd += ae;
        // After the loop, ts and as are the cards each side used in the whole session.
        p.finalSame += one(ts == as);
        p.tCards += ts;
        p.aCards += as;
        p.maxT = Math.max(p.maxT, ts);
        p.maxA = Math.max(p.maxA, as);
    }

    // " name=value" for each declared field, in declaration order
    static String fields(Object o) throws IllegalAccessException {
        StringBuilder b = new StringBuilder();
        for (Field f : o.getClass().getDeclaredFields()) b.append(' ' + f.getName() + '=' + f.get(o));
        return b.toString();
    }

    public static void main(String[] args) throws Exception {
        int sessions = args.length > 0 ? Integer.parseInt(args[0]) : 1000;
        int rounds = args.length > 1 ? Integer.parseInt(args[1]) : 100;
        // One map per aggressive profile, fed only by that profile's hand records and iterated in
        // StateKey order.
        TreeMap<StateKey, StateAgg> max = new TreeMap<>(), sel = new TreeMap<>();
        // EnumMap iterates in Profile order, so the two summary lines print in enum declaration
        // order.
        Map<Profile, PairStats> stats = new EnumMap<>(Map.of(Profile.MAXIMUM_AGGRESSION, new PairStats(), Profile.SELECTIVE_AGGRESSION, new PairStats()));
        try (PrintWriter out = new PrintWriter(args.length > 2 ? args[2] : "phase304_hands.csv")) {
            for (int s = 0; s < sessions; s++) {
                int[] cards = cards(s, rounds);
                List<Round> textbook = new ArrayList<>();
                // pair reads the textbook list filled earlier in this loop, so TEXTBOOK must come
                // before the aggressive profiles in Profile.values(); otherwise pair would see an
                // empty list.
                for (Profile p : Profile.values()) {
                    // A fresh table restarts the pointer at 0 on the shared deck, so every profile
                    // faces the same cards.
                    DeterministicBlackjackPhase304 table = new DeterministicBlackjackPhase304(cards, p);
                    List<Round> rs = p == Profile.TEXTBOOK ? textbook : new ArrayList<>();
                    for (int i = 0; i < rounds; i++) {
                        Round r = table.play(s, i);
                        rs.add(r);
                        for (ResolvedHandRecord x : r.records) {
                            out.println(x.csv());
                            if (rs != textbook) (p == Profile.MAXIMUM_AGGRESSION ? max : sel).computeIfAbsent(new StateKey(x.startTotal,
                                    x.startSoft, x.dealerUp, x.splitChild, x.textbookAction), k -> new StateAgg()).add(x);
                        }
                    }
                    if (rs != textbook) pair(stats.get(p), textbook, rs);
                }
            }
        }
        for (Profile p : stats.keySet()) System.out.println(p.name() + fields(stats.get(p)));
        List<ScoredPair> ranked = new ArrayList<>();
        // Only states where aggression changes the textbook action, and which both aggressive
        // profiles reached, are ranked.
        for (StateKey k : max.keySet())
            if (aggressive(k.textbook, k.total) != k.textbook && sel.containsKey(k)) ranked.add(new ScoredPair(k, max.get(k), sel.get(k)));
        // Highest first; the stable sort keeps equal scores in key order
        ranked.sort((x, y) -> Double.compare(y.score, x.score));
        // At most ten lines; Locale.ROOT keeps a dot as the decimal point whatever the default
        // locale.
        for (ScoredPair x : ranked.subList(0, Math.min(10, ranked.size())))
            System.out.println(x.k.label() + String.format(Locale.ROOT, " | score=%.3f |", x.score) + fields(x.a) + " |" + fields(x.b));
    }
}
