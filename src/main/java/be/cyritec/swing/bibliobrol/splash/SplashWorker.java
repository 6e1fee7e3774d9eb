/*
 * Drives application startup behind a splash window. The constructor opens the SplashWindow,
 * either on its own when no main frame is passed or owned by the given frame. When there is no
 * frame, doInBackground first checks the JRE, installs the exception handler, sets the look and
 * feel and builds the main frame. In both cases it then marks the status bar busy and loads the
 * catalogs, which publish progress. process turns that progress into splash text, and done shows a
 * newly built frame and closes the splash. newFrame selects both the window owner and whether done
 * shows the frame.
 */
package be.cyritec.swing.bibliobrol.splash;

import be.cyritec.bibliobrol.model.catalog.CatalogRepository;
import be.cyritec.swing.utils.BrolSwingExceptionHandler;
import be.cyritec.model.system.JavaChecker;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IMainFrame;
import be.cyritec.swing.bibliobrol.BiblioBrolMainFrame;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.util.List;

import javax.swing.SwingUtilities;

public class SplashWorker extends AbstractBrolWorker<Integer> {
	private SplashWindow splash;
	private IMainFrame frame;
	private boolean newFrame = false;
	public SplashWorker(IMainFrame mainFrame) {
		newFrame = mainFrame == null;
		this.frame = mainFrame;
		this.splash = newFrame ? new SplashWindow() : new SplashWindow(mainFrame.getFrame());

	}

	@Override
	protected Integer doInBackground(){
		if(newFrame){
			JavaChecker.checkJREVersion();
			// Installed as the default handler, so it covers uncaught exceptions on every thread.
			Thread.setDefaultUncaughtExceptionHandler(new BrolSwingExceptionHandler());
			LookAndFeelHelper.initLAF();
			frame = new BiblioBrolMainFrame();
			frame.getStatusBar().setAppName("BiblioBrol");
		}
		frame.getStatusBar().setBusy(true);
		// Passing this worker lets catalog loading publish ProgressResult chunks that arrive in
		// process.
		CatalogRepository.loadAsyncCatalogs(this);
		return 0;
	}
	@Override
	protected void process(List<ProgressResult> chunks) {
		super.process(chunks);
		for(ProgressResult result: chunks){
			if(isCancelled()){
				break;
			}
			// CURRENT_INFO chunks carry only text; in any other chunk the integer is read as a
			// percentage.
			final EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
			switch(infoPrg){
				case CURRENT_INFO:{
					final String infoStr = result.getInfoStr();
					if(infoStr != null && !infoStr.isEmpty()){
						splash.setProgressValue(infoStr);
					}
					break;
				}
				default:{
					int progressvalue = result.getInfoPg();
					if(progressvalue > 0){
						// For example, 40 sets the bar to 40 and the label to "Chargement...40%".
						// A value of 100 or more changes only the label, and a value of 0 or less
						// changes nothing.
						if(progressvalue < 100){
							splash.setProgressValue(progressvalue, "Chargement..."+progressvalue+"%");
						}else{
							splash.setProgressValue("Chargement..."+progressvalue+"%");
						}
					}
				}
			}
		}
	}
	@Override
	protected void done() {
		super.done();
		if(newFrame){
			// Only a frame built by this worker is packed, centred and shown; a frame passed in is
			// left as it is.
			frame.getFrame().pack();
			frame.getFrame().setLocationRelativeTo(null);
			frame.getFrame().setVisible(true);
		}
		frame.getStatusBar().setBusy(false);
		// done also runs when doInBackground ends with an exception, so the splash closes in that
		// case too.
		splash.setVisible(false);
		splash.dispose();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				// Passing null takes the full launch path, which builds and shows a new main
				// frame.
				new SplashWorker(null).execute();
			}});
	}

}
