/*
 * Turns cumulative meter readings into chart data by taking the difference between each reading
 * and the next, and files that difference under the date of the earlier reading. The date is
 * either formatted by a DateFormat or reduced to a JFree Month. Readings are taken in the
 * collection's iteration order, which is not sorted here, and the first reading only seeds the
 * running state. getDifferenceSeries also moves every month into one reference year so that
 * several years overlay.
 */
package be.cyritec.model.brolmeter.chart;

import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;

public final class MeterUtils {

    private MeterUtils() {
    }

    /**
     * When two pairs format to the same key, setValue keeps only the later difference, whereas the
     * category variant sums them. Readings 100, 130, 150 on dates formatting as A, B, C give A=30
     * and B=20.
     */
    public static void populateDataset(DefaultPieDataset dataset, List<Measure> measures, DateFormat df) {
        double previousValue = 0;
        double currentValue = 0;
        boolean first = true;
        String measureDate = "";
        for (Measure measure : measures) {
            currentValue = measure.getValue();
            if (first) {
                first = false;
            } else {
                dataset.setValue(measureDate, currentValue - previousValue);
            }
            measureDate = df.format(measure.getDate());
            previousValue = currentValue;
        }
    }

    public static void populateDataset(DefaultCategoryDataset dataset, Collection<Measure> measures, String label, DateFormat df) {
        double previousValue = 0;
        double currentValue = 0;
        boolean first = true;
        String measureDate = "";
        for (Measure measure : measures) {
            currentValue = measure.getValue();
            if (first) {
                first = false;
            } else {
                double calculatedValue = currentValue - previousValue;
                Number n = null;
                // getValue throws when the label or date key is not in the dataset yet; that case
                // counts as no value, so the difference starts a new cell.
                try {
                    n = dataset.getValue(label, measureDate);
                } catch (Exception e) {
                }
                // Differences sharing a formatted date accumulate: 30 and then 20 under the same
                // key end as 50.
                if (n != null && n instanceof Double) {
                    n = (Double) n + calculatedValue;
                } else {
                    n = calculatedValue;
                }
                dataset.addValue(n, label, measureDate);
            }
            measureDate = df.format(measure.getDate());
            previousValue = currentValue;
        }
    }

    /**
     * One value per month, dated by the month of the earlier reading. Differences whose earlier
     * readings fall in the same month are summed.
     */
    public static TimeSeries getTimeSeries(Meter meter) {
        TimeSeries series = new TimeSeries(meter.getDisplay(), Month.class);
        Collection<Measure> measures = meter.getMeasures();
        double previousValue = 0;
        double currentValue = 0;
        boolean first = true;
        Month measureDate = null;
        for (Measure measure : measures) {
            currentValue = measure.getValue();
            if (first) {
                first = false;
            } else {
                Number n = series.getValue(measureDate);
                series.addOrUpdate(measureDate, (n == null ? 0 : n.doubleValue()) + currentValue - previousValue);
            }
            measureDate = new Month(measure.getDate());
            previousValue = currentValue;
        }
        return series;
    }

    public static TimeSeries getDifferenceSeries(Meter meter, final int refYear) {
        return getDifferenceSeries(meter.getMeasures(), refYear);
    }

    /**
     * The series is keyed by the calendar year of the first reading. Readings 100 on 15 Jan, 130
     * on 10 Feb, 150 on 20 Feb and 170 on 3 Mar give January=30 and February=40, both in refYear.
     */
    public static TimeSeries getDifferenceSeries(Collection<Measure> measures, final int refYear) {
        TimeSeries series = null;
        boolean first = true;
        double previousValue = 0;
        double currentValue = 0;
        Month measureDate = null;
        Calendar cal = new GregorianCalendar();
        for (Measure measure : measures) {
            currentValue = measure.getValue();
            cal.setTime(measure.getDate());
            if (first) {
                first = false;
                series = new TimeSeries(cal.get(Calendar.YEAR), Month.class);
            } else {
                double calculatedValue = currentValue - previousValue;
                Number n = null;
                try {
                    n = series.getValue(measureDate);
                } catch (Exception e) {
                }
                if (n != null && n instanceof Double) {
                    n = (Double) n + calculatedValue;
                } else {
                    n = calculatedValue;
                }
                series.addOrUpdate(measureDate, n);
            }
            // Only the year is replaced, so February of any year lands on February of refYear.
            cal.set(Calendar.YEAR, refYear);
            measureDate = new Month(cal.getTime());
            previousValue = currentValue;
        }
        // With no readings the series is still null, so an empty series keyed by refYear is
        // returned; a single reading gives an empty series keyed by its own year.
        if (series == null) {
            series = new TimeSeries(refYear, Month.class);
        }
        return series;
    }
}
