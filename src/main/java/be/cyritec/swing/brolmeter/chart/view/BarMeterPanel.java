/*
 * Builds a vertical bar chart of one meter's values grouped by month and installs it in the
 * inherited button panel. initChartPanel picks a bar colour from the meter type and fills a
 * one-series category dataset. Vehicle meters use their averaged consumptions, and other meters go
 * through MeterUtils with the month formatter. createChart then builds the JFreeChart, which is
 * wrapped in a BrolChartPanel. The null check on brolChartPanel means the chart is built once per
 * instance, and setLanguage rebuilds it around the same dataset and colour.
 */
package be.cyritec.swing.brolmeter.chart.view;

import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.VehicleMeter;
import be.cyritec.model.brolmeter.chart.MeterUtils;
import be.cyritec.model.drawing.color.EColors;
import be.cyritec.swing.chart.BrolChartPanel;
import be.cyritec.swing.chart.BrolXYChartButtonsPanel;

import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Vue contenant un diagramme à barre représentant les mensualistés d'un compteur
 *
 */
@SuppressWarnings("serial")
public class BarMeterPanel extends BrolXYChartButtonsPanel {

	private ResourceBundle languageRB;
	/**
	 * Category keys are month/year strings. For example, a measure dated 15 March 2009 becomes
	 * "03/2009", so vehicle measures in the same month share one key and the later value replaces
	 * the earlier one.
	 */
	private DateFormat df = new SimpleDateFormat("MM/yyyy");
	private JFreeChart chart;
	private Color barColor;
	private Meter meter;
	private DefaultCategoryDataset dataset;
	private static final String BUNDLE = "be.cyritec.language.brolmeter.main";


		/**
		 * Builds nothing: initChartPanel must be called before the panel shows a chart.
		 */
		public BarMeterPanel() {
	}

	/**
	 * Constructeur de la classe
	 *
	 * @param _meter compteur
	 */
	public BarMeterPanel(Meter _meter) {
		this();
		initChartPanel(_meter);
	}

	/**
	 * Initialisation du panel graphique
	 *
	 * @param _meter  compteur
	 */
	public void initChartPanel(Meter _meter) {
		// Only the first call builds the chart. A later call, even with another meter, ignores its
		// argument and just reattaches the existing panel.
		if(brolChartPanel==null) {
			meter = _meter;
			languageRB  = ResourceBundle.getBundle(BUNDLE);
			switch(meter.getMeterType()) {
			case ELEC_DAY:
				barColor = EColors.BLUEVIOLET.color();
				break;
			case ELEC_NIGHT:
				barColor = EColors.DARKCYAN.color();
				break;
			case GAS:
				barColor = EColors.BURLYWOOD.color();
				break;
			case WATER:
				barColor = EColors.CORNFLOWERBLUE.color();
				break;
			// Any other meter type falls back to a darkened orange.
			default:
				barColor = EColors.DARKORANGE.color().darker();
				break;
			}
			dataset  = new DefaultCategoryDataset();
			// All values go into a single row keyed by the meter's display name.
			if( meter instanceof VehicleMeter ) {
				for (Measure measure : ((VehicleMeter) meter).getAverageConsumptions()) {
					dataset.addValue( measure.getValue() , meter.getDisplay() , df.format(measure.getDate()));
				}
			} else {
				MeterUtils.populateDataset(dataset, meter.getMeasures(), meter.getDisplay(), df);
			}
			createChart();
			brolChartPanel = new BrolChartPanel(chart);
		}
		this.setBrolChartPanel(brolChartPanel);
	}

	/**
	 * Création du graphique
	 */
	private void createChart() {
		// The legend is off because there is only one series, while tooltips stay on.
		chart = ChartFactory.createBarChart(meter.getDisplay(), languageRB.getString("month.title"), meter.getUnit(), dataset, PlotOrientation.VERTICAL, false, true, false);
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		Color background = UIManager.getColor("Panel.background");
		Color foreground = UIManager.getColor("Panel.foreground");
		plot.setDomainGridlinePaint(foreground);
		plot.setRangeGridlinePaint(foreground);
		plot.setBackgroundPaint(background);
		// Month/year labels are tilted 45 degrees so that neighbouring keys do not overlap.
		plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);
		// Series 0 is the only row in the dataset, so this colour applies to every bar.
		renderer.setSeriesPaint(0, barColor);
		chart.setBackgroundPaint(background);
	}

	/**
	 * Reloads the bundle and rebuilds the chart so its titles follow the current language. Before
	 * initChartPanel has run, chart is null and only the bundle is reloaded; exceptions are
	 * printed rather than propagated.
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
