/*
 * Reads and writes houses, meters and measures in the Derby database named by DerbyFactory.DB_NAME
 * through JDBC prepared statements. getHouse reads the house row, then its meter ids from
 * houseMeterRelation, then calls loadMeter for each, which also attaches measures for all years or
 * one. Saving runs the other way: house, then each meter with its measures, then a link row, each
 * insert writing its generated key back into the object so the next step can use it as a foreign
 * key. Vehicle subclasses add a row keyed by that same id, and most errors are printed and turned
 * into null or -1.
 */
package be.cyritec.dao.brolmeter.derby;

import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.brolmeter.EMeterType;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.VehicleMeasure;
import be.cyritec.model.brolmeter.VehicleMeter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO des compteurs
 */
public class DerbyMeter implements IMeter {

   /**
    * Requêtes préparées relatives à cette DAO
    */
   private PreparedStatement loadLazyHouseStmt;
   /**
    * Each statement is prepared on first use by its getter and reused afterwards, so every call
    * overwrites its parameters; a getter returns null if preparation failed.
    */
   private PreparedStatement loadMetersHouseStmt;
   private PreparedStatement saveLazyHouseStmt;
   private PreparedStatement loadMeterForYearStmt;
   private PreparedStatement saveMeterStmt;
   private PreparedStatement saveVehMeterStmt;
   private PreparedStatement loadMeasuresForYearStmt;
   private PreparedStatement saveMeasureStmt;
   private PreparedStatement saveVehMeasureStmt;
   private PreparedStatement loadMeterStmt;
   private PreparedStatement loadMeasuresStmt;
   private PreparedStatement saveHouseMeterRelationStmt;

   public DerbyMeter() {

   }

   @Override
   public House getHouse(int id){
      // Returns null when no house row has this id, and then the relation table is not queried.
      House house = getLazyHouse(id);
      // All meter ids are read before any meter is loaded; if the query fails, the house comes
      // back with only the meters whose ids were read.
      List<Integer> meterIds = new ArrayList<Integer>();
      if (house != null) {
         try {
            PreparedStatement ps = getLoadMetersHouseStm();
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
               meterIds.add(rs.getInt("meter_id"));
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
         // A meter that loadMeter cannot build comes back null and is left out of the house.
         for (Integer meterId : meterIds) {
            Meter meter = loadMeter(meterId);
            if (meter != null) {
               house.addMeter(meter);
            }
         }
      }
      return house;
   }

   @Override
   public House getDefaultHouse(){
      return getHouse(1);
   }

   /**
    * Builds a House with only id and name; getHouse adds its meters on top.
    */
   public House getLazyHouse(int id) {
      House house = null;
      try {
         PreparedStatement ps = getLoadLazyHouseStmt();
         ps.setInt(1, id);
         ResultSet rs = ps.executeQuery();
         if (rs.next()) {
            house = new House(rs.getInt("house_id"), rs.getString("house_name"));
         }
      } catch (Exception ex) {
         // A failure is printed and gives null, as an unknown id does.
         ex.printStackTrace();
      }
      return house;
   }


   public int saveHouse(House house) {
      // sauvegarde (paresseuse) de la maison
      int houseId = saveLazyHouse(house);
      System.out.println("DerbyMeter.saveHouse() : " + houseId);

      PreparedStatement ps = getSaveHouseMeterRelationStmt();
      // saveLazyHouse gives -1 for a house that already has an id, so such a house saves no meters
      // or links and the method returns -1.
      if (houseId > -1) {
         // sauvegarde des compteurs et lien
         for (Meter meter : house.getMeters()) {
            System.out.println("DerbyMeter.saveHouse() meter=" + meter);
            // saveMeter writes the new id into meter for the check below; a meter that already had
            // an id is skipped by saveMeter but still linked.
            saveMeter(meter);
            // vérification sauvegarde du compteur
            if (meter.getId() > -1) {
               // lien compteurs / maison
               try {
                  ps.setInt(1, houseId);
                  ps.setInt(2, meter.getId());
                  ps.executeUpdate();
                  System.out.println("DerbyMeter.saveHouse() insert relation");
               } catch (SQLException e) {
                  e.printStackTrace();
                  // A failed link stops the loop at once; rows written before it stay in the
                  // database.
                  return -1;
               }
            }
         }
      }
      return houseId;
   }

   public int saveLazyHouse(House house) {

      // -1 marks both an unsaved house and failure: only a house with id -1 is inserted, and one
      // already saved returns -1.
      int lastIndex = -1;
      if (house.getId() == lastIndex) {
         try {
            PreparedStatement ps = getSaveLazyHouseStmt();

            ps.setString(1, house.getDisplay());
            ConsoleHelper.writeTitle("Insert " + house + " into db");
            ps.executeUpdate();

            // The key generated by the insert becomes the house id; if none comes back, the id is
            // set to -1 again.
            ResultSet rs = ps.getGeneratedKeys();
            if (rs.next()) {
               lastIndex = rs.getInt(1);
            }
            house.setId(lastIndex);

         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }
      return lastIndex;
   }


   @Override
   public Meter loadMeter(int meterId) {
      return loadMeter(meterId, -1);
   }

   @Override
   public Meter loadMeter(int meterId, int year) {
      Meter meter = null;
      try {
         // chargement des données du compteur
         PreparedStatement ps = getLoadMeterStatement();
         ps.setInt(1, meterId);

         ResultSet rs = ps.executeQuery();
         if (rs.next()) {
            // meter_type must hold the exact name of an EMeterType constant, as saveLazyMeter
            // stores it with name(); any other text throws and the catch returns null.
            EMeterType meterType = EMeterType.valueOf(EMeterType.class, rs.getString("meter_type"));
            meter = new Meter(rs.getInt("meter_id"), meterType, rs.getString("meter_unit"));
            meter.setDisplay(rs.getString("meter_name"));
            //...a ajouter au fur à mesure que les compteurs se diversifient
         }

         // chargement des données de ses mesures (année négative : toutes les mesures)
         ps = year < 0 ? getLoadMeasuresStmt() : getLoadMeasuresForYearStmt();
         ps.setInt(1, meterId);
         // The year query has a second parameter matched against YEAR(measure_date), so a year is
         // bound only when it is not negative; loadMeter(7) binds just the id 7.
         if (year >= 0) {
            ps.setInt(2, year);
         }
         rs = ps.executeQuery();
         while (rs.next()) {
            // Each measure points back to the meter built above; when no meter row was found the
            // method ends with null.
            Measure measure = new Measure(meter, rs.getDate("measure_date"), rs.getDouble("measure_value"));
            measure.setComment(rs.getString("measure_comment"));
            measure.setId(rs.getInt("measure_id"));
            meter.addMeasure(measure);
         }

      } catch (Exception ex) {
         ex.printStackTrace();
         // A failure in either query drops a partly built meter.
         meter = null;
      }
      return meter;
   }

   @Override
   public int saveMeter(Meter meter) {
      int id = -1;
      // Only a meter with id -1 is saved; one already stored gives -1 and neither it nor its
      // measures are touched.
      if (meter.getId() == id) {

         // enregistrement du compteur
         id = saveLazyMeter(meter);
         // enregistrement des mesures du compteur
         if (id > -1) {
            // Runs after saveLazyMeter has set the meter's id, which saveMeasure needs, since it
            // refuses a measure whose meter has a negative id.
            for (Measure measure : meter.getMeasures()) {
               saveMeasure(measure);
            }
         }
      }
      return id;
   }

   public void updateLazyMeter(Meter meter) {
      // todo impl

   }


   public int saveLazyMeter(Meter meter) {
      int lastIndex = -1;
      if (meter.getId() == lastIndex) {
         // insertion du compteur
         try {
            PreparedStatement ps = getSaveMeterStmt();

            ps.setString(1, meter.getUnit());
            ps.setString(2, meter.getMeterType().name());
            ps.setString(3, meter.getDisplay());
            ConsoleHelper.writeTitle("Insert " + meter + " into db");
            ps.executeUpdate();

            // The generated key becomes the meter id and later the key of the vehicle row; with no
            // key the id stays -1 and the vehicle step is skipped.
            ResultSet rs = ps.getGeneratedKeys();
            if (rs.next()) {
               lastIndex = rs.getInt(1);
            }
            meter.setId(lastIndex);

         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      // test du type de compteurs
      if (lastIndex > -1) {
         // A VehicleMeter also gets a vehiclemeter row with the same id holding autonomy and tank
         // size; if that insert fails the common row remains and the id is still returned.
         if (meter instanceof VehicleMeter) {
            VehicleMeter vehicleMeter = (VehicleMeter) meter;
            // enregistrements des propriétés du compteur de véhicule
            try {
                System.out.println("DerbyMeter.saveMeter() save specific vehicle meter");
               PreparedStatement ps = getSaveVehMeterStmt();
               ps.setInt(1, lastIndex);
               ps.setInt(2, vehicleMeter.getAutonomy());
               ps.setInt(3, vehicleMeter.getTankerMax());
               ConsoleHelper.writeTitle("Insert " + vehicleMeter + " into db");
               ps.executeUpdate();
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
      }
      return lastIndex;
   }

   @Override
   public int saveMeasure(Measure measure) {
      int lastIndex = -1;
      if (measure.getId() == lastIndex) {
         Date measureDate = measure.getDate();

         // The meter's id is stored as the measure's meter_id, so a measure with no meter, an
         // unsaved meter or no date is refused with -1 and nothing is inserted.
         if (measure.getMeter() == null || measure.getMeter().getId() < 0 || measureDate == null) {
            return lastIndex;
         }

         try {
            PreparedStatement ps = getSaveMeasureStmt();

            // The java.util.Date goes through its milliseconds because setDate takes a
            // java.sql.Date.
            ps.setDate(1, new java.sql.Date(measureDate.getTime()));
            ps.setDouble(2, measure.getValue());
            ps.setString(3, measure.getComment());
            ps.setInt(4, measure.getMeter().getId());

            ConsoleHelper.writeTitle("Insert " + measure + " into db");
            ps.executeUpdate();

            ResultSet rs = ps.getGeneratedKeys();
            if (rs.next()) {
               lastIndex = rs.getInt(1);
            }
            measure.setId(lastIndex);

         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      // test du type de compteurs
      if (lastIndex > -1) {
         // A VehicleMeasure adds a row keyed by the measure id with consumption and a
         // full-refueling flag stored as 1 or 0; a failure there is printed and the id is still
         // returned.
         if (measure instanceof VehicleMeasure) {
            VehicleMeasure vehicleMeasure = (VehicleMeasure) measure;
             try {
                 PreparedStatement ps = getSaveVehMeasureStmt();
                 ps.setInt(1, lastIndex);
                 ps.setFloat(2, vehicleMeasure.getConsumption());
                 ps.setInt(3, vehicleMeasure.isFullRefueling() ? 1 : 0);
                 ConsoleHelper.writeTitle("Insert " + vehicleMeasure + " into db");
                 ps.executeUpdate();
              } catch (Exception ex) {
                 ex.printStackTrace();
              }
         }
      }
      return lastIndex;
   }


   // méthodes privées

   private PreparedStatement getLoadMeterStatement() {
      // On SQLException the field stays null, so this call returns null and the next call tries to
      // prepare again.
      if (loadMeterStmt == null)
         try {
            loadMeterStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "SELECT * FROM meter WHERE meter_id = ?");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return loadMeterStmt;
   }

   private PreparedStatement getLoadMeasuresForYearStmt() {
      // Takes the meter id, then the year compared with the year part of measure_date.
      if (loadMeasuresForYearStmt == null)
         try {
            loadMeasuresForYearStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "SELECT * FROM measure " +
                            "WHERE meter_id = ? " +
                            "AND YEAR(measure_date) = ?");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return loadMeasuresForYearStmt;
   }

   private PreparedStatement getLoadMeasuresStmt() {
      if (loadMeasuresStmt == null)
         try {
            loadMeasuresStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "SELECT * FROM measure " +
                            "WHERE meter_id = ?");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return loadMeasuresStmt;
   }


   private PreparedStatement getSaveMeasureStmt() {
      // Generated keys are requested so saveMeasure can read the new measure_id; parameters are
      // date, value, comment, meter id.
      if (saveMeasureStmt == null)
         try {
            saveMeasureStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "INSERT INTO measure(measure_date, measure_value, measure_comment, meter_id) " +
                            "VALUES(?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return saveMeasureStmt;
   }

   private PreparedStatement getSaveVehMeasureStmt() {
      // No generated keys here: the row reuses the measure id the caller binds.
      if (saveVehMeasureStmt == null)
         try {
            saveVehMeasureStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "INSERT INTO vehiclemeasure(measure_id, vehiclemeasure_consumption, vehiclemeasure_fullrefueling) " +
                            "VALUES(?,?,?)");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return saveVehMeasureStmt;
   }


   private PreparedStatement getSaveMeterStmt() {
      // Generated keys are requested so saveLazyMeter can read the new meter_id.
      if (saveMeterStmt == null)
         try {
            saveMeterStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "INSERT INTO meter(meter_unit, meter_type, meter_name) " +
                            "VALUES(?,?,?)", Statement.RETURN_GENERATED_KEYS);
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return saveMeterStmt;
   }


   private PreparedStatement getSaveVehMeterStmt() {
      if (saveVehMeterStmt == null)
         try {
            saveVehMeterStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "INSERT INTO vehiclemeter(meter_id, vehiclemeter_autonomy, vehiclemeter_tanker) " +
                            "VALUES(?,?,?)");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return saveVehMeterStmt;
   }


   private PreparedStatement getSaveLazyHouseStmt() {
      // Only the name is inserted; the new house_id comes back as a generated key.
      if (saveLazyHouseStmt == null)
         try {
            saveLazyHouseStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "INSERT INTO house(house_name) VALUES(?)", Statement.RETURN_GENERATED_KEYS);
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return saveLazyHouseStmt;
   }

   private PreparedStatement getSaveHouseMeterRelationStmt() {
      // Links one house to one meter; saveHouse runs it once per meter with an id.
      if (saveHouseMeterRelationStmt == null)
         try {
            saveHouseMeterRelationStmt =
                    DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "INSERT INTO houseMeterRelation(house_id, meter_id) VALUES(?, ?)");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return saveHouseMeterRelationStmt;
   }



   private PreparedStatement getLoadLazyHouseStmt() {
      if (loadLazyHouseStmt == null)
         try {
            loadLazyHouseStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "SELECT * FROM house WHERE house_id=?");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return loadLazyHouseStmt;
   }

   private PreparedStatement getLoadMetersHouseStm() {
      if (loadMetersHouseStmt == null)
         try {
            loadMetersHouseStmt = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
                    "SELECT meter_id " +
                            "FROM houseMeterRelation WHERE house_id=?");
         } catch (SQLException e) {
            e.printStackTrace();
         }
      return loadMetersHouseStmt;
   }

}
