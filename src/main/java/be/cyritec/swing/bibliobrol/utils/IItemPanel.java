package be.cyritec.swing.bibliobrol.utils;

/**
 * Implemented by panels that show one item of type T.
 */
public interface IItemPanel<T> {
    /**
     * Replaces the item shown; each implementation decides what null means.
     */
    public void setItem(T item);
}
