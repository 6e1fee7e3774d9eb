/*
 * Checks DateUtils.computeAge against birth dates relative to today, and the interval text of
 * DefaultPeriod with an open and a closed end.
 */
package be.cyritec.model.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateRulesTest {

    private static Date date(LocalDate d) {
        // Midnight in the system time zone, so the Date falls on the same local calendar day as
        // the LocalDate.
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void ageCountsOnlyBirthdaysAlreadyReached() {
        LocalDate today = LocalDate.now();
        assertEquals(30, DateUtils.computeAge(date(today.minusYears(30))));
        // Born one day later than exactly 30 years ago, the birthday is not yet reached this year,
        // so the age is 29, not 30.
        assertEquals(29, DateUtils.computeAge(date(today.minusYears(30).plusDays(1))));
        // A java.sql.Date is accepted as well as a java.util.Date.
        assertEquals(10, DateUtils.computeAge(new java.sql.Date(date(today.minusYears(10)).getTime())));
    }

    @Test
    void intervalTextShowsBothBoundsOrUnknown() {
        DefaultPeriod p = new DefaultPeriod(new GregorianCalendar(2024, 8, 1).getTime(), null);
        assertEquals(" from 01/09/2024 to ?", p.getIntervalString());
        p.setEndDate(new GregorianCalendar(2025, 5, 30).getTime());
        assertEquals(" from 01/09/2024 to 30/06/2025", p.getIntervalString());
    }
}
