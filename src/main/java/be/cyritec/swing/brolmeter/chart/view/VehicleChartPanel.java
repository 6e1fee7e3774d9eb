/*
 * Plots a vehicle's averaged consumptions over time against a flat line at its overall average,
 * over background bands that mark acceptable and out-of-range values. initChartPanel builds both
 * day-based series from getAverageConsumptions and keeps the overall average in avg. createChart
 * renders the series with a difference renderer and adds range bands computed from avg and the
 * meter's minimum and maximum average consumption. The chart is built once per instance, and
 * setLanguage rebuilds it from the reloaded bundle.
 */
package be.cyritec.swing.brolmeter.chart.view;

import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.VehicleMeter;
import be.cyritec.model.drawing.color.EColors;
import be.cyritec.swing.chart.BrolChartPanel;
import be.cyritec.swing.chart.BrolXYChartButtonsPanel;

import java.awt.Color;
import java.awt.Paint;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * Diagramme de temps des consommations d'un véhicule
 *
 */
@SuppressWarnings("serial")
public class VehicleChartPanel extends BrolXYChartButtonsPanel {

	private ResourceBundle languageRB;

	private TimeSeriesCollection dataset;
	private JFreeChart chart;
	private DateAxis domainAxis;
	private VehicleMeter refMeter;
	/**
	 * Read once during initialisation and reused by every createChart call to place the bands.
	 */
	private float avg;
	private static final String BUNDLE = "be.cyritec.language.brolmeter.main";

	/**
	 * Leaves refMeter null and builds no chart, and there is no other way to initialise it.
	 */
	public VehicleChartPanel() {
	}

	/**
	 * Constructeur de la classe
	 */
	public VehicleChartPanel(VehicleMeter meter) {
		refMeter = meter;
		this.initChartPanel();
	}
	
	/**
	 * Initialisation du panel graphique
	 */
	private void initChartPanel() {
		if (this.brolChartPanel==null) {
			languageRB = ResourceBundle.getBundle(BUNDLE);
			dataset = new TimeSeriesCollection();
			// Gets one point per measure day, each with the value avg, so it draws a flat line
			// across the measured dates. With addOrUpdate, a later measure on the same day
			// overwrites the earlier one.
			TimeSeries avgSeries = new TimeSeries(languageRB.getString("avg.cons"), Day.class);
			VehicleMeter meter = refMeter;
			TimeSeries series = new TimeSeries(meter.getDisplay(), Day.class);
			avg = meter.getAverageConsumption();
			for (Measure measure : meter.getAverageConsumptions()) {
				Day measureDay = new Day(measure.getDate());
				series.addOrUpdate(measureDay, measure.getValue());
				avgSeries.addOrUpdate(measureDay, avg);
			} 
			// The average series becomes series 0 (black) and the measures become series 1. The
			// shading is green where the average is above the measure and red where it is below.
			dataset.addSeries(avgSeries);
			dataset.addSeries(series);
			createChart();
			brolChartPanel = new BrolChartPanel(chart);
		}
		this.setBrolChartPanel(this.brolChartPanel);
	}

	/**
	 * Création du graphique
	 */
	private void createChart() {
		chart	= ChartFactory.createTimeSeriesChart(refMeter.getDisplay(), languageRB.getString("date.title"), refMeter.getUnit(), dataset, true, true, false);
		float rendererAlpha = 0.2f;
		// The false disables point shapes.
		XYDifferenceRenderer renderer = new XYDifferenceRenderer( EColors.GREEN.alpha(rendererAlpha) , EColors.RED.alpha(rendererAlpha) , false );
		renderer.setSeriesPaint( 0, Color.BLACK);
		renderer.setSeriesPaint( 1, EColors.BLUEVIOLET.color() );
		XYPlot plot = chart.getXYPlot();
		plot.setRenderer(renderer);
		domainAxis 					= new DateAxis(languageRB.getString("date.title"));
		domainAxis.setLowerMargin(0.05);
		domainAxis.setUpperMargin(0.05);
		plot.setDomainAxis(domainAxis);
		// Uses the default locale's short date format, with vertical tick labels so that dates
		// fit.
		domainAxis.setDateFormatOverride(DateFormat.getDateInstance(DateFormat.SHORT));
		domainAxis.setVerticalTickLabels(true);
		plot.setDomainGridlinePaint( Color.BLACK );
		plot.setRangeGridlinePaint(  Color.BLACK );
		plot.setBackgroundPaint(     Color.WHITE );
		// A non-positive maximum falls back to 40, and a negative minimum is clamped to 0.
		float maxAverageConsumption = refMeter.getMaxAverageConsumption();
		if (maxAverageConsumption <= 0) {
			maxAverageConsumption = 40;
		}
		float minAverageConsumption = refMeter.getMinAverageConsumption();
		if (minAverageConsumption < 0) {
			minAverageConsumption = 0;
		}
		// The "OK" band is avg plus or minus 0.5, so avg 6.2 gives 5.7 to 6.7. Its bounds are
		// adjusted below, after it has been added to the plot.
		IntervalMarker avgMarker = new IntervalMarker(avg-0.5,avg+0.5);
		avgMarker.setLabel("OK");
		addMarker(plot, avgMarker, EColors.BLUE.alpha(0.05f));
		// For example, with avg 0.3 and min 0.5, the band becomes 0.5 to 0.8.
		if (avgMarker.getStartValue() < minAverageConsumption) {
			avgMarker.setStartValue(minAverageConsumption);
		}
		// With avg 6.2 and max 9, an orange band covers 6.7 to 9. With avg 39.8 and the fallback
		// max 40, the end 40.3 is not below 40, so the "OK" band is cut to end at 40.
		if (avgMarker.getEndValue() < maxAverageConsumption) {
			IntervalMarker upMarker = new IntervalMarker(avgMarker.getEndValue(),
					maxAverageConsumption);
			upMarker.setLabel("+/-OK");
			addMarker(plot, upMarker, EColors.ORANGE.alpha(0.05f));
		} else {
			avgMarker.setEndValue(maxAverageConsumption);
		}
		// The red bands run from max up to 10000 and from -10000 up to min, so values beyond plus
		// or minus 10000 are not shaded.
		IntervalMarker upOverMarker = new IntervalMarker(maxAverageConsumption, 10000);
		upOverMarker.setLabel(">MAX : erreur");
		addMarker(plot, upOverMarker, EColors.RED.alpha(0.2f));
		IntervalMarker downOverMarker = new IntervalMarker(-10000, minAverageConsumption);
		downOverMarker.setLabel("<MIN : erreur");
		addMarker(plot, downOverMarker, EColors.RED.alpha(0.2f));
		chart.setBackgroundPaint(UIManager.getColor("Panel.background"));
	}
	
	/**
	 * Labels sit at the left edge, and the background layer keeps bands behind the series.
	 */
	private void addMarker(XYPlot plot, IntervalMarker marker, Paint paint) {
		marker.setLabelAnchor( RectangleAnchor.LEFT );
		marker.setLabelTextAnchor( TextAnchor.CENTER_LEFT );
		marker.setPaint(paint);
		plot.addRangeMarker(marker, Layer.BACKGROUND);
	}
	
	/**
	 * Rebuilds the chart, with its axis titles and the average series' legend entry, from the
	 * reloaded bundle. Exceptions are printed, not propagated.
	 */
	@Override
	protected void setLanguage() {
		super.setLanguage();
		try {
			languageRB = ResourceBundle.getBundle(BUNDLE);
			if( chart!=null ) {
				createChart();
				brolChartPanel.setChart(chart);
			}
		} catch( Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
