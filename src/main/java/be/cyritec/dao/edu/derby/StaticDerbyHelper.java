/*
 * Holds only a private constructor, so other classes cannot instantiate it.
 */
package be.cyritec.dao.edu.derby;

public class StaticDerbyHelper {
    private StaticDerbyHelper() {
    }
}
