/*
 * Contract for objects whose content can be reset through clear().
 */
package be.cyritec.model;

public interface IClearable {

    void clear();
}
