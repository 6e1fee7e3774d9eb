/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package be.cyritec.model.bibliobrol;

public interface IBrol {
}
