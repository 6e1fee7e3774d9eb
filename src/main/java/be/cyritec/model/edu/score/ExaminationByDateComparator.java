/*
 * Orders examinations by ascending date. Undated examinations sort after all dated ones, and two
 * undated examinations compare equal.
 */
package be.cyritec.model.edu.score;

import java.util.Comparator;
import java.util.Date;

public class ExaminationByDateComparator implements Comparator<Examination> {

    @Override
    public int compare(Examination o1, Examination o2) {
        Date o1Date = o1.getDate();
        Date o2Date = o2.getDate();

        if (o1Date == null) {
            return (o2Date == null) ? 0 : 1;
        } else {
            return (o2Date == null) ? -1 : o1Date.compareTo(o2Date);
        }

    }

}
