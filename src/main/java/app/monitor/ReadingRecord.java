/*
 * Holds one reading: an id, a label and four ints, set once in the constructor and read through
 * getters. The fields are public, so other code can also change them directly.
 */
package app.monitor;

public class ReadingRecord {
    public int rank;
    public int level;
    public String label;
    public int score;
    public int id;
    public int weight;

    /**
     * Arguments come in the order id, label, score, weight, rank, level, which is the order
     * BufferObserver.update passes them.
     */
    public ReadingRecord(int id, String label, int score, int weight, int rank, int level) {
        this.id = id;
        this.label = label;
        this.score = score;
        this.weight = weight;
        this.rank = rank;
        this.level = level;
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public int getScore() {
        return this.score;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getRank() {
        return this.rank;
    }

    public int getLevel() {
        return this.level;
    }

}
