/*
 * Gathers one round's hand records with totals and outcome flags.
 */
import java.util.ArrayList;

final class Round {
    final ArrayList<ResolvedHandRecord> records = new ArrayList<>();
    double net;
    int endPointer, doubles, splits;
    boolean win, loss, push;
}
