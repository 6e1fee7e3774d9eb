/*
 * Describes a card panel by its displayed title and whether it is the home panel.
 */
package be.cyritec.swing.menu;

public interface IBrolCard {

    public String getPanelTitle();

    public boolean isHomePanel();
}
