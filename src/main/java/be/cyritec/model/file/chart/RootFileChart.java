/*
 * Draws a two-slice pie chart of used and free disk space on a transparent panel, titled with the
 * used percentage and coloured by thresholds. The slice names come from a resource bundle that the
 * constructor loads through setLanguage. Every display overload ends in display(long, long, long),
 * which builds a new chart and replaces the previous one.
 */
package be.cyritec.model.file.chart;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;
import java.util.ResourceBundle;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class RootFileChart extends ChartPanel {
	
	private String usedSpaceStr;
	
	private ResourceBundle lRB;
	
	private String totalSpaceStr, freeSpaceStr;
	
	/**
	 * Thresholds are in percent and are read by getColor.
	 */
	private int warningPercentLimit = 50;
	private int alertPercentLimit = 75;
	
	/**
	 * Graphique en secteurs de l'espace utilisé et libre d'un disque
	 * 
	 */
	public RootFileChart() {
		// The panel has no chart until a display call.
		super(null);
		setOpaque(false);
		setLanguage();
	}
	
	/**
	 * The file argument is ignored and the sizes are used as given.
	 */
	public void display(File file, long totalSpace, long usedSpace, long freeSpace) {
		display(totalSpace, usedSpace, freeSpace);
	}
	
	public void display(File file) {
		long totalSpace = file.getTotalSpace();
		// The used space is total minus free, from separate calls on the file.
		long usedSpace = file.getTotalSpace()-file.getFreeSpace();
		long freeSpace = file.getFreeSpace();
		display(totalSpace, usedSpace, freeSpace);
	}
	
	public void display(long totalSpace, long usedSpace, long freeSpace) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		// The result is truncated: 999 used of 1000 gives 99%. A total of 0 with 0 used gives NaN,
		// which casts to 0.
		int percent = (int)((((float)usedSpace)/((float)totalSpace))*100);
		// valeurs relatives à respecter dans le DataSet
		dataset
			.setValue(usedSpaceStr, usedSpace);
		dataset
			.setValue(freeSpaceStr, freeSpace);
		// création du chart
		JFreeChart chart = ChartFactory.createPieChart(
			percent+"%", 
			dataset, 
			false, 
			true, 
			false);
			// modification du Plot
		PiePlot plot = (PiePlot) chart.getPlot();
		// The localized names key both the dataset and the colours, so they must match.
		plot.setSectionPaint(usedSpaceStr, getColor(percent));
		plot.setSectionPaint(freeSpaceStr, Color.GRAY);
		
		plot.setCircular(true);
		
		// Slice labels are hidden, and the tooltip shows the name and the percentage.
		plot.setLabelGenerator(null);
		plot.setToolTipGenerator(new StandardPieToolTipGenerator("{0} {2}"));
		
		plot.setBackgroundAlpha(0f);
		plot.setLabelGap(0.0);
		
		setChart(chart);
	}
	
	/**
	 * Renvoie une couleur en fonction du critère
	 */
	private Paint getColor(int percent) {
		// With the defaults, 49 gives green, 50 to 74 give orange, and 75 or more give red.
		if(percent<warningPercentLimit) {
			return Color.GREEN;
		}
		else if(percent<alertPercentLimit) {
			return Color.ORANGE;
		}
		return Color.RED;
	}
	
	public void setLanguage() {
		lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
		totalSpaceStr = lRB.getString("computer.drive.total");
		usedSpaceStr = lRB.getString("computer.drive.used");
		freeSpaceStr = lRB.getString("computer.drive.free");
	}
	
	public String getUsedSpaceStr() {
		return usedSpaceStr;
	}
	
	public String getTotalSpaceStr() {
		return totalSpaceStr;
	}
	
	public String getFreeSpaceStr() {
		return freeSpaceStr;
	}
	
	public int getWarningPercentLimit() {
		return warningPercentLimit;
	}
	
	public void setWarningPercentLimit(int warningPercentLimit) {
		this.warningPercentLimit = warningPercentLimit;
	}
	
	public int getAlertPercentLimit() {
		return alertPercentLimit;
	}
	
	public void setAlertPercentLimit(int alertPercentLimit) {
		this.alertPercentLimit = alertPercentLimit;
	}
	
}
