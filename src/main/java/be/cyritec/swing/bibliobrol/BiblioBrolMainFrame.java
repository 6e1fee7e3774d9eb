package be.cyritec.swing.bibliobrol;

import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;
import be.cyritec.swing.bibliobrol.menu.BiblioBrolMenuBar;

/**
 * Stand-alone BiblioBrol frame, built by the splash (SplashWorker) which shows it.
 */
public class BiblioBrolMainFrame extends BrolMainFrame {

    private BiblioBrolMenuBar mainMenuBar;

    public BiblioBrolMainFrame() {
        super();
        setTitle("BiblioBrol");

        // Built after super(): its show actions take the frame from ShowPanelController.
        mainMenuBar = new BiblioBrolMenuBar(true);
        setJMenuBar(mainMenuBar);

        BibliobrolActionFactory.getShowBiblioBrolAction().showPanel();
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
