/*
 * Builds a ribbon band with a large button that opens the bibliography module and, in a second
 * group, a medium button that shows database information. The title starts as "DB". setLanguage
 * replaces it from the mediabrolRibbon bundle at construction and on each locale change reported
 * by LanguageHelper.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

public class BiblioBrolBand extends JRibbonBand implements PropertyChangeListener {

    /**
     * Buttons are created first; then the band registers for locale events and sets its localized
     * title.
     */
    public BiblioBrolBand() {
        super("DB", new BrolResizableIcon(BrolImagesDAOCore.DB32));
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();

        initResizePolicies();
    }

    /**
     * Stops receiving locale events once the band is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(
                new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }
        ));
    }

    private void initBand() {
        startGroup();

        AbstractAction showBiblioBrolAction = BibliobrolActionFactory.getShowBiblioBrolAction();
        JCommandButton showBiblioBrolButton = RibbonHelper.getBrolCommandButton(showBiblioBrolAction, BrolImagesBibliobrol.BIBLIOBROL_ICON32);
        addCommandButton(showBiblioBrolButton, RibbonElementPriority.TOP);

        startGroup();
        // The band passes itself to the DAO-information action factory.
        JCommandButton daoinfos
                = RibbonHelper.getBrolCommandButton(BibliobrolActionFactory.getShowDaoInfosAction(this),
                        BrolImagesDAOCore.DB_INFO);
        addCommandButton(daoinfos, RibbonElementPriority.MEDIUM);

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Looks up the title key in the bundle for the current locale. If the bundle or key is
     * missing, the stack trace is printed and the previous title, initially "DB", is kept.
     */
    private void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.launcher.mediabrolRibbon");
            setTitle(lRB.getString("task.mediabrol.db"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
