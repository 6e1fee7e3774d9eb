package be.cyritec.dao.brolmeter;

import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;

import javax.transaction.NotSupportedException;

/**
 * Meter DAO. In the Derby implementation, save methods return the generated key, or -1 when
 * nothing was inserted. A negative year loads every measure.
 */
public interface IMeter {

   /**
    * Chargement simple de la maison (optionnellement ses compteurs)
    * @param id clé de la maison
    * @return la maison
    */
   House getHouse(int id);

   /**
    * Chargement de la maison par défaut (brol meter)
    * @return la maison chargée
    */
   House getDefaultHouse();

   /**
    * Chargement simple du compteur avec ses mesures
    * @param id clé du compteur
    * @return le compteur
    */
   Meter loadMeter(int id);

   /**
    * Chargement simple du compteur avec ses mesures d'une année donnée
    * @param id clé du compteur
    * @return le compteur
    */
   Meter loadMeter(int id, int year);

   /**
    * Enregistrement simple du compteur
    * @param meter compteur à enregistrer
    * @return l'index de l'enregistrement
    * @throws NotSupportedException non géré
    */
   int saveMeter(Meter meter) throws NotSupportedException;

   /**
    * Enregistrement simple de la mesure liée à son compteur (si véhicule, mesure de pleins)
    * @param measure mesure à enregistrer
    * @return l'index de l'enregistrement
    * @throws NotSupportedException non géré
    */
   int saveMeasure(Measure measure) throws NotSupportedException;

}
