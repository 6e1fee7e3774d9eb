/*
 * Lists the table styles and gives each a display name. NO_COLOR's name is read from a resource
 * bundle keyed by the constant's name.
 */
package be.cyritec.swing.component.table;

import java.util.ResourceBundle;

public enum ETableStyle {

    BROL,
    ITUNES,
    NO_COLOR;

    @Override
    public String toString() {
        switch (this) {
            case BROL:
                return "Brol";
            case ITUNES:
                return "ITunes";
            case NO_COLOR:
                try {
                    return ResourceBundle.getBundle("be.cyritec.language.layout.tablestyle").getString(this.name());
                } catch (Exception e) {
                    return this.name();
                }
            default:
                return this.name();
        }
    }
}
