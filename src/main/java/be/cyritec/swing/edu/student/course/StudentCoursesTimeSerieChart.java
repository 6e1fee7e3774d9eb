/*
 * Draws one student's results for one course as a JFreeChart time series inside the inherited
 * chart-and-buttons panel. The constructor stores the student and course and then builds the
 * chart; setLanguage later replaces the built-in axis labels and title with localized text once a
 * chart exists.
 */
package be.cyritec.swing.edu.student.course;

import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.swing.chart.BrolChartPanel;
import be.cyritec.swing.chart.BrolXYChartButtonsPanel;
import be.cyritec.swing.edu.chart.ChartUtils;

import java.text.DateFormat;
import java.util.ResourceBundle;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeriesCollection;

public class StudentCoursesTimeSerieChart extends BrolXYChartButtonsPanel {

    private Student student;
    private Course course;

    /**
     * Creates a time chart of the student's quotations for the given course
     */
    public StudentCoursesTimeSerieChart(Student student, Course course) {
        // Student and course must be set before initChartPanel, which reads both to build the
        // dataset and title.
        this.student = student;
        this.course = course;
        initChartPanel();
    }

    private void initChartPanel() {
        // Builds only when no chart panel is held yet; otherwise the existing panel is handed to
        // setBrolChartPanel again.
        if (brolChartPanel == null) {
            //create dataset
            TimeSeriesCollection dataset = new TimeSeriesCollection();
            // A single series, made from the student's score list for this course.
            dataset.addSeries(ChartUtils.getTimeSeries(student.getScoreLists().get(course)));

            //create chart
            JFreeChart chart = ChartFactory.createTimeSeriesChart(
                    course.getSubject().getDisplay(),//title
                    "Date",
                    "Moyenne du test /10",
                    dataset, //dataset
                    true, //legend
                    true, //tooltips
                    false //urls
            );
            XYPlot plot = (XYPlot) chart.getPlot();
            DateAxis xAxis = (DateAxis) plot.getDomainAxis();
            xAxis.setVerticalTickLabels(true);
            xAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);

            brolChartPanel = new BrolChartPanel(chart);
        }
        setBrolChartPanel(brolChartPanel);
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        // The null check makes this do nothing when called before initChartPanel has built the
        // chart.
        if (brolChartPanel != null) {
            try {
                ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.tableModel");
                JFreeChart chart = brolChartPanel.getChart();
                DateAxis axis = (DateAxis) chart.getXYPlot().getDomainAxis();
                // The short date format follows the JVM default locale.
                axis.setDateFormatOverride(DateFormat.getDateInstance(DateFormat.SHORT));
                axis.setLabel(languageResourceBundle.getString("quotation.date"));
                chart.getXYPlot().getRangeAxis().setLabel(languageResourceBundle.getString("quotation.avg"));
                // The title joins a localized prefix, the student's display text, a localized
                // joining word and the course's display text, separated by spaces.
                chart.setTitle(languageResourceBundle.getString("student.chart.avg") + " " + student.getDisplay() + " "
                        + languageResourceBundle.getString("forcourse")
                        + " " + course.getDisplay());
            } catch (Exception e) {
                // A missing bundle or key stops here, keeping the labels already changed and
                // leaving the rest as before.
                e.printStackTrace();
            }
        }
    }
}
