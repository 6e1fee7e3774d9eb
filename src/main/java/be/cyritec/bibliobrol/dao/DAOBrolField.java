package be.cyritec.bibliobrol.dao;

/**
 * Champs d'un ouvrage qu'une liste peut demander.
 */
public enum DAOBrolField {
    TITLE, DATE, COTATION, SERIE
}
