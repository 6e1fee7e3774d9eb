/*
 * Serves fixed demo readings from memory for the meter DAO interface. The constructor fills a map
 * from year to one meter per type for 2008, 2009 and 2010, and the read methods assemble new Meter
 * objects from those stored ones. Each year's meters must be registered before its readings are
 * added, because addElecMeasure and the initValues methods look the year up in the map. getHouse
 * merges every year into one cached house, loadMeter returns one meter for one year or for all
 * years, and both save methods always refuse; main copies the demo house into the Derby DAO and
 * reads it back.
 */
package be.cyritec.dao.brolmeter.dev;

import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.dao.brolmeter.derby.DerbyFactory;
import be.cyritec.dao.brolmeter.derby.DerbyMeter;
import be.cyritec.model.brolmeter.EMeterType;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.transaction.NotSupportedException;

public class DevMeter implements IMeter {
    
    /**
     * Built on the first getHouse call and returned unchanged afterwards.
     */
    private House house;
    /**
     * Year to meter type to that year's meter. loadMeter reads the 2008 entry as the reference for
     * id, type and unit, so that year must stay present.
     */
    private Map<Integer,Map<EMeterType,Meter>> meters;
    
    /**
     * Created on demand in loadMeter for ids above 5; the constructor leaves it null.
     */
    private DevVehicleMeter vehicleMeter;
    
    private SimpleDateFormat df;
    
    public DevMeter() {
        super();
        meters = new HashMap<Integer,Map<EMeterType,Meter>>();
        df = new SimpleDateFormat("yyyy-MM-dd");
        // Order matters: initMeter registers the year's empty meters that the following initValues
        // call fetches, and swapping the two would end in a NullPointerException on the map
        // lookup.
        initMeter(2008);
        initValues2008();
        initMeter(2009);
        initValues2009();
        initMeter(2010);
        initValues2010();
    }
    
    /**
     * Records eight readings for 2010, January and February and then April through September. A
     * ParseException stops the remaining dates and is only printed.
     */
    private void initValues2010() {
        // Fetches the map registered by initMeter(2010); only water and gas are taken here,
        // because the electricity meters are filled through addElecMeasure.
        Map<EMeterType,Meter> tempMeters = meters.get(new Integer(2010));
        Meter waterMeter2010 = tempMeters.get(EMeterType.WATER);
        Meter gasMeter2010 = tempMeters.get(EMeterType.GAS);

        try {
            Date date = df.parse("2010-01-01");
            waterMeter2010.addMeasure(date, 124.5649);
            gasMeter2010.addMeasure(date, 5853.722);
            addElecMeasure(date, 9921.1, 9196.7);

            date = df.parse("2010-02-01");
            waterMeter2010.addMeasure(date, 126.3689);
            gasMeter2010.addMeasure(date, 6159.130);
            addElecMeasure(date, 10048.9, 9457.7);

            date = df.parse("2010-04-01");
            waterMeter2010.addMeasure(date, 130.1448);
            gasMeter2010.addMeasure(date, 6641.416);
            addElecMeasure(date, 10382.4, 10007.5);

            date = df.parse("2010-05-01");
            waterMeter2010.addMeasure(date, 132.1997);
            gasMeter2010.addMeasure(date, 6701.157);
            addElecMeasure(date, 10507.7, 10221.1);

            date = df.parse("2010-06-01");
            waterMeter2010.addMeasure(date, 135.0278);
            gasMeter2010.addMeasure(date, 6756.472);
            addElecMeasure(date, 10673.8, 10453.5);

            date = df.parse("2010-07-01");
            waterMeter2010.addMeasure(date, 138.7264);
            gasMeter2010.addMeasure(date, 6762.678);
            addElecMeasure(date, 10791.3, 10632.2);

            date = df.parse("2010-08-01");
            waterMeter2010.addMeasure(date, 144.6024);
            gasMeter2010.addMeasure(date, 6769.681);
            addElecMeasure(date, 10967.9, 10837.3);

            date = df.parse("2010-09-01");
            waterMeter2010.addMeasure(date, 148.072);
            gasMeter2010.addMeasure(date, 6776.529);
            addElecMeasure(date, 11129.2, 11054.6);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Twelve readings for 2009, mostly on the first of the month; three water readings also carry
     * a text comment that is stored with the measure.
     */
    private void initValues2009() {
        Map<EMeterType,Meter> tempMeters = meters.get(new Integer(2009));
        Meter waterMeter2009 = tempMeters.get(EMeterType.WATER);
        Meter gasMeter2009 = tempMeters.get(EMeterType.GAS);

        try {
            Date date = df.parse("2009-01-01");
            waterMeter2009.addMeasure(date, 98.33);
            gasMeter2009.addMeasure(date, 4540.555);
            addElecMeasure(date, 8301.6, 6524.1);

            date = df.parse("2009-02-01");
            waterMeter2009.addMeasure(date, 101.0608, "Citerne d'eau de pluie vidée la dernière semaine de janvier pour maintenance"); // citerne vide pour maintenance
            gasMeter2009.addMeasure(date, 4856.055);
            addElecMeasure(date, 8446.8, 6814.15);

            date = df.parse("2009-03-01");
            waterMeter2009.addMeasure(date, 103.602, "Utilisation de la citerne à partir de la 2è semaine");
            gasMeter2009.addMeasure(date, 5091.847);
            addElecMeasure(date, 8589.7, 7025.8);

            date = df.parse("2009-04-01");
            waterMeter2009.addMeasure(date, 105.5321);
            gasMeter2009.addMeasure(date, 5275.056);
            addElecMeasure(date, 8737.8, 7273.3);

            date = df.parse("2009-05-01");
            waterMeter2009.addMeasure(date, 107.7014);
            gasMeter2009.addMeasure(date, 5317.290);
            addElecMeasure(date, 8869.9, 7500.5);

            date = df.parse("2009-06-01");
            waterMeter2009.addMeasure(date, 109.4828);
            gasMeter2009.addMeasure(date, 5335.642);
            addElecMeasure(date, 8975.0, 7709.4);

            date = df.parse("2009-07-01");
            waterMeter2009.addMeasure(date, 111.4541);
            gasMeter2009.addMeasure(date, 5343.797);
            addElecMeasure(date, 9085.7, 7916.4);

            date = df.parse("2009-08-01");
            waterMeter2009.addMeasure(date, 112.5126);
            gasMeter2009.addMeasure(date, 5346.782);
            addElecMeasure(date, 9189.4, 8054.9);

            date = df.parse("2009-09-01");
            waterMeter2009.addMeasure(date, 114.7067);
            gasMeter2009.addMeasure(date, 5352.422);
            addElecMeasure(date, 9348.0, 8226.2);

            date = df.parse("2009-10-02");
            waterMeter2009.addMeasure(date, 118.4514, "Citerne d'eau de pluie à sec depuis la première semaine de septembre");
            gasMeter2009.addMeasure(date, 5360.493);
            addElecMeasure(date, 9476.1, 8431.3);

            date = df.parse("2009-11-03");
            waterMeter2009.addMeasure(date, 120.5626);
            gasMeter2009.addMeasure(date, 5433.013);
            addElecMeasure(date, 9609.7, 8701.1);

            date = df.parse("2009-12-01");
            waterMeter2009.addMeasure(date, 122.2041);
            gasMeter2009.addMeasure(date, 5553.283);
            addElecMeasure(date, 9731.0, 8926.7);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Twelve readings for 2008, one on the first of each month, each feeding water, gas and the
     * three electricity meters.
     */
    private void initValues2008() {
        Map<EMeterType,Meter> tempMeters = meters.get(new Integer(2008));
        Meter waterMeter2008 = tempMeters.get(EMeterType.WATER);
        Meter gasMeter2008 = tempMeters.get(EMeterType.GAS);

        try {
            Date date = df.parse("2008-01-01");
            waterMeter2008.addMeasure(date, 75.4525);
            gasMeter2008.addMeasure(date, 3340.928);
            addElecMeasure(date, 6509.3, 3872);

            date = df.parse("2008-02-01");
            waterMeter2008.addMeasure(date, 77.3640);
            gasMeter2008.addMeasure(date, 3531.452);
            addElecMeasure(date, 6751.5, 4135.6);

            date = df.parse("2008-03-01");
            waterMeter2008.addMeasure(date, 79.4401);
            gasMeter2008.addMeasure(date, 3729.941);
            addElecMeasure(date, 6921.9, 4399.7);

            date = df.parse("2008-04-01");
            waterMeter2008.addMeasure(date, 80.7801);
            gasMeter2008.addMeasure(date, 3881.351);
            addElecMeasure(date, 7044.8, 4584.4);

            date = df.parse("2008-05-01");
            waterMeter2008.addMeasure(date, 82.9520);
            gasMeter2008.addMeasure(date, 3979.901);
            addElecMeasure(date, 7193.0, 4808.2);

            date = df.parse("2008-06-01");
            waterMeter2008.addMeasure(date, 86.1633);
            gasMeter2008.addMeasure(date, 3989.953);
            addElecMeasure(date, 7355.4, 5057.5);

            date = df.parse("2008-07-01");
            waterMeter2008.addMeasure(date, 87.8088);
            gasMeter2008.addMeasure(date, 3994.596);
            addElecMeasure(date, 7482.0, 5221.5);

            date = df.parse("2008-08-01");
            waterMeter2008.addMeasure(date, 89.4543);
            gasMeter2008.addMeasure(date, 3999.239);
            addElecMeasure(date, 7608.7, 5385.6);

            date = df.parse("2008-09-01");
            waterMeter2008.addMeasure(date, 91.0998);
            gasMeter2008.addMeasure(date, 4003.882);
            addElecMeasure(date, 7735.3, 5549.6);

            date = df.parse("2008-10-01");
            waterMeter2008.addMeasure(date, 92.9668);
            gasMeter2008.addMeasure(date, 4060.775);
            addElecMeasure(date, 7865.0, 5801.8);

            date = df.parse("2008-11-01");
            waterMeter2008.addMeasure(date, 94.8338);
            gasMeter2008.addMeasure(date, 4117.603);
            addElecMeasure(date, 7994.6, 6054.1);

            date = df.parse("2008-12-01");
            waterMeter2008.addMeasure(date, 96.5045);
            gasMeter2008.addMeasure(date, 4277.338);
            addElecMeasure(date, 8140.2, 6286.3);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Finds the year's meters from the date itself, so the date must fall in a year already
     * registered by initMeter. The combined ELEC meter gets the sum of day and night: for
     * 2008-01-01, 6509.3 + 3872 gives 10381.3.
     */
    private void addElecMeasure(Date date, double day, double night) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        Map<EMeterType,Meter> tempMeters = meters.get(new Integer(year));
        Meter elecDayMeter = tempMeters.get(EMeterType.ELEC_DAY);
        Meter elecNightMeter = tempMeters.get(EMeterType.ELEC_NIGHT);
        Meter elecMeter = tempMeters.get(EMeterType.ELEC);
        
        elecDayMeter.addMeasure(date, day);
        elecNightMeter.addMeasure(date, night);
        elecMeter.addMeasure(date, (day + night));
    }
    
    /**
     * Returns a new map on each call holding the five meter types, each meter's id taken from its
     * type's value, so every year and the merged house get separate Meter objects that share the
     * same ids.
     */
    private Map<EMeterType,Meter> getNewMetersMap() {
        // Init the 5 meters for the house
        Meter waterMeterInit = new Meter(EMeterType.WATER.getValue(), EMeterType.WATER, "m³");
        Meter gasMeterInit = new Meter(EMeterType.GAS.getValue(), EMeterType.GAS, "m³");
        Meter elecDayMeterInit = new Meter(EMeterType.ELEC_DAY.getValue(), EMeterType.ELEC_DAY, "Kw");
        Meter elecNightMeterInit = new Meter(EMeterType.ELEC_NIGHT.getValue(), EMeterType.ELEC_NIGHT, "Kw");
        Meter elecMeterInit = new Meter(EMeterType.ELEC.getValue(), EMeterType.ELEC, "Kw");

        Map<EMeterType,Meter> metersInit = new HashMap<EMeterType,Meter>();

        metersInit.put(EMeterType.WATER, waterMeterInit);
        metersInit.put(EMeterType.GAS, gasMeterInit);
        metersInit.put(EMeterType.ELEC_DAY, elecDayMeterInit);
        metersInit.put(EMeterType.ELEC_NIGHT, elecNightMeterInit);
        metersInit.put(EMeterType.ELEC, elecMeterInit);
        
        return metersInit;
    }
    
    /**
     * Replaces any meters already stored for that year.
     */
    private void initMeter(int yearValue) {
        meters.put(yearValue, getNewMetersMap());
    }
    
    /**
     * Copies measures into toMeter in argument order, each source's measures in the order its
     * getMeasures collection yields them.
     */
    private void addMeasures(Meter toMeter, Meter... fromMeter) {
        for (Meter meter : fromMeter) {

            for (Measure measure : meter.getMeasures()) {
                toMeter.addMeasure(measure);
            }
        }
    }
    
    /**
     * Merges one year into destinationMeters type by type. destinationMeters must hold every type
     * present in the year map, which holds here because both maps come from getNewMetersMap.
     */
    private void addMeasures(Integer year, Map<EMeterType,Meter> destinationMeters) {
        Map<EMeterType,Meter> originMeters = meters.get(new Integer(year));
        for (EMeterType meterType : originMeters.keySet()) {
            Meter destinationMeter = destinationMeters.get(meterType);
            for (Measure measure : originMeters.get(meterType).getMeasures()) {
                destinationMeter.addMeasure(measure);
            }
        }
    }

    @Override
    public House getHouse(int id) {
        // The id argument is not consulted: the first call builds the house from fresh meters
        // holding every year's measures, and every later call returns that same object.
        if (house == null) {
            house = new House(1, "Demo House");
            Map<EMeterType,Meter> tempMeters = getNewMetersMap();
            for (Integer year : meters.keySet()) {
                addMeasures(year, tempMeters);
            }
            for (Meter meter : tempMeters.values()) {
                house.addMeter(meter);
            }
        }
        return house;
    }

    @Override
    public House getDefaultHouse() {
        return getHouse(1);
    }

    @Override
    public Meter loadMeter(int meterId) {
        // A year of -1 selects all years.
        return loadMeter(meterId, -1);
    }

    @Override
    public Meter loadMeter(int meterId, int year) {
        Meter meter = null;
        EMeterType meterType = null;
        // An id that maps to no meter type yields a placeholder meter instead of null.
        meterType = EMeterType.fromInt(meterId);
        if (meterType == null) return new Meter("Default", "?");
        
        // The type check runs first, so a vehicle id must also resolve through EMeterType.fromInt
        // before it reaches the vehicle DAO.
        if (meterId > 5) {
            if (vehicleMeter == null)
                vehicleMeter = new DevVehicleMeter();
            return vehicleMeter.loadMeter(meterId, year);
        }

        try {
            // Get the ref year data ever present
            Meter refMeter = meters.get(2008).get(meterType);
            // Covers an id whose type resolves but has no 2008 meter; the five types stored by
            // getNewMetersMap are always found.
            if (refMeter == null)
                return new Meter("Not found", "?");
            
            // create a copy of the meter to not modify data
            meter = new Meter(refMeter.getId(), refMeter.getMeterType(), refMeter.getUnit());
            
            // For a single year the result holds that year's measures plus the first measure of
            // the next year, which closes the period. 2009 gives its twelve readings and then the
            // 2010-01-01 one, while 2010 has no next year and gets only its own eight. A year with
            // no stored data makes the lookup throw; the exception is printed and the meter comes
            // back without measures.
            if (year != -1) {
                // add the selected years data ever present
                addMeasures(meter, meters.get(year).get(meterType));
                
                // get the next year first measure as last measure
                Map<EMeterType, Meter> nextYearMap = meters.get(year +1);
                if (nextYearMap != null) {
                    Meter nextYearMeter = nextYearMap.get(meterType);
                    meter.addMeasure(nextYearMeter.getMeasures().iterator().next());
                }
            } else {
                // Add the 2008, 2009 and 2010 data
                addMeasures(meter, refMeter, meters.get(2009).get(meterType), meters.get(2010).get(meterType));
            }
            
        } catch (Exception e) {
            // Any exception above is only printed; the method still returns the meter as built so
            // far.
            e.printStackTrace();
        }
        return meter;
    }
    
    @Override
    public int saveMeter(Meter meter) throws NotSupportedException {
        // Dev data is read-only: both save methods throw instead of storing anything.
        throw new NotSupportedException("Not supported for Dev persistence");
    }

    @Override
    public int saveMeasure(Measure measure) throws NotSupportedException {
        throw new NotSupportedException("Not supported for Dev persistence");
    }


    /**
     * Copies the demo house into Derby. It reads the cached house, sets the house and meter ids to
     * -1 before saveHouse, then reloads the house by the returned id and prints its meters only
     * when an id above -1 comes back. The getInfos result is not used.
     */
    public static void main(String[] args) {

        // create a new derby DAO
        DerbyFactory factory = new DerbyFactory();
        DerbyMeter derbyMeter = (DerbyMeter) factory.getIDAOMeter();
        DevMeter devMeter = new DevMeter();
        // Create a new house from Dev
        House house = devMeter.getHouse(0);
        //  Disconnect ids
        house.setId(-1);
        for (Meter meter : house.getMeters()) {
System.out.println("DevMeter.main() test 1 meter " + meter);
            // This changes the meters held by the cached demo house, not the per-year meters that
            // loadMeter reads.
            meter.setId(-1);
        }
        // Save it
        int houseId = derbyMeter.saveHouse(house);

        // Get version info
        factory.getInfos();

        house = derbyMeter.getHouse(houseId);
        if (house != null && house.getId() > -1) {
System.out.println("DevMeter.main() test house " + house.getId());
            for (Meter meter : house.getMeters()) {
System.out.println("DevMeter.main() test 2 meter " + meter);
            }
        }

    }


}
