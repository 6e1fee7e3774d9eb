/*
 * Category of a work, identified by its id, whose name is the display that toString returns.
 */
package be.cyritec.model.bibliobrol;

import be.cyritec.model.LightObject;

/**
 * Catégorie d'un ouvrage.
 */
public class BrolCategory extends LightObject {

    public BrolCategory(int id, String name) {
        super(id, name);
    }

    @Override
    public String toString() {
        return getDisplay();
    }
}
