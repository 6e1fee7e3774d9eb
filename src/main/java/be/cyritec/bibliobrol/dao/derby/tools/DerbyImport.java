package be.cyritec.bibliobrol.dao.derby.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Données de première utilisation : les types d'ouvrage (1 = films et 2 = BD, comme les filtres du
 * panneau principal) et les rôles. Les ids sont générés par Derby.
 */
public class DerbyImport {

    private final List<String> insertStrs = new ArrayList<>();

    public DerbyImport() {
        for (String type : new String[] {"Films", "BD", "Livres", "Musique"}) {
            insertStrs.add("INSERT INTO type(typeName) VALUES('" + type + "')");
        }
        for (String role : new String[] {"Acteur", "Réalisateur", "Auteur", "Dessinateur", "Scénariste", "Compositeur"}) {
            insertStrs.add("INSERT INTO role(roleName) VALUES('" + role + "')");
        }
    }

    public List<String> getInsertStrs() {
        return insertStrs;
    }
}
