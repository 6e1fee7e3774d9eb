package be.cyritec.model.edu.score;

import be.cyritec.model.IClearable;
import be.cyritec.model.edu.config.Config;
import be.cyritec.model.exception.OutOfBoundException;

import java.util.ArrayList;
import java.util.List;

public class BasicScoreList implements IClearable {

    private List<Quotation> quotations;
    /**
     * Averages are rescaled to this maximum.
     */
    private int avgmax = 10;

    public BasicScoreList() {
        this(new ArrayList<>());
    }

    public BasicScoreList(List<Quotation> quotations) {
        // The list is held as given, not copied, so later changes by the caller show here.
        this.quotations = quotations;
    }

    public void add(Quotation quotation) {
        quotations.add(quotation);
    }

    public void remove(Quotation quotation) {
        quotations.remove(quotation);
    }

    public Quotation getAverage() {
        return getAverage(true);
    }

    /**
     * Empty and absent scores are skipped. For example, 7/10 and 15/20 give 22/30, times 10, which
     * is about 7.33. If no score counts, the result is QUOTATION_EMPTY.
     */
    public Quotation getAverage(boolean scaled) {
        double quotationsTotal = 0;
        int examinationsTotal = 0;

        for (Quotation quotation : quotations) {
            if (quotation.getValue() != Config.QUOTATION_EMPTY && quotation.getValue() != Config.QUOTATION_ABSENT) {
                quotationsTotal += quotation.getValue();
                examinationsTotal += quotation.getExamination().getMaximum();
            }
        }
        try {
            return new Quotation(new Examination(null, avgmax), examinationsTotal == 0 ? Config.QUOTATION_EMPTY : ((quotationsTotal / examinationsTotal) * avgmax));
        } catch (OutOfBoundException e) {
            e.printStackTrace();
            // Fallback is an empty quotation on a course-less examination.
            return new Quotation(new Examination(null, avgmax));
        }
    }

    public List<Quotation> getQuotations() {
        return quotations;
    }

    public void setQuotations(List<Quotation> quotations) {
        this.quotations = quotations;
    }

    /* ICLEARABLE API */
    @Override
    public void clear() {
        if (quotations == null) {
            quotations = new ArrayList<>();
        }
        quotations.clear();
    }
}
