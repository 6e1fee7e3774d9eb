/*
 * Compares one meter over two years by drawing two time series on a single date axis and shading
 * the gap between them. The no-arg constructor gets the meter DAO and derives a bold font for
 * season labels. initChartPanel loads the meter once per year and turns both loads into series
 * with MeterUtils.getDifferenceSeries, passing referenceYear to each. createChart draws the series
 * with a difference renderer over summer and winter background bands. The chart is built once per
 * instance; setLanguage rebuilds its titles and labels from the reloaded bundle.
 */
package be.cyritec.swing.brolmeter.chart.view;

import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.chart.MeterUtils;
import be.cyritec.model.drawing.color.EColors;
import be.cyritec.swing.chart.BrolChartPanel;
import be.cyritec.swing.chart.BrolXYChartButtonsPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * Vue représentant graphiquement la différence de mensualités
 * d'un compteur (sous forme de TimeSeries)
 *
 */
@SuppressWarnings("serial")
public class DifferenceMeterPanel extends BrolXYChartButtonsPanel{

	private IMeter iMeter;
	private Font seasonFont;
	private ResourceBundle languageRB;
	private TimeSeriesCollection dataset;
	private JFreeChart chart;
	private DateAxis domainAxis;
	/**
	 * These two fields drive the chart title, both DAO loads and every season marker date.
	 */
	private int referenceYear=2008, compareYear=2009;
	private Meter refMeter;
	private static final String BUNDLE = "be.cyritec.language.brolmeter.main";

	
	public DifferenceMeterPanel() {
		iMeter = DAOFactory.getDAOMeter();
		Font panelFont = getFont();
		// Uses the panel font's name, bold and 2 points larger. For example, a 12-point plain font
		// gives a 14-point bold season label.
		seasonFont = new Font( panelFont.getName(), Font.BOLD, panelFont.getSize()+2 );
	}
	
	public DifferenceMeterPanel(Meter meter) {
		// Only the id is passed on, so the chart data is always reloaded through the DAO rather
		// than taken from this object.
		this( meter.getId() );
	}
	
	public DifferenceMeterPanel(int meterId) {
		this();
		this.initChartPanel(meterId);
	}
	
	/**
	 * Because of the guard in initChartPanel, this only has an effect while no chart exists yet,
	 * such as after the no-arg constructor.
	 */
	public void displayMeter(Meter meter) {
		this.initChartPanel(meter.getId());
	}

	/**
	 * Initialisation du panel graphique
	 * @param meterId numéro interne du compteur 
	 */
	private void initChartPanel(int meterId) {
		if(brolChartPanel==null) {	
			languageRB  = ResourceBundle.getBundle(BUNDLE);
			// The reference-year load also supplies the display name and unit used in the title
			// and range axis.
			refMeter = iMeter.loadMeter(meterId,referenceYear);
			dataset = new TimeSeriesCollection();
			dataset.addSeries(MeterUtils.getDifferenceSeries(refMeter,referenceYear));
			// The compare-year series is added second, so it is series 1 for the renderer colours.
			dataset.addSeries(MeterUtils.getDifferenceSeries(iMeter.loadMeter(meterId,compareYear),referenceYear));
			createChart();
			brolChartPanel = new BrolChartPanel(chart);
		}
		this.setBrolChartPanel(this.brolChartPanel);
	}

	/**
	 * Création du graphique
	 */
	private void createChart() {
		// The title pattern receives referenceYear, compareYear and the meter name in that order.
		// The legend is on because there are two series.
		chart	= ChartFactory.createTimeSeriesChart(String.format(languageRB.getString("panel.meters.diff.title"),referenceYear , compareYear,refMeter.getDisplay()), languageRB.getString("month.title"), refMeter.getUnit(), dataset, true, true, false);
		// Green fills where series 0 (reference year) lies above series 1 and red where it lies
		// below, both at 30% alpha. The final true shows point shapes.
		XYDifferenceRenderer renderer = new XYDifferenceRenderer( EColors.GREEN.alpha(0.3f) , EColors.RED.alpha(0.3f) , true );
		renderer.setSeriesPaint( 0, EColors.DEEPSKYBLUE.color() );
		renderer.setSeriesPaint( 1, EColors.BLUEVIOLET.color() );
		XYPlot plot = chart.getXYPlot();
		plot.setRenderer(renderer);
		// Replaces the factory's axis with one that has 5% margins on each side. The ticks show
		// full month names in the default locale, such as "January".
		domainAxis 					= new DateAxis( languageRB.getString("month.title") );
		domainAxis.setLowerMargin(0.05);
		domainAxis.setUpperMargin(0.05);
		plot.setDomainAxis(domainAxis);
		domainAxis.setDateFormatOverride( new SimpleDateFormat( "MMMM" ) );
		plot.setDomainGridlinePaint( Color.BLACK );
		plot.setRangeGridlinePaint(  Color.BLACK );
		plot.setBackgroundPaint(     Color.WHITE );
		// Summer runs from 21 June to 21 September of the reference year. Day takes its arguments
		// as (day, month, year).
		plot.addDomainMarker(	getSummerMarker( referenceYear ) , Layer.BACKGROUND );
		// Two winter bands cover both ends of the year: 21 December of the previous year to 21
		// March, and 21 December to 21 March of the next year.
		plot.addDomainMarker(	getWinterMarker( new Day(21 , 12 , referenceYear-1 ) , new Day(21 , 3 , referenceYear ) ) , Layer.BACKGROUND );
		plot.addDomainMarker(	getWinterMarker( new Day(21 , 12 , referenceYear ) , new Day(21 , 3 , referenceYear + 1 ) ) , Layer.BACKGROUND );
		chart.setBackgroundPaint(UIManager.getColor("Panel.background"));
	}

	/**
	 * Marker pour l'hiver
	 */
	private Marker getWinterMarker( Day startDay , Day endDay ) {
		// The band ends at the first millisecond of endDay, so the end day itself is not shaded.
		// The fill is blue at 10% alpha, with full marker alpha.
		Marker winterMarker = new IntervalMarker( 	startDay.getFirstMillisecond() ,
				endDay.getFirstMillisecond() ,
				EColors.BLUE.alpha(0.1f) ,
				new BasicStroke(2.0f), null, null, 1.0f );
		winterMarker.setLabel( languageRB.getString("panel.meters.diff.winter") );
		winterMarker.setLabelAnchor( RectangleAnchor.TOP );
		winterMarker.setLabelFont(seasonFont);
		winterMarker.setLabelTextAnchor( TextAnchor.TOP_CENTER );
		return winterMarker;
	}
	
	/**
	 * Marker pour l'été
	 */
	 private Marker getSummerMarker( int year ) {
		// Built the same way as the winter band, but with an orange fill at 30% alpha.
		Marker summerMarker = new IntervalMarker( 	(new Day(21 , 6 , year)).getFirstMillisecond() ,
				(new Day(21 , 9 , year)).getFirstMillisecond() ,
				EColors.ORANGE.alpha(0.3f) ,
				new BasicStroke(2.0f), null, null, 1.0f );
		summerMarker.setLabel( languageRB.getString("panel.meters.diff.summer") );
		summerMarker.setLabelAnchor( RectangleAnchor.TOP );
		summerMarker.setLabelFont(seasonFont);
		summerMarker.setLabelTextAnchor( TextAnchor.TOP_CENTER );
		return summerMarker;
	}
	 
	/**
	 * Rebuilds the chart, with its title and season labels, from the reloaded bundle. Exceptions
	 * are printed, not propagated.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
