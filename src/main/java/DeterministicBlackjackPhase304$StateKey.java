/*
 * A value key for grouping hands by starting total, softness, dealer up-card, split-child flag and
 * textbook action. Equality, hashing and ordering all use these same five fields, so hash-based
 * and sorted collections group keys identically.
 */
import java.util.Objects;

final class StateKey implements Comparable<StateKey> {
    final int total, up;
    final boolean soft, splitChild;
    final Action textbook;

    StateKey(int total, boolean soft, int up, boolean splitChild, Action textbook) {
        this.total = total;
        this.soft = soft;
        this.up = up;
        this.splitChild = splitChild;
        this.textbook = textbook;
    }

    /**
     * Orders by total, then hard before soft, then up-card, then non-split before split-child,
     * then the declaration order of Action.
     */
    public int compareTo(StateKey o) {
        int c = Integer.compare(total, o.total);
        if (c != 0) return c;
        c = Boolean.compare(soft, o.soft);
        if (c != 0) return c;
        c = Integer.compare(up, o.up);
        if (c != 0) return c;
        c = Boolean.compare(splitChild, o.splitChild);
        if (c != 0) return c;
        return textbook.compareTo(o.textbook);
    }

    public boolean equals(Object o) {
        if (!(o instanceof StateKey)) return false;
        StateKey k = (StateKey) o;
        return total == k.total && soft == k.soft && up == k.up && splitChild == k.splitChild && textbook == k.textbook;
    }

    public int hashCode() {
        return Objects.hash(total, soft, up, splitChild, textbook);
    }

    /**
     * For example, total 16, hard, up-card 10, split-child, textbook HIT gives "HARD 16 vs 10
     * [split-child] | textbook=HIT".
     */
    String label() {
        return (soft ? "SOFT " : "HARD ") + total + " vs " + up + (splitChild ? " [split-child]" : "") + " | textbook=" + textbook;
    }
}
