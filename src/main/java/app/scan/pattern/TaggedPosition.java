package app.scan.pattern;

/**
 * Position paired with its candidate and a mutable counter.
 */
public final class TaggedPosition extends Position {
    public final Candidate candidate;
    public int hits;

    public TaggedPosition(int x, int y, Candidate candidate) {
        super(x, y);
        this.candidate = candidate;
    }
}
