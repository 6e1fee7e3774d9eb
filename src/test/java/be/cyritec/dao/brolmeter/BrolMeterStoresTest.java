/*
 * Points the broldev Derby path at a JUnit temporary folder for the class, then runs the
 * Dev2Hibernate and DevMeter copy tools into it. The copies are read back through DAOFactory and
 * the Derby DAO. The @BeforeAll step saves the earlier path. The @AfterAll step shuts down
 * Hibernate and both Derby databases before writing that path back. assertDemoHouse holds the
 * shared expectations: five meters with 32 readings each and a first gas reading of 3340.928.
 */
package be.cyritec.dao.brolmeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import be.cyritec.dao.brolmeter.derby.DerbyFactory;
import be.cyritec.dao.brolmeter.dev.DevMeter;
import be.cyritec.dao.brolmeter.hibernate.HibernateHelper;
import be.cyritec.dao.brolmeter.hibernate.utils.Dev2Hibernate;
import be.cyritec.model.brolmeter.EMeterType;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.swing.brolmeter.chart.view.DifferenceMeterPanel;

import java.io.File;
import java.nio.file.Path;
import java.sql.DriverManager;

import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The two copy tools fill a store in a temporary data folder; the DAOs read the demo house back.
 */
class BrolMeterStoresTest {

	/**
	 * Key of the roaming setting that this class overwrites for the run.
	 */
	private static final String PATH_KEY = "broldev/derby/path";
	@TempDir
	static Path dataDir;
	/**
	 * Value before the run, or the empty default passed to getProperty when the key was unset;
	 * releaseDatabases writes it back.
	 */
	private static String previousPath;

	@BeforeAll
	static void useTemporaryDataFolder() {
		previousPath = RememberHelper.getProperty(PATH_KEY, "", RememberHelper.StorageType.ROAMING);
		RememberHelper.setProperty(PATH_KEY, dataDir.toString(), RememberHelper.StorageType.ROAMING);
	}

	@AfterAll
	static void releaseDatabases() {
		// Hibernate is shut down first, then each Derby database is closed through its
		// shutdown=true URL in the temporary folder.
		HibernateHelper.shutdown();
		for (String db : new String[] { HibernateHelper.DB_NAME, DerbyFactory.DB_NAME }) {
			try {
				DriverManager.getConnection("jdbc:derby:" + dataDir + File.separator + db + ";shutdown=true");
			} catch (Exception e) {
				// Derby reports a shut down database by an exception
			}
		}
		RememberHelper.setProperty(PATH_KEY, previousPath, RememberHelper.StorageType.ROAMING);
	}

	/**
	 * Returns the first meter of the type; a missing type fails the test with an AssertionError.
	 */
	private static Meter meterOfType(House house, EMeterType type) {
		for (Meter meter : house.getMeters()) {
			if (meter.getMeterType() == type) {
				return meter;
			}
		}
		throw new AssertionError("no meter " + type);
	}

	private static void assertDemoHouse(House house) {
		assertEquals("Demo House", house.getDisplay());
		assertEquals(5, house.getMeters().size());
		for (Meter meter : house.getMeters()) {
			// The meter display name serves as the failure message.
			assertEquals(32, meter.getMeasures().size(), meter.getDisplay());
		}
		Measure first = meterOfType(house, EMeterType.GAS).getMeasures().iterator().next();
		assertEquals(3340.928, first.getValue(), 1e-6);
	}

	@Test
	void dev2HibernateCopyIsReadBackThroughTheDefaultDao() {
		Dev2Hibernate.main(new String[0]);

		// HibMeter closes its session before returning: the house must be walkable as it is
		House house = DAOFactory.getDAOMeter().getDefaultHouse();
		assertDemoHouse(house);
		Meter gas = meterOfType(house, EMeterType.GAS);
		// assertSame checks that the measure points back to the very meter object held by the
		// house, not to an equal copy.
		assertSame(gas, gas.getMeasures().iterator().next().getMeter());
		assertEquals("m\u00b3", gas.getUnit());
		assertFalse(DAOFactory.getInstance().getInfos().contains("null"), "DAO info labels");

		// one year through the Criteria query, closed by the next year's first reading
		Meter gas2009 = DAOFactory.getDAOMeter().loadMeter(gas.getId(), 2009);
		// The loaded meter holds 13 readings, against 32 when all years are loaded.
		assertEquals(13, gas2009.getMeasures().size());

		// the year comparison chart: 2008 and 2009 on the months of 2008
		TimeSeriesCollection dataset = (TimeSeriesCollection) new DifferenceMeterPanel(gas).getChart().getXYPlot().getDataset();
		assertEquals(2, dataset.getSeriesCount());
		assertEquals(2009, dataset.getSeries(1).getKey());
		// Series 1 is keyed 2009 but plotted on the months of 2008: its January value is the 2009
		// difference 4856.055 - 4540.555, while series 0 holds the 2008 December difference
		// 4540.555 - 4277.338.
		assertEquals(4856.055 - 4540.555, dataset.getSeries(1).getValue(new Month(1, 2008)).doubleValue(), 1e-6);
		assertEquals(4540.555 - 4277.338, dataset.getSeries(0).getValue(new Month(12, 2008)).doubleValue(), 1e-6);
	}

	@Test
	void devMeterLoadsAMeterWithTheReadingsOfAllYears() {
		// 2008, 2009 and 2010, as in the demo house
		assertEquals(32, new DevMeter().loadMeter(EMeterType.GAS.getValue()).getMeasures().size());
	}

	@Test
	void devMeterCopyIsReadBackThroughTheDerbyDao() {
		DevMeter.main(new String[0]);

		House house = new DerbyFactory().getIDAOMeter().getDefaultHouse();
		assertDemoHouse(house);
		Meter water = meterOfType(house, EMeterType.WATER);
		int comments = 0;
		for (Measure measure : water.getMeasures()) {
			if (measure.getComment() != null) {
				comments++;
			}
		}
		// Three water readings carry a comment, and the Derby copy must keep them.
		assertEquals(3, comments);
	}
}
