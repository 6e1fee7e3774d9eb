/*
 * Rejects a Java runtime older than major version 8 by throwing, and logs acceptance otherwise.
 */
package be.cyritec.model.system;

import org.apache.commons.logging.LogFactory;

public class JavaChecker
{

	private JavaChecker()
	{

	}

	private static int getJavaVersionAsInt()
	{

		String[] versionElements = System.getProperty("java.version").split("\\.");
		int intVersion;
		// Both version schemes map to one number. "1.8.0_201" splits to 1, 8, 0_201 and yields 8
		// from the second part, while "11.0.2" or "17" yield 11 or 17 from the first.
		int major = Integer.parseInt(versionElements[0]);
		if(major == 1)
		{
			intVersion = Integer.parseInt(versionElements[1]);
		}
		else
		{
			intVersion = major;
		}

		return intVersion;
	}

	public static void checkJREVersion()
	{
		String versionProperty = System.getProperty("java.version");
		int versionOnly = getJavaVersionAsInt();

		if(versionOnly < 8)
		{
			final String err = "JRE must be minimum version 1.8.0_00, you are running " + versionProperty;
			LogFactory.getLog(JavaChecker.class).error(err);
			throw new UnsupportedClassVersionError(err);
		}
		else
		{
			LogFactory.getLog(JavaChecker.class).info("Ok, version " + versionProperty + " accepted (int=" + versionOnly + ")");
		}
	}

}
