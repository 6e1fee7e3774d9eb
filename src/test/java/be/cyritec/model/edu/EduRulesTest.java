/*
 * Checks the scoring rules. A Quotation's value must lie between 0 and its examination's maximum,
 * or be QUOTATION_ABSENT. BasicScoreList averages only real scores, weighted by each examination's
 * maximum. SchoolYear.checkPeriods refuses a period that runs past the year.
 */
package be.cyritec.model.edu;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.BasicScoreList;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.exception.OutOfBoundException;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class EduRulesTest {

	@Test
	void scoreLiesWithinZeroAndTheMaximumOrIsAbsentOrEmpty() throws Exception {
		// The last argument is the examination's maximum score, 20 here; a value of exactly 20 is
		// accepted.
		Examination examination = new Examination(Date.valueOf("2009-01-05"), new Course(), 20);
		assertEquals(20.0, new Quotation(examination, 20).getValue());
		assertEquals(Config.QUOTATION_ABSENT, new Quotation(examination, Config.QUOTATION_ABSENT).getValue());
		assertThrows(OutOfBoundException.class, () -> new Quotation(examination, 20.5));
		assertThrows(OutOfBoundException.class, () -> new Quotation(examination, -1));
		assertThrows(IllegalArgumentException.class, () -> new Quotation(examination).setValue(21));
	}

	@Test
	void averageIsWeightedByMaximumAndLeavesOutAbsentAndEmpty() throws Exception {
		Examination ten = new Examination(Date.valueOf("2009-01-05"), new Course(), 10);
		Examination twenty = new Examination(Date.valueOf("2009-01-06"), new Course(), 20);
		BasicScoreList scores = new BasicScoreList(List.of(new Quotation(ten, 7), new Quotation(twenty, 15),
				new Quotation(ten, Config.QUOTATION_ABSENT), new Quotation(twenty)));
		// Worked example: 7 of 10 plus 15 of 20 gives 22 points of 30, expected as 22/30 of 10,
		// about 7.33. The absent and empty quotations add neither points nor maximum.
		assertEquals(22.0 / 30 * 10, scores.getAverage().getValue(), 1e-9);
		// A list holding only an empty quotation has nothing to average, so its average is
		// QUOTATION_EMPTY.
		assertEquals(Config.QUOTATION_EMPTY, new BasicScoreList(List.of(new Quotation(ten))).getAverage().getValue());
	}

	@Test
	void periodsMustLieWithinTheirYear() {
		SchoolYear year = new SchoolYear(1, Date.valueOf("2008-09-01"), Date.valueOf("2009-06-30"));
		// This period matches the year's bounds exactly and passes, so the bounds are inclusive.
		year.getPeriods().add(new Period(1, "1", Date.valueOf("2008-09-01"), Date.valueOf("2009-06-30")));
		assertDoesNotThrow(year::checkPeriods);
		// This period ends 2009-07-01, one day past the year's end of 2009-06-30, so checkPeriods
		// throws.
		year.getPeriods().add(new Period(2, "2", Date.valueOf("2009-06-01"), Date.valueOf("2009-07-01")));
		assertThrows(OutOfBoundException.class, year::checkPeriods);
	}
}
