/*
 * Work type holding only an id and a name, both passed to LightObject.
 */
package be.cyritec.model.bibliobrol;

import be.cyritec.model.LightObject;

/**
 * Type d'ouvrage (film, BD...).
 */
public class BrolType extends LightObject {

    public BrolType(int id, String name) {
        super(id, name);
    }
}
