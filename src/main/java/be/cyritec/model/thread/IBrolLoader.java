package be.cyritec.model.thread;

/**
 * Designable object capable to load items with a BrolWorker
 * @param <T> The type of the loaded objects
 * @see AbstractBrolWorker
 */
public interface IBrolLoader<T>{
    /**
     * Called by the worker, which passes itself so the loader can report progress through it.
     */
    public T load(AbstractBrolWorker<T> worker);
}
