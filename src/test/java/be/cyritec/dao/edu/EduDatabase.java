package be.cyritec.dao.edu;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.derby.DerbyFactory;
import be.cyritec.dao.edu.derby.DerbyStructure;
import be.cyritec.model.config.RememberHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The EducaBrol Derby database of the tests, in a temporary folder, reset and filled with the
 * minimal test data once per run. The settings file of the working folder is given back as it was.
 */
final class EduDatabase {

	private static boolean open;

	private EduDatabase() {
	}

	static synchronized void open() throws IOException {
		if (open) {
			return;
		}
		Path settings = Paths.get("broldev.properties");
		byte[] before = Files.exists(settings) ? Files.readAllBytes(settings) : null;
		Path dir = Files.createTempDirectory("edu-derby");
		RememberHelper.setProperty("broldev/derby/path", dir.toString(), RememberHelper.StorageType.ROAMING);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				if (before == null) {
					Files.deleteIfExists(settings);
				} else {
					Files.write(settings, before);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}));
		if (!DAOAdminFactory.getInstance().getIConfigDao().reset()) {
			throw new IllegalStateException("reset of the test database failed");
		}
		new DerbyStructure().populateDataForDomi();
		open = true;
	}

	static int count(String sql, int... params) throws SQLException {
		PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, sql);
		for (int i = 0; i < params.length; i++) {
			ps.setInt(i + 1, params[i]);
		}
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
