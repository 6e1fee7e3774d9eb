/*
 * Turns a course's quotations into a JFreeChart daily time series named after the course, with
 * every score rescaled to a score out of 10.
 */
package be.cyritec.swing.edu.chart;

import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.edu.score.Quotation;

import java.util.List;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;

public class ChartUtils {
	private ChartUtils() {}

	public static TimeSeries getTimeSeries(CourseScoreList courseScoreList) {
		TimeSeries series = new TimeSeries(courseScoreList.getCourse().getDisplay(), Day.class);
		List<Quotation> quotations  = courseScoreList.getQuotations();
		for (Quotation quotation : quotations) {
			double value = quotation.getValue();
			// Absent and empty markers are skipped. A score of 15 on a maximum of 20 becomes
			// 15*10/20 = 7.5, and addOrUpdate keeps only the last value for quotations on the same
			// day.
			if (value != Config.QUOTATION_ABSENT && value != Config.QUOTATION_EMPTY) {
				if (quotation.getExamination().getMaximum() != 10) {
					value = value * 10/quotation.getExamination().getMaximum();
				}
				series.addOrUpdate(new Day(quotation.getExamination().getDate()), value);
			}
		}
		return series;
	}
}
