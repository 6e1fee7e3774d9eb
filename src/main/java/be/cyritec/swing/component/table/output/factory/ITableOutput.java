package be.cyritec.swing.component.table.output.factory;

import org.jdesktop.swingx.JXTable;

/**
 * Définit les contrats à respecter par ce générateur de document
 * d'exportation fait pour exporter des données à partir d'un composant
 * graphique {@link JXTable}.
 */
public interface ITableOutput {
    /**
     * Exporte le contenu du tableur
     */
    void print(JXTable table);
}
