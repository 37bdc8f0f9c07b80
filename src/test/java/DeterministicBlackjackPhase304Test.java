/*
 * Tests the simulation end to end and piece by piece. One test runs main twice on a temp file to
 * check that the CSV is reproducible and that the report has the right shape. A second plays fixed
 * decks through single rounds, and a third feeds hand-built rounds to pair.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import org.junit.Test;

public class DeterministicBlackjackPhase304Test {
    @Test
    public void runWritesSameRowsAndReports() throws Exception {
        Path f = Files.createTempFile("hands", ".csv");
        // Three seeded sessions of 40 rounds, written to the temp file.
        String[] args = {"3", "40", f.toString()};
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Only the first run's console report is captured; the second run only checks that the
        // file is rewritten identically.
        System.setOut(new PrintStream(b));
        DeterministicBlackjackPhase304.main(args);
        System.setOut(out);
        List<String> rows = Files.readAllLines(f);
        DeterministicBlackjackPhase304.main(args);
        assertEquals(rows, Files.readAllLines(f));
        assertTrue(rows.get(0).startsWith("TEXTBOOK,0,0,0,"));
        for (String r : rows) assertEquals(21, r.split(",").length);
        String[] lines = b.toString().split("\n");
        assertTrue(lines[0].startsWith("MAXIMUM_AGGRESSION sessions=3 ") && lines[1].startsWith("SELECTIVE_AGGRESSION sessions=3 "));
        // Two summary lines plus ten ranked states, so this data must yield at least ten
        // candidates, and their scores must not rise.
        assertEquals(12, lines.length);
        for (int i = 3; i < 12; i++) assertTrue(score(lines[i]) <= score(lines[i - 1]));
    }

    static double score(String line) {
        return Double.parseDouble(line.split("score=")[1].split(" ")[0]);
    }

    static String play(Profile p, int... cards) {
        return new DeterministicBlackjackPhase304(cards, p).play(0, 0).records.get(0).csv();
    }

    @Test
    public void tablesPickSettleAndRecord() {
        // Player 10,6 against dealer 6 with a 10 under. Textbook stands on 16, and the dealer
        // draws 5 to 21. Selective hits, takes the 5 for 21, and the dealer busts on the 10.
        int[] c = {10, 6, 6, 10, 5, 10};
        assertTrue(play(Profile.TEXTBOOK, c).endsWith("LOSS,-1.0,0,5"));
        assertTrue(play(Profile.SELECTIVE_AGGRESSION, c).endsWith("WEAK,STAND,HIT,2,3,1.0,true,false,false,WIN,1.0,0,6"));
        // Player 11,10 is a natural against dealer 5,10: no draws, a 1.5 payout and four cards
        // used.
        assertTrue(play(Profile.TEXTBOOK, 11, 5, 10, 10).endsWith("NONE,NONE,2,2,1.0,false,false,false,WIN,1.5,0,4"));
    }

    static Round round(double net, int end) {
        Round r = new Round();
        r.net = net;
        r.win = net > 0;
        r.endPointer = end;
        return r;
    }

    @Test
    public void pairCountsStartsSidesAndMultiples() {
        PairStats p = new PairStats();
        // Textbook rounds end at 5 then 9, aggressive at 6 then 9. Round 1 starts apart, giving
        // one divergence at index 1, and the sides rejoin at 9. Aggressive's net of 11 gives
        // equity 21, over 2x but under 3x.
        DeterministicBlackjackPhase304.pair(p, List.of(round(-1, 5), round(-1, 9)), List.of(round(10, 6), round(1, 9)));
        assertEquals(List.of(1L, 1L, 1L, 1L, 1L, 0L, 2L), List.of(p.diverged, p.firstDivSum, p.aAhead, p.aHigher, p.a2x, p.a3x, p.aWins));
    }
}
