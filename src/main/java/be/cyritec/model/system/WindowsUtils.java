/*
 * Launches Windows dialogs, Control Panel applets, shell folders and tasklist by starting external
 * commands, and can collect the lines tasklist prints. Each launcher hands a fixed command string
 * to exec, which starts the process through Runtime and returns without waiting for it. exec
 * relies on the lazily cached windowsPlatform flag: off Windows it starts nothing and returns
 * null, so the launchers do nothing. The exception is showAddPrinterDialog, which first calls
 * checkAvailability and throws instead. getProcesses is the only member that reads a started
 * process's output.
 */
package be.cyritec.model.system;

import be.cyritec.model.exception.IllegalInstanceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.LogFactory;

/**
 * Helper class for Windows platform
 *
 */
public class WindowsUtils
{
	/**
	 * Subchain to compare with Java property "os.name"
	 */
	private static final String WIN_STR = "Win";

	/**
	 * Does operating system is Windows
	 * <p>
	 */
	private static Boolean windowsPlatform;

	/**
	 * Throws even when reached through reflection, so the class is only ever used through its
	 * static members.
	 */
	private WindowsUtils()
	{
		throw new IllegalInstanceException(WindowsUtils.class);
	}

	/**
	 * Turns the platform check into an UnsupportedOperationException naming os.name, or "unknown"
	 * when the property is absent.
	 */
	private static void checkAvailability()
	{
		if(!isWindowsPlatform())
		{
			throw new UnsupportedOperationException("Operation not available for " + System.getProperty("os.name", "unknown") + " platform");
		}
	}

	/**
	 * Does operating system is Windows
	 *
	 * @return <i>true</i> when running on Windows
	 */
	public static boolean isWindowsPlatform()
	{
		// A null field means not yet checked, and the first call stores the answer for the life of
		// the class. Threads racing here each compute the same value, so a race only repeats work.
		if(windowsPlatform == null)
		{
			final String os = System.getProperty("os.name");
			// The match is case-sensitive and anchored at the start: "Windows 11" matches, while
			// "Linux" or a missing property gives false.
			windowsPlatform = (os != null && os.startsWith(WIN_STR));
		}
		return windowsPlatform;
	}

	// Printers, network drives and disks

	public static void showAddPrinterDialog()
	{
		// Only this launcher checks the platform first, so off Windows it throws rather than doing
		// nothing.
		checkAvailability();
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL AddPrinter");
	}

	public static void showConnectToPrinterDialog()
	{
		exec("RUNDLL32 WINSPOOL.DRV,ConnectToPrinterDlg");
	}

	public static void showMapNetworkDriveDialog()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL Connect");
	}

	public static void showDisconnectNetworkDriveDialog()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL Disconnect");
	}

	public static void showFormatDiskDialog()
	{
		exec("RUNDLL32.EXE shell32,SHFormatDrive");
	}

	// Control Panel

	public static void showControlPanel()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL");
	}

	public static void showControlPanelAccessibilityOptions()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL access.cpl");
	}

	public static void showAddRemoveProgram()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL appwiz.cpl");
	}

	public static void showWindowsThemes()
	{
		exec("rundll32.exe shell32.dll,Control_RunDLL themes.cpl");
	}

	public static void showJoystickSettings()
	{
		exec("rundll32.exe shell32.dll,Control_RunDLL joy.cpl");
	}

	public static void showAutomaticUpdates()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL wuaucpl.cpl");
	}

	public static void showDateTimeProperties()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL timedate.cpl");
	}

	public static void showComputerProperties()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL desk.cpl");
	}

	public static void showNetworkConnections()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL ncpa.cpl");
	}

	public static void showNetworkSetupWizard()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL netsetup.cpl");
	}

	public static void showODBCDataSourceAdministrator()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL odbccp32.cpl");
	}

	public static void openFontsFolder()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,SHHelpShortcuts_RunDLL FontsFolder");
	}

	public static void showPhoneAndModemOptions()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL telephon.cpl");
	}

	public static void showPowerOptionsProperties()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL powercfg.cpl");
	}

	public static void showPrintersAndFaxes()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL PrintersFolder");
	}

	public static void showRegionalOptions()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL intl.cpl");
	}

	public static void showSoundAndAudioDevices()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL mmsys.cpl");
	}

	public static void showJavaControlPanel()
	{
		exec("RUNDLL32 SHELL32.DLL,SHHelpShortcuts_RunDLL jpicpl32.cpl");
	}

	public static void showSystemControlPanel()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL sysdm.cpl");
	}

	public static void showUserAccounts()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL nusrmgr.cpl");
	}

	public static void showWindowsFirewall()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL firewall.cpl");
	}

	public static void showWindowsSecurityCenter()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL wscui.cpl");
	}

	// Desktop technologies

	public static void showDisplayPropsDesktop()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL desk.cpl,,0");
	}

	public static void showTaskbarAndStartMenuDialog()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Options_RunDLL 1");
	}

	public static void showFolderOptionsDialog()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Options_RunDLL 0");
	}

	public static void showDisplayPropsScreenSaver()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL desk.cpl,,1");
	}

	public static void showDisplayPropsAppearance()
	{
		exec("RUNDLL32.EXE SHELL32.DLL,Control_RunDLL desk.cpl,,2");
	}

	/**
	 * Organize Favorites dialog
	 */
	public static void showOrganizeFavouritesDialog()
	{
		exec("RUNDLL32.EXE shdocvw.dll,DoOrganizeFavDlg");
	}

	// Tasklist

	public static void showProcessesFor(String execName)
	{
		// exec substitutes execName for %s through String.format, so "java.exe" gives tasklist /m
		// /fi "IMAGENAME eq java.exe". The started process is dropped here.
		exec("tasklist /m /fi \"IMAGENAME eq %s\"", execName);
	}

	public static void showTaskList()
	{
		exec("tasklist");
	}

	// open (default)

	public static void open(File file)
	{
		// getAbsolutePath resolves a relative File against the working directory before the path
		// is appended after a single space.
		exec("rundll32 SHELL32.DLL,ShellExec_RunDLL " + file.getAbsolutePath());
	}

	public static void openWith(File file)
	{
		exec("RUNDLL32.EXE SHELL32.DLL,OpenAs_RunDLL " + file.getAbsolutePath());
	}

	// Start --------------------------------------------------------------------------------------

	public static void openMyMusic()
	{
		// These launchers run start inside cmd so that the Windows shell resolves the shell:
		// folder names, which are not programs.
		exec("cmd /c start shell:CommonMusic");
	}

	public static void openMyDocuments()
	{
		exec("cmd /c start shell:Common Documents");
	}

	public static void openMyPictures()
	{
		exec("cmd /c start shell:CommonPictures");
	}

	public static void openMyVideos()
	{
		exec("cmd /c start shell:CommonVideo");
	}

	public static void openConnectionsFolder()
	{
		exec("cmd /c start shell:ConnectionsFolder");
	}

	public static void openCookies()
	{
		exec("cmd /c start shell:Cookies");
	}

	public static void openDownloads()
	{
		exec("cmd /c start shell:Downloads");
	}

	public static void openFavorites()
	{
		exec("cmd /c start shell:Favorites");
	}

	public static void openMyGames()
	{
		exec("cmd /c start shell:Games");
	}

	public static void openMyComputerFolder()
	{
		exec("cmd /c start shell:MyComputerFolder");
	}

	public static void openPlaylists()
	{
		exec("cmd /c start shell:Playlists");
	}

	public static void openPrintersFolder()
	{
		exec("cmd /c start shell:PrintersFolder");
	}

	public static void openProfile()
	{
		exec("cmd /c start shell:Profile");
	}

	public static void openProgramFiles()
	{
		exec("cmd /c start shell:ProgramFiles");
	}

	public static void openRecent()
	{
		exec("cmd /c start shell:Recent");
	}

	public static void openSavedGames()
	{
		exec("cmd /c start shell:SavedGames");
	}

	public static void launchProperties(File file)
	{
		exec("cmd /c start shell:Shell32.ShellExecute(0,\"properties\"," + file.getAbsolutePath() + ",null,null,wins.SW_SHOWNORMAL);");
	}

	// Tools

	/**
	 * Run the command, and get a {@linkplain Process} object
	 *
	 * @param command Commandline to run
	 * @param args Commandline optional arguments
	 * @return {@linkplain Process} object, or <i>null</i> when not available (like non Windows, or when an error occurs)
	 * @see #getProcesses()
	 */
	private static Process exec(final String command, final String... args)
	{
		// The launchers drop the returned Process, so off Windows they finish without effect or
		// error.
		if(isWindowsPlatform())
		{
			final Runtime r = Runtime.getRuntime();

			try
			{
				Process p;
				// The command is treated as a format pattern only when arguments are given, so a
				// command holding a literal percent sign works when called without arguments.
				if(args.length > 0)
				{
					p = r.exec(String.format(command, args));
				}
				else
				{
					p = r.exec(command);
				}
				return p;
			}
			catch(Exception e)
			{
				// Launch failures, such as a missing program, are logged only at debug level and
				// are never thrown to the caller.
				LogFactory.getLog(WindowsUtils.class).debug(e.getMessage(), e);
				return null;
			}
		}
		return null;
	}

	/**
	 * List all running processes
	 * <p>
	 * This implementation use {@linkplain #exec(String, String...)} with <code>tasklist</code> command.
	 *
	 * @return lines printed by <code>tasklist</code>, empty when the command could not be run
	 */
	public static List<String> getProcesses()
	{
		List<String> processes = new ArrayList<>();
		final Process p = exec("tasklist");
		// Off Windows exec also gives null, so the list comes back empty there as well.
		if(p == null)
		{
			return processes;
		}
		BufferedReader b = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		try
		{
			// Every line is kept, including tasklist's header and blank lines, until the stream
			// ends when the process closes its output. An IOException stops reading and keeps the
			// lines already read.
			while((line = b.readLine()) != null)
			{
				LogFactory.getLog(WindowsUtils.class).debug(line);
				processes.add(line);
			}
		}
		catch(IOException ioe)
		{
			LogFactory.getLog(WindowsUtils.class).debug(ioe.getMessage(), ioe);
		}
		finally
		{
			try
			{
				// The three streams are closed before destroy so their handles do not outlive the
				// call. A close failure skips the remaining closes, but destroy still runs.
				b.close();
				p.getErrorStream().close();
				p.getOutputStream().close();
			}
			catch(IOException ioe)
			{
				LogFactory.getLog(WindowsUtils.class).debug(ioe.getMessage(), ioe);
			}
			p.destroy();
		}
		return processes;
	}
}
