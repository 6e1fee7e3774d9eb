/*
 * Builds a gas meter with four readings and a car meter with five refuels. It checks the numbers
 * that the consumption table model, the bar chart panel, the monthly series of MeterUtils and the
 * vehicle chart panel derive from them. The vehicle tests read the background range markers of the
 * plot through bands and band to check the limit bands around the average.
 */
package be.cyritec.swing.brolmeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.cyritec.model.brolmeter.EMeterType;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.VehicleMeasure;
import be.cyritec.model.brolmeter.VehicleMeter;
import be.cyritec.model.brolmeter.chart.MeterUtils;
import be.cyritec.swing.brolmeter.avg.MeterAVGTableModel;
import be.cyritec.swing.brolmeter.chart.view.BarMeterPanel;
import be.cyritec.swing.brolmeter.chart.view.VehicleChartPanel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.Test;

/**
 * Consumption rules of the meter table and charts, through the models the panels build.
 */
class BrolMeterRulesTest {

	/**
	 * Parses in the default time zone, so each date is midnight local time, the same instant the
	 * Day and Month keys below are built from.
	 */
	private static Date date(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(text);
	}

	/** readings 100 (1 Jan), 130 (1 Feb), 140 (15 Feb), 175 (1 Mar) */
	private static Meter gasMeter() throws ParseException {
		Meter meter = new Meter(3, EMeterType.GAS, "m\u00b3");
		// The readings are added out of date order, while the table rows come out sorted by date,
		// so either the meter or the model does the sorting.
		meter.addMeasure(date("2009-02-15"), 140, "new valve");
		meter.addMeasure(date("2009-01-01"), 100);
		meter.addMeasure(date("2009-03-01"), 175);
		meter.addMeasure(date("2009-02-01"), 130);
		return meter;
	}

	@Test
	void consumptionTableListsEachIndexWithItsDifferenceToThePreviousOne() throws ParseException {
		MeterAVGTableModel model = new MeterAVGTableModel();
		model.setMeter(gasMeter());

		// There is one row per reading. Column 2 is the difference to the previous reading: 0 for
		// the first row, then 130 - 100 = 30, 140 - 130 = 10 and 175 - 140 = 35. Column 3 is the
		// comment, null when none was given.
		assertEquals(4, model.getRowCount());
		assertEquals(date("2009-01-01"), model.getValueAt(0, 0));
		assertEquals(0.0, model.getValueAt(0, 2));
		assertEquals(30.0, model.getValueAt(1, 2));
		assertEquals(140.0, model.getValueAt(2, 1));
		assertEquals(10.0, model.getValueAt(2, 2));
		assertEquals("new valve", model.getValueAt(2, 3));
		assertEquals(35.0, model.getValueAt(3, 2));
		assertNull(model.getValueAt(3, 3));
		// The difference column is derived and cannot be edited.
		assertEquals(false, model.isCellEditable(1, 2));
	}

	@Test
	void barChartFilesEachDifferenceUnderTheEarlierReadingsMonthAndSumsAMonth() throws ParseException {
		CategoryDataset dataset = new BarMeterPanel(gasMeter()).getChart().getCategoryPlot().getDataset();

		// 30 from January to February; 10 + 35 from the two February readings to March
		assertEquals(2, dataset.getColumnCount());
		assertEquals(30.0, dataset.getValue(0, dataset.getColumnIndex("01/2009")).doubleValue(), 1e-9);
		assertEquals(45.0, dataset.getValue(0, dataset.getColumnIndex("02/2009")).doubleValue(), 1e-9);
	}

	@Test
	void monthlySeriesSumsTheDifferencesOfAMonth() throws ParseException {
		// These are the same monthly sums as the bar chart, keyed by Month instead of a text
		// label.
		TimeSeries series = MeterUtils.getTimeSeries(gasMeter());

		assertEquals(2, series.getItemCount());
		assertEquals(30.0, series.getValue(new Month(1, 2009)).doubleValue(), 1e-9);
		assertEquals(45.0, series.getValue(new Month(2, 2009)).doubleValue(), 1e-9);
	}

	/**
	 * Builds the refuel, sets its full flag and adds it to the meter; the returned measure is not
	 * used by the callers here.
	 */
	private static VehicleMeasure fill(VehicleMeter meter, String day, float litres, double km, boolean full) throws ParseException {
		VehicleMeasure measure = new VehicleMeasure(meter, date(day), litres, km);
		measure.setFullRefueling(full);
		meter.addMeasure(measure);
		return measure;
	}

	/**
	 * Full 1000 km; full 1500 km 40 L (8 L/100); partial 1800 km; full 2300 km 30 L (not counted:
	 * the tank before was not full); full 2700 km 20 L (5 L/100). Average: 60 L / 900 km.
	 */
	private static VehicleMeter car(float min, float max) throws ParseException {
		VehicleMeter meter = new VehicleMeter(0, EMeterType.VEH_CONSUMPTION, "L");
		// These limits set the range of the error bands and of the tolerance band.
		meter.setMinAverageConsumption(min);
		meter.setMaxAverageConsumption(max);
		fill(meter, "2009-01-05", 30, 1000, true);
		fill(meter, "2009-01-20", 40, 1500, true);
		fill(meter, "2009-02-02", 10, 1800, false);
		fill(meter, "2009-02-20", 30, 2300, true);
		fill(meter, "2009-03-10", 20, 2700, true);
		return meter;
	}

	/**
	 * Casts each background range marker to IntervalMarker, so any other kind of marker on that
	 * layer would throw a ClassCastException.
	 */
	private static List<IntervalMarker> bands(XYPlot plot) {
		List<IntervalMarker> bands = new ArrayList<IntervalMarker>();
		for (Object marker : (Collection<?>) plot.getRangeMarkers(Layer.BACKGROUND)) {
			bands.add((IntervalMarker) marker);
		}
		return bands;
	}

	/**
	 * Returns the first band with exactly this label, or null, which the tests use to assert that
	 * a band is absent.
	 */
	private static IntervalMarker band(List<IntervalMarker> bands, String label) {
		for (Marker marker : bands) {
			if (label.equals(marker.getLabel())) {
				return (IntervalMarker) marker;
			}
		}
		return null;
	}

	@Test
	void vehicleChartPlotsLitresPer100KmBetweenTwoFullRefuelsAgainstTheAverage() throws ParseException {
		VehicleMeter meter = car(4f, 9f);
		XYPlot plot = new VehicleChartPanel(meter).getChart().getXYPlot();
		TimeSeriesCollection dataset = (TimeSeriesCollection) plot.getDataset();
		// 60 L over 900 km gives 60 / 900 * 100 = 6.667 L per 100 km.
		double avg = 60.0 / 9.0;

		assertEquals(avg, meter.getAverageConsumption(), 1e-5);
		// Series 1 only has points for the two counted refuels: 40 L over 500 km gives 8, and 20 L
		// over 400 km gives 5.
		assertEquals(2, dataset.getSeries(1).getItemCount());
		assertEquals(8.0, dataset.getSeries(1).getValue(new Day(date("2009-01-20"))).doubleValue(), 1e-6);
		assertEquals(5.0, dataset.getSeries(1).getValue(new Day(date("2009-03-10"))).doubleValue(), 1e-6);
		// Series 0 carries the average, checked here at the last refuel date.
		assertEquals(avg, dataset.getSeries(0).getValue(new Day(date("2009-03-10"))).doubleValue(), 1e-5);

		List<IntervalMarker> bands = bands(plot);
		// With limits 4 and 9: OK runs from 6.17 to 7.17, +/-OK from 7.17 up to 9, >MAX starts at
		// 9 and <MIN ends at 4.
		assertEquals(4, bands.size());
		assertEquals(avg - 0.5, band(bands, "OK").getStartValue(), 1e-5);
		assertEquals(avg + 0.5, band(bands, "OK").getEndValue(), 1e-5);
		assertEquals(avg + 0.5, band(bands, "+/-OK").getStartValue(), 1e-5);
		assertEquals(9.0, band(bands, "+/-OK").getEndValue(), 1e-6);
		assertEquals(9.0, band(bands, ">MAX : erreur").getStartValue(), 1e-6);
		assertEquals(4.0, band(bands, "<MIN : erreur").getEndValue(), 1e-6);
	}

	@Test
	void averageBandIsCutAtTheLimitsAndHasNoToleranceAboveTheMaximum() throws ParseException {
		// average 6.67: the OK band would run from 6.17 to 7.17
		List<IntervalMarker> bands = bands(new VehicleChartPanel(car(6.5f, 7f)).getChart().getXYPlot());

		// With limits 6.5 and 7, OK is clipped to the range 6.5 to 7.0; its top then reaches the
		// maximum, so no +/-OK band is left and only three bands remain.
		assertEquals(3, bands.size());
		assertNull(band(bands, "+/-OK"));
		assertEquals(6.5, band(bands, "OK").getStartValue(), 1e-6);
		assertEquals(7.0, band(bands, "OK").getEndValue(), 1e-6);
	}
}
