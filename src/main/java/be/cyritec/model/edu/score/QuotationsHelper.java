package be.cyritec.model.edu.score;

import be.cyritec.model.edu.Period;

import java.util.Collection;
import java.util.Map;

public class QuotationsHelper {
    /**
     * The first period containing the examination date wins. Every period needs an entry in
     * periodsQuotations. Returns false when no period matches.
     */
    public static boolean putInPeriod(Quotation quotation, Collection<Period> periods, Map<Period, BasicScoreList> periodsQuotations){
        Examination examination = quotation.getExamination();
        for (Period period : periods) {
            // a period runs from the morning of its first day to the night of its last day
            if (period.containsStartInclude(examination.getDate()) || period.containsEndInclude(examination.getDate())) {
                periodsQuotations.get(period).add(quotation);
                return true;
            }
        }
        return false;
    }
}
