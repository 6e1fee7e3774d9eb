/*
 * Contract for objects that receive one item of type T.
 */
package be.cyritec.model.crud;

public interface IItem<T> {
    public void setItem(T item);
}
