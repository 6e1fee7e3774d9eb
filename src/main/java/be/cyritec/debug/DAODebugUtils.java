/*
 * Prints debugging output for a JDBC PreparedStatement: a timestamped title through
 * ConsoleHelper.writeTitle, then one writeLog line per result column, then a block of parameter
 * details sent only to the debug log, and finally a separator line. Because writeTitle and
 * writeLog notify ConsoleHelper's registered message listeners, the title, column lines and
 * separator reach those listeners as well as the console or log, while the parameter block does
 * not.
 */
package be.cyritec.debug;

import be.cyritec.model.exception.IllegalInstanceException;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.logging.LogFactory;

/**
 * Helper for debugging SQL DAO objects like PreparedStatement
 *
 */
public final class DAODebugUtils {

	private DAODebugUtils() {
		// Throwing here, rather than only making the constructor private, also stops instances
		// created through reflection.
		throw new IllegalInstanceException(DAODebugUtils.class);
	}

	public static void traceStatement(PreparedStatement statement, Object... values) {
		ConsoleHelper.writeTitle("PreparedStatement debug [" + DateFormat.getTimeInstance().format(new Date()) + "]");
		try {
			// parameters
			ParameterMetaData metadata = statement.getParameterMetaData();
			// parameters count for the statement
			int parametersCount = metadata.getParameterCount();
			// results from the statement
			ResultSetMetaData rsMetadata = statement.getMetaData();
			// The JDBC API allows getMetaData to return null when the driver cannot describe the
			// result columns, so the column listing is skipped in that case.
			if (rsMetadata != null) {
				// result columns count
				int columnsCount = rsMetadata.getColumnCount();
				for (int i = 1; i <= columnsCount; i++) {
					ConsoleHelper.writeLog("Column " + i
							+ "\t" + rsMetadata.getColumnLabel(i)
							+ "\t" + rsMetadata.getCatalogName(i)
							+ "\t" + rsMetadata.getColumnClassName(i)
							+ "\t" + rsMetadata.getSchemaName(i)
							+ "\t" + rsMetadata.getTableName(i)
							+ "\t" + rsMetadata.getColumnDisplaySize(i)
					);
				}
			}
			// display info only
			StringBuilder paramInfo = new StringBuilder("Parameters infos :");
			for (int i = 1; i <= parametersCount; i++) {
				paramInfo.append("\nParam " + i);
				paramInfo.append("\tclass = " + metadata.getParameterClassName(i));
				paramInfo.append("\t\ttype = " + metadata.getParameterTypeName(i));
				// Values pair with parameters by position; with three parameters and two values,
				// Param 3 is printed without a value, and any extra values are ignored.
				if (values.length >= i) {
					paramInfo.append("\t\tvalue = " + values[i - 1]);
				}
			}
			LogFactory.getLog(DAODebugUtils.class).debug(paramInfo.toString());
		} catch (SQLException e) {
			// An SQLException stops the rest of the metadata output, but the closing separator
			// below is still written.
			LogFactory.getLog(DAODebugUtils.class).debug(e.getMessage(), e);
		}
		ConsoleHelper.writeLog("\r\n------------------------------------------------------------------------\r\n");
	}
}
