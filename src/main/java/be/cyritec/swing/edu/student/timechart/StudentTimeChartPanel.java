/*
 * Draws one line per course of a student's scores over time in a JFreeChart panel inside the
 * inherited chart-with-buttons panel. setStudent stores the student and calls initChartPanel,
 * which builds the chart from student.getScoreLists() only if no chart panel exists yet and then
 * attaches it. setLanguage relabels an existing chart from a resource bundle, replacing the French
 * texts set when it was built.
 */
package be.cyritec.swing.edu.student.timechart;

import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.swing.chart.BrolChartPanel;
import be.cyritec.swing.chart.BrolXYChartButtonsPanel;
import be.cyritec.swing.edu.chart.ChartUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.DateFormat;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * Display all evaluations' quotations of a {@link Student} (if {@link TimeSeries}).
 */
@SuppressWarnings("serial")
public class StudentTimeChartPanel
		extends BrolXYChartButtonsPanel
{
	private Student	student;

	/**
	 * Empty default {@link Constructor}
	 */
	public StudentTimeChartPanel()
	{
		// With a null student, initChartPanel returns at once, so no chart exists until setStudent
		// is called with a student.
		this(null);
	}

	public StudentTimeChartPanel(Student _student)
	{
		super();
		this.setStudent(_student);
	}

	/**
	 * Initialize a new {@link BrolChartPanel}.
	 */
	private void initChartPanel()
	{
		// The chart is built only on the first call with a student. Later calls keep it, even after a new student
		// is set, and only attach it again.
		if(student == null)
			return;
		// brolChartPanel is an inherited field; its being non-null is what keeps a chart from
		// being rebuilt.
		if(this.brolChartPanel == null)
		{
			TimeSeriesCollection dataset = new TimeSeriesCollection();
			// Each course key becomes one series, added in keySet iteration order, so series index
			// i is the i-th course met.
			Set<Course> courses = student.getScoreLists().keySet();
			for(Course course : courses)
				dataset.addSeries(ChartUtils.getTimeSeries(student.getScoreLists().get(course)));

			// The flags turn on the legend and tooltips and leave URL generation off.
			JFreeChart chart = ChartFactory.createTimeSeriesChart(
					"Evaluations de " + student.getDisplay(),
					"Date",
					"Moyenne du test /10", dataset, true, true, false);
			
			chart.setBackgroundPaint(UIManager.getColor("Panel.background"));

			XYPlot plot = (XYPlot)chart.getPlot();
			DateAxis xAxis = (DateAxis)plot.getDomainAxis();
			xAxis.setVerticalTickLabels(true);
			xAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
			// The y axis is fixed to 0 to 10 to match averages out of ten, instead of scaling to
			// the data.
			plot.getRangeAxis(0).setRange(0, 10);
			plot.setDomainGridlinePaint(Color.DARK_GRAY);
			plot.setRangeGridlinePaint(Color.DARK_GRAY);
			plot.setBackgroundPaint(UIManager.getColor("Panel.background"));
			plot.setAxisOffset(new RectangleInsets(5,5,5,5));
			plot.setDomainCrosshairVisible(true);
			plot.setRangeCrosshairVisible(true);
			plot.setOutlineVisible(false);
			XYItemRenderer renderer = plot.getRenderer();
			// Series indices follow the order they were added, so three courses give series 0, 1
			// and 2, each drawn with a 2-pixel stroke.
			for(int i = 0; i < courses.size(); i++)
				renderer.setSeriesStroke(i,new BasicStroke(2.0f));

			brolChartPanel = new BrolChartPanel(chart);
		}
		// Attaching runs even when the chart already existed, so a later setStudent attaches the
		// same panel again.
		setBrolChartPanel(brolChartPanel);
	}

	public Student getStudent()
	{
		return student;
	}

	public void setStudent(Student _student)
	{
		this.student = _student;
		initChartPanel();
	}
	
	@Override
	protected void setLanguage()
	{
		super.setLanguage();
		// A chart built after this method has run keeps the French labels from initChartPanel
		// until setLanguage is called again.
		if(brolChartPanel!=null)
		{
			try
			{
				ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.tableModel");
				JFreeChart chart = brolChartPanel.getChart();
				DateAxis axis = ((DateAxis)chart.getXYPlot().getDomainAxis());
				  // Dates on the x axis use the short date format of the default locale.
				  axis.setDateFormatOverride(DateFormat.getDateInstance(DateFormat.SHORT));
				axis.setLabel(languageResourceBundle.getString("quotation.date"));
				chart.getXYPlot().getRangeAxis().setLabel(languageResourceBundle.getString("quotation.avg"));
				
				// The title is the localized prefix, one space, then the student's display name.
				chart.setTitle(languageResourceBundle.getString("student.chart.avg")+" "+student.getDisplay());
				
			}
			catch(Exception e)
			{
				// Any failure, such as a missing bundle key, is only printed, and labels already
				// changed stay changed.
				e.printStackTrace();
			}
		}
	}
}
