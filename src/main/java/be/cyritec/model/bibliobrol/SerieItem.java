/*
 * Pairs a series with the work's rank in it, both fixed at construction.
 */
package be.cyritec.model.bibliobrol;

/**
 * Place d'un ouvrage dans une série.
 */
public class SerieItem {

    private final Serie serie;
    private final String rank;

    public SerieItem(Serie serie, String rank) {
        this.serie = serie;
        this.rank = rank;
    }

    public Serie getSerie() {
        return serie;
    }

    public String getRank() {
        return rank;
    }

    @Override
    public String toString() {
        // A null rank prints the series name alone; a series named Saga with rank "3" prints "Saga
        // 3".
        return rank == null ? serie.getDisplay() : serie.getDisplay() + " " + rank;
    }
}
