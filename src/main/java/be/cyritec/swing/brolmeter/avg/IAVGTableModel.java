package be.cyritec.swing.brolmeter.avg;

import be.cyritec.model.IClearable;
import be.cyritec.model.brolmeter.Meter;

/**
 * Une interface pour les modèles de tableaux ajustés pour des compteurs
 */
public interface IAVGTableModel extends IClearable {

    /**
     * Détermine si la liste des mesures du compteur s'est vue altérée
     * suite à une opération de suppression de mesures de la part de l'utilisateur
     * Ceci ne détermine pas l'altération de valeurs des mesures restantes
     * ou l'ajout de nouvelles mesures.
     * L'information est disponible en temps réel sans quoi une charge complète de la liste des mesures
     * serait nécessaire pour effectuer le test.
     * L'objectif est de recharger les informations dans une seconde fenêtre le cas échéant pour synchronisation.
     * @return true si la liste s'est altérée suite à une suppression de mesures.
     */
    public boolean hasDelatedMeasures();


    /**
     * Persiste en base de données toutes les modifications qui ont été apportées au contenu de la table (uniquement les colonnes d'index et remarque)
     */
    public void saveAll();


    /**
     * @return The meter where are returned some statistics on quotations.
     */
    public Meter getMeter ();


    /**
     * Charge les informations statistiques du compteur spécifié.
     *
     * @param meter  le compteur où rechercher les informations statistiques.
     */
    public void setMeter ( Meter meter );

    
    
    /**
     * Display a table using measures registered for meter contained in object model
     */
    public void displayMeter();

}
