/*
 * An in-memory IMeter holds fixed refuelling records for one demo car across 2008, 2009 and 2010,
 * and serves them read-only. The constructor uses initMeter to create, for each year, a
 * consumption meter, a mileage meter and an average-consumption VehicleMeter. It then feeds each
 * dated refuelling through addMeasure, which routes it into that year's meters. loadMeter and
 * getHouse build new Meter objects and fill them with the stored measures, either for one year or
 * for all years merged. Both save methods throw NotSupportedException.
 */
package be.cyritec.dao.brolmeter.dev;

import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.brolmeter.EMeterType;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.VehicleMeasure;
import be.cyritec.model.brolmeter.VehicleMeter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.transaction.NotSupportedException;

public class DevVehicleMeter implements IMeter {
	
	//members
	private House house;
	/**
	 * Keyed by calendar year, then by meter type; it holds only the consumption and mileage
	 * meters. addMeasure depends on initMeter having already created the entry for the date's
	 * year, otherwise yearMeters is null.
	 */
	private Map<Integer, Map<EMeterType, Meter>> meters;
	/**
	 * Per-year average meters, keyed by year. loadMeter searches only the meters map, so these
	 * reach callers only through getHouse.
	 */
	private Map<Integer, VehicleMeter> vehAVGMeters;
	/**
	 * Running total of litres over every addMeasure call, never reset between years, so
	 * consumption readings are cumulative. For example, the first two 2008 fills give readings of
	 * 45.18 and then 95.18.
	 */
	private double consTot = 0;
	/**
	 * Stays null if the bundle lookup fails; every later getString call sits in a try block that
	 * falls back to English text.
	 */
	private ResourceBundle lRB;
	private SimpleDateFormat df;
	private String avgStr;
	
	
	/*
	 * 
	 * CONSTRUCTOR
	 * 
	 */
	public DevVehicleMeter() {
		try {
			lRB = ResourceBundle.getBundle("be.cyritec.language.brolmeter.dao");	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Matches the yyyy-MM-dd strings parsed in the initValues methods.
		df = new SimpleDateFormat("yyyy-MM-dd");
		meters = new HashMap<Integer, Map<EMeterType,Meter>>();
		vehAVGMeters = new HashMap<Integer, VehicleMeter>();		
		try {
			// When lRB is null the resulting NullPointerException is also caught, so the display
			// text becomes "Average".
			avgStr = lRB.getString("average");
		} catch (Exception e) {
			avgStr = "Average";
		}
		
		//2008 init meter
		initMeter(2008);
		// Each year's meters must exist before its values are added, and years go in ascending
		// order so consTot grows chronologically.
		initValues2008();
		//2009 init meter
		initMeter(2009);
		initValues2009();
		//2010 init meter
		initMeter(2010);
		initValues2010();
	}
	
	
	/**
	 * Each call passes the date, whether the tank was filled, the odometer reading in km and the
	 * litres bought. One try covers the whole block, so a parse failure skips every later entry
	 * for that year.
	 */
	private void initValues2010() {
		try {
			Date date = df.parse("2010-01-08");
			addMeasure(date, true, 213339, 50.58f);
			date = df.parse("2010-01-15");
			addMeasure(date, true, 214214, 46.33f);
			date = df.parse("2010-01-25");
			addMeasure(date, true, 214987, 40.61f);
			date = df.parse("2010-02-02");
			addMeasure(date, true, 215884, 49.09f);
			date = df.parse("2010-02-09");
			addMeasure(date, true, 216742, 43.92f);
			date = df.parse("2010-02-16");
			addMeasure(date, true, 217577, 46.20f);
			date = df.parse("2010-03-02");
			addMeasure(date, true, 218403, 41.95f);
			date = df.parse("2010-03-10");
			addMeasure(date, true, 219307, 51.22f);
			date = df.parse("2010-03-29");
			addMeasure(date, true, 221232, 45.85f);
			date = df.parse("2010-04-20");
			addMeasure(date, true, 223109, 44.76f);
			date = df.parse("2010-04-27");
			// False marks a partial fill; it is stored on the VehicleMeasure through
			// setFullRefueling.
			addMeasure(date, false, 223930, 34.98f);
			date = df.parse("2010-05-03");
			addMeasure(date, true, 224687, 43.99f);
			date = df.parse("2010-05-09");
			addMeasure(date, true, 225611, 46.68f);
			date = df.parse("2010-05-19");
			addMeasure(date, true, 226516, 43.40f);
			date = df.parse("2010-05-29");
			addMeasure(date, true, 227354, 41.00f);
			date = df.parse("2010-06-03");
			addMeasure(date, true, 228192, 39.00f);
			date = df.parse("2010-06-17");
			addMeasure(date, true, 228886, 39.60f);
			date = df.parse("2010-06-26");
			addMeasure(date, false, 229772, 40.63f);
			date = df.parse("2010-07-07");
			addMeasure(date, true, 230449, 39f);
			date = df.parse("2010-07-28");
			addMeasure(date, true, 231404, 51.24f);
			date = df.parse("2010-08-18");
			addMeasure(date, true, 232172, 40.84f);
			date = df.parse("2010-08-24");
			addMeasure(date, true, 232976, 37.75f);
			date = df.parse("2010-08-29");
			addMeasure(date, true, 233846, 41f);
			date = df.parse("2010-09-11");
			addMeasure(date, true, 234805, 42.07f);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	private void initValues2009() {
		try {
			Date date = df.parse("2009-01-01");
			addMeasure(date, true, 190141, 50.97f);
			date = df.parse("2009-01-21");
			addMeasure(date, false, 190697, 9.82f);
			date = df.parse("2009-02-01");
			addMeasure(date, true, 191173, 51.19f);
			date = df.parse("2009-02-27");
			addMeasure(date, true, 192041, 50.532f);
			date = df.parse("2009-03-23");
			addMeasure(date, true, 192939, 50.53f);
			date = df.parse("2009-04-17");
			addMeasure(date, false, 193894, 17.76f);
			date = df.parse("2009-05-11");
			addMeasure(date, true, 194589, 40.38f);
			date = df.parse("2009-06-08");
			addMeasure(date, true, 195391, 45.99f);
			date = df.parse("2009-07-05");
			addMeasure(date, true, 196369, 40.10f);
			date = df.parse("2009-07-09");
			addMeasure(date, true, 196701, 17.77f);
			date = df.parse("2009-07-15");
			addMeasure(date, true, 197722, 50.58f);
			date = df.parse("2009-07-28");
			addMeasure(date, true, 198609, 49.64f);
			date = df.parse("2009-07-29");
			addMeasure(date, true, 199451, 38.20f);
			date = df.parse("2009-08-30");
			addMeasure(date, true, 200371, 50.26f);
			date = df.parse("2009-09-22");
			addMeasure(date, true, 201250, 46.14f);
			date = df.parse("2009-09-29");
			addMeasure(date, true, 202240, 52.00f);
			date = df.parse("2009-10-06");
			addMeasure(date, true, 203114, 40.61f);
			date = df.parse("2009-10-13");
			addMeasure(date, true, 204118, 45.64f);
			date = df.parse("2009-10-20");
			addMeasure(date, true, 205056, 46.50f);
			date = df.parse("2009-10-29");
			addMeasure(date, true, 205993, 44.82f);
			date = df.parse("2009-11-04");
			addMeasure(date, true, 206966, 47.85f);
			date = df.parse("2009-11-11");
			addMeasure(date, true, 207909, 44.32f);
			date = df.parse("2009-11-17");
			addMeasure(date, true, 208768, 42.27f);
			date = df.parse("2009-11-24");
			addMeasure(date, true, 209587, 40.69f);
			date = df.parse("2009-12-01");
			addMeasure(date, true, 210581, 51.81f);
			date = df.parse("2009-12-11");
			addMeasure(date, true, 211534, 46.52f);
			date = df.parse("2009-12-17");
			addMeasure(date, true, 212420, 45.92f);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same layout as the other years; the 2008 data starts in February.
	 */
	private void initValues2008() {
		try {
			Date date = df.parse("2008-02-09");
			addMeasure(date, true, 175808, 45.18f);
			date = df.parse("2008-02-28");
			addMeasure(date, true, 176682, 50);
			date = df.parse("2008-03-26");
			addMeasure(date, true, 177556, 52.38f);
			date = df.parse("2008-03-29");
			addMeasure(date, true, 178393, 40.78f);
			date = df.parse("2008-04-06");
			addMeasure(date, true, 179200, 49.50f);
			date = df.parse("2008-05-05");
			addMeasure(date, true, 180102, 53.24f);
			date = df.parse("2008-06-03");
			addMeasure(date, true, 181008, 49.74f);
			date = df.parse("2008-06-27");
			addMeasure(date, true, 181734, 41.01f);
			date = df.parse("2008-07-11");
			addMeasure(date, false, 182332, 7.00f);
			// Two fills share this date, a partial one followed by a full one, and both are
			// recorded as separate measures.
			date = df.parse("2008-07-11");
			addMeasure(date, true, 182528, 35.32f);
			date = df.parse("2008-07-15");
			addMeasure(date, true, 183454, 35.26f);
			date = df.parse("2008-07-26");
			addMeasure(date, false, 184071, 14.45f);
			date = df.parse("2008-07-28");
			addMeasure(date, true, 184320, 47.34f);
			date = df.parse("2008-07-29");
			addMeasure(date, true, 185173, 46.37f);
			date = df.parse("2008-08-16");
			addMeasure(date, true, 186025, 44.73f);
			date = df.parse("2008-09-21");
			addMeasure(date, true, 186896, 50.93f);
			date = df.parse("2008-10-12");
			addMeasure(date, true, 187627, 41.43f);
			date = df.parse("2008-11-10");
			addMeasure(date, true, 188465, 48.33f);
			date = df.parse("2008-12-10");
			addMeasure(date, true, 189247, 47.35f);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Registers an empty per-year map before filling it. The average meter reuses the DEFAULT
	 * type's value as its id, shows a display such as "Average 2008", and carries consumption
	 * bounds of 4 and 6.5.
	 */
	private void initMeter(int _year) {
		Integer year = new Integer(_year);
		Map<EMeterType, Meter> tempMeters = new HashMap<EMeterType, Meter>();
		meters.put(year, tempMeters);
		VehicleMeter tempCarAvg = new VehicleMeter(EMeterType.DEFAULT.getValue(), EMeterType.DEFAULT, "L");
		tempCarAvg.setDisplay(avgStr + " " + year);
		tempCarAvg.setMinAverageConsumption(4f);
		tempCarAvg.setMaxAverageConsumption(6.5f);
		vehAVGMeters.put(year, tempCarAvg);
		Meter tempCarCons = new Meter(EMeterType.VEH_CONSUMPTION.getValue(), EMeterType.VEH_CONSUMPTION, "L");
		tempMeters.put(EMeterType.VEH_CONSUMPTION, tempCarCons);
		Meter tempCarMileage = new Meter(EMeterType.VEH_MILEAGE.getValue(), EMeterType.VEH_MILEAGE, "Km");
		tempMeters.put(EMeterType.VEH_MILEAGE, tempCarMileage);	
	}


	/**
	 * Finds the year from the date using the default Calendar, then adds three measures. The
	 * mileage meter gets the raw odometer value, the consumption meter gets the cumulative litres,
	 * and the average meter gets a VehicleMeasure holding this fill's litres and km.
	 */
	private void addMeasure(Date date, boolean fullRefueling, double kilometers, float liters) {
		//get the year of the date
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		Map<EMeterType, Meter> yearMeters = meters.get(new Integer(year));
		Meter stephCarCons = yearMeters.get(EMeterType.VEH_CONSUMPTION);
		Meter stephCarMileage = yearMeters.get(EMeterType.VEH_MILEAGE);
		VehicleMeter stephCarAvg = vehAVGMeters.get(year);
		stephCarMileage.addMeasure(new Measure(stephCarMileage, date, kilometers));
		// The compound assignment updates consTot before its value is used, so the stored reading
		// already includes this fill's litres.
		stephCarCons.addMeasure(new Measure(stephCarCons, date, consTot += liters));
		VehicleMeasure vm = new VehicleMeasure(stephCarAvg, date, liters, kilometers);
		vm.setFullRefueling(fullRefueling);
		stephCarAvg.addMeasure(vm);
	}
	
	
	/**
	 * Appends the measures of each source meter in argument order, passing each Measure instance
	 * itself to toMeter.addMeasure.
	 */
	private void addMeasures(Meter toMeter, Meter... fromMeter) {
		for (Meter meter : fromMeter) {
			for (Measure measure : meter.getMeasures())
				toMeter.addMeasure(measure);
		}
	}
	
	
	/*
	 * 
	 * METER LOADER
	 * 
	 */

	@Override
	public Meter loadMeter(int meterId) {
		// A year of -1 selects every year.
		return loadMeter(meterId, -1);
	}

	
	@Override
	public Meter loadMeter(int meterId, int year) {
		Meter meter = null;
		EMeterType meterType = EMeterType.fromInt(meterId);
		try {
			// The 2008 meter only supplies the id, type and unit. For an unknown id, or a type
			// with no 2008 entry, a NullPointerException is caught and null is returned.
			Meter refMeter = meters.get(2008).get(meterType);
			meter = new Meter(refMeter.getId(), refMeter.getMeterType(), refMeter.getUnit());
			if (year != -1){
				// A year that was never initialised throws here after meter has been created, so
				// the caller receives an empty meter rather than null.
				addMeasures(meter, meters.get(year).get(meterType));
				Map<EMeterType, Meter> nextYearMap = meters.get(year+1);
				if (nextYearMap!=null){
					Meter nextYearMeter = nextYearMap.get(meterType);
					// Adds the first measure, in iteration order, of the following year so the
					// series runs on into the next year; for 2008 this is the 2009-01-01 reading.
					// The year 2010 has no following map, so nothing is added for it.
					meter.addMeasure(nextYearMeter.getMeasures().iterator().next());
				}
			}
			else
				addMeasures(meter, refMeter, meters.get(2009).get(meterType), meters.get(2010).get(meterType));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meter;
	}
	
	
	/*
	 * 
	 * HOUSE LOADER
	 * 
	 */
	
	@Override
	public House getHouse(int id) {
		// Built once on the first call and returned on every later call; the id argument is
		// ignored.
		if (house == null){
			house = new House(0, "Demo car");
			Integer year = new Integer(2008);
			Map<EMeterType, Meter> meters2008 = meters.get(new Integer(year));
			Meter stephCarCons2008 = meters2008.get(EMeterType.VEH_CONSUMPTION);
			Meter stephCarMileage2008 = meters2008.get(EMeterType.VEH_MILEAGE);
			VehicleMeter stephCarAvg2008 = vehAVGMeters.get(year);
			year = new Integer(2009);
			Map<EMeterType, Meter> meters2009 = meters.get(new Integer(year));
			Meter stephCarCons2009 = meters2009.get(EMeterType.VEH_CONSUMPTION);
			Meter stephCarMileage2009 = meters2009.get(EMeterType.VEH_MILEAGE);
			VehicleMeter stephCarAvg2009 = vehAVGMeters.get(year);
			year = new Integer(2010);
			Map<EMeterType, Meter> meters2010 = meters.get(new Integer(year));
			Meter stephCarCons2010 = meters2010.get(EMeterType.VEH_CONSUMPTION);
			Meter stephCarMileage2010 = meters2010.get(EMeterType.VEH_MILEAGE);
			VehicleMeter stephCarAvg2010 = vehAVGMeters.get(year);

			//transfert measure in Same meter
			Meter stephCarCons = new Meter(stephCarCons2008.getId(), stephCarCons2008.getMeterType(), stephCarCons2008.getUnit());
			// One consumption meter spanning all three years, using the cumulative readings.
			addMeasures(stephCarCons, stephCarCons2008, stephCarCons2009, stephCarCons2010);
			house.addMeter(stephCarCons);
			Meter stephCarMileage = new Meter(stephCarMileage2008.getId(), stephCarMileage2008.getMeterType(), stephCarMileage2008.getUnit());
			addMeasures(stephCarMileage, stephCarMileage2008, stephCarMileage2009, stephCarMileage2010);
			house.addMeter(stephCarMileage);
			VehicleMeter stephCarAvg = new VehicleMeter(stephCarAvg2008.getId(), stephCarAvg2008.getMeterType(), stephCarAvg2008.getUnit());
			// This local shadows the avgStr field and uses a different bundle key.
			String avgStr;
			try {
				avgStr = lRB.getString("average.cons");
			} catch (Exception e) {
				avgStr = "Average consumption";
			}
			stephCarAvg.setDisplay(avgStr);
			// The merged meter takes its bounds from the 2008 meter; all three years set the same
			// values.
			stephCarAvg.setMinAverageConsumption(stephCarAvg2008.getMinAverageConsumption());
			stephCarAvg.setMaxAverageConsumption(stephCarAvg2008.getMaxAverageConsumption());
			addMeasures(stephCarAvg, stephCarAvg2008, stephCarAvg2009, stephCarAvg2010);
			house.addMeter(stephCarAvg);
			// The per-year average meters all share the DEFAULT id with the merged meter, so they
			// are given the distinct ids 123 to 125. This changes the objects stored in
			// vehAVGMeters themselves.
			stephCarAvg2008.setId(123);
			house.addMeter(stephCarAvg2008);
			stephCarAvg2009.setId(124);
			house.addMeter(stephCarAvg2009);
			stephCarAvg2010.setId(125);
			house.addMeter(stephCarAvg2010);
		}
		return house;
	}

	
	@Override
	public House getDefaultHouse() {
		// The house id is not used by getHouse.
		return getHouse(0);
	}
	
	
	/*
	 * 
	 * TOOLS
	 * 
	 */
	private static void debug(VehicleMeter meter) {
		//DEBUG
		ConsoleHelper.writeTitle("DevVehicleMeter.main() %s %3.2f L/100Km", meter.getDisplay(), meter.getAverageConsumption());
		for (Measure measure : meter.getMeasures())
			System.out.println(measure.debug());
		System.out.println("\nAverage consumptions for [" + meter.getDisplay() + "] :\n");
		for (Measure measure : meter.getAverageConsumptions())
			System.out.println(measure.debug());
	}

	
	/*
	 * 
	 * save
	 * 
	 */

	// In the Dev persistence, we don't support add.
	@Override
	public int saveMeter(Meter meter) throws NotSupportedException {
		// Always throws, so callers must handle NotSupportedException when using this
		// implementation.
		throw new NotSupportedException("Not supported for Dev persistence");
	}


	@Override
	public int saveMeasure(Measure measure) throws NotSupportedException {
		throw new NotSupportedException("Not supported for Dev persistence");
	}
}
