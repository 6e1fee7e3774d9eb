/*
 * Builds a ribbon band for the teacher database. It holds a button to unlock the Derby database,
 * replaced by an info button when the factory provides no such action, and a DAO-information
 * button in a separate group. Actions are fetched once in initActions before initBand uses them.
 * The title is localized from the eduTeacherMenuBar bundle at construction and whenever
 * LanguageHelper reports a locale change.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.action.TeacherActionsFactory;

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

public class DAOTeacherBand extends JRibbonBand implements PropertyChangeListener {
    
    /**
     * Factory actions cached by initActions. unlockDerbyAction may be null, and initBand handles
     * that case.
     */
    private AbstractAction showDAOInfosAction;
    private AbstractAction unlockDerbyAction;
    
    /**
     * initActions must run before initBand; otherwise initBand would always see a null unlock
     * action and show the info button.
     */
    public DAOTeacherBand() {
        super("Teacher DAO", new BrolResizableIcon(BrolImagesEdu.EDU32));
        initActions();
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        
        initResizePolicies();
    }
    
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Two steps only: keep declared priorities, then collapse to a single icon.
     */
    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(
                new BaseRibbonBandResizePolicy[]{
                    // no Mid2Low step: its two small buttons are narrower than the collapsed
                    // band, which Flamingo refuses
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }
        ));
    }    
    
    private void initActions() {
        showDAOInfosAction = TeacherActionsFactory.getShowDAOInfosAction();        
        unlockDerbyAction = TeacherActionsFactory.getUnlockDerbyAction();        
    }
    
    private void initBand() {
        
        startGroup();
        
        // Without an unlock action, an info button built from the band.teacher keys of the
        // eduTeacherMenuBar bundle takes its place.
        if(unlockDerbyAction != null) {
            JCommandButton unlockDerbyCButton = RibbonHelper.getBrolCommandButton(unlockDerbyAction,
                    null);
            // Key tip "U" lets the user reach this button through the ribbon's keyboard key-tip
            // navigation.
            unlockDerbyCButton.setActionKeyTip("U");
            addCommandButton(unlockDerbyCButton, RibbonElementPriority.MEDIUM);
        } else {
            RibbonHelper.addInfoButton(this,
                    "be.cyritec.language.edu.eduTeacherMenuBar",
                    "band.teacher.title",
                    "band.teacher.text");             
        }

        startGroup();
        // start another group to have a col
        JCommandButton showDAOInfosCButton = RibbonHelper.getBrolCommandButton(showDAOInfosAction,
                null);
        addCommandButton(showDAOInfosCButton, RibbonElementPriority.MEDIUM);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }
    
    /**
     * Protected, so a subclass may change the title source. On failure the stack trace is printed
     * and the current title, initially "Teacher DAO", stays.
     */
    protected void setLanguage() {
        try{
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");
            setTitle(lRB.getString("menu.dao.title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
}
