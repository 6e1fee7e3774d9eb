/*
 * Builds the ribbon band that picks how the file navigator displays files. It holds a gallery with
 * one toggle button per EFileView value, three filter toggles from NavigatorActionsFactory, and an
 * info button. Clicking a gallery button stores that view through
 * NavigatorActionsFactory.setCurrentDisplay, and the button matching getCurrentDisplay starts
 * selected. The band registers with LanguageHelper and retitles itself from the navigabrol bundle
 * whenever the locale property changes. The constructor also runs setLanguage once, so the title
 * is localized from the start.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.file.navigator.fileview.EFileView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.common.JCommandToggleButton;
import org.pushingpixels.flamingo.api.common.StringValuePair;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

/**
 *
 * Ribbon to display files
 *
 */
public class NavigationDisplayBand extends JRibbonBand implements PropertyChangeListener {

    private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");


    // *************************************************************************
    // **                                                                     **
    // **
    // **                    C O N S T R U C T E U R                          **
    // **
    // **                                                                     **
    // *************************************************************************
    public NavigationDisplayBand() {
        // The "Style" title is only a placeholder; setLanguage, run later in the constructor,
        // replaces it with the bundle's task.display text.
        super("Style", new BrolResizableIcon(BrolImagesCore.CONFIG));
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

    private void initResizePolicies() {
        // Policies go from widest to narrowest: keep the full layout, then drop medium-priority
        // items to low, then collapse the whole band to a single icon.
        setResizePolicies(Arrays.asList(
            new CoreRibbonResizePolicies.Mirror(getControlPanel()),
            new CoreRibbonResizePolicies.Mid2Low(getControlPanel()),
            new IconRibbonBandResizePolicy(getControlPanel())));
    }

    private void initBand() {

        startGroup();

        setCollapsedStateKeyTip("ZS");


        // Visible button counts per priority for the in-ribbon gallery: 2 buttons at TOP and
        // MEDIUM, 1 at LOW, so the gallery shows fewer buttons when the band is squeezed.
        final Map<RibbonElementPriority, Integer> stylesGalleryVisibleButtonCounts = new HashMap<RibbonElementPriority, Integer>();
        stylesGalleryVisibleButtonCounts.put(RibbonElementPriority.LOW, 1);
        stylesGalleryVisibleButtonCounts.put(RibbonElementPriority.MEDIUM, 2);
        stylesGalleryVisibleButtonCounts.put(RibbonElementPriority.TOP, 2);

        final List<StringValuePair<List<JCommandToggleButton>>> stylesGalleryButtons = new ArrayList<StringValuePair<List<JCommandToggleButton>>>();
        final List<JCommandToggleButton> stylesGalleryButtonsList = new ArrayList<JCommandToggleButton>();


        // Each EFileView value becomes one toggle; the final loop variable is captured by the
        // anonymous listener, so each button sets its own view.
        for (final EFileView fileView : EFileView.values()) {
            JCommandToggleButton jrb = new JCommandToggleButton(fileView.toString(), new BrolResizableIcon(fileView));
            if (fileView == NavigatorActionsFactory.getCurrentDisplay()) {
                jrb.getActionModel().setSelected(true);
            }
            // The component name is the enum constant name, so it does not depend on the text
            // returned by toString.
            jrb.setName(fileView.name());
            jrb.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    NavigatorActionsFactory.setCurrentDisplay(fileView);
                }
            });

            stylesGalleryButtonsList.add(jrb);
        }


        // All toggles go into one gallery group; the gallery name "Styles" must match the name
        // passed to setRibbonGalleryExpandKeyTip below.
        stylesGalleryButtons.add(new StringValuePair<List<JCommandToggleButton>>("Styles", stylesGalleryButtonsList));
        // When the gallery is expanded, its popup uses at most 3 columns and 2 visible rows.
        addRibbonGallery("Styles", stylesGalleryButtons, stylesGalleryVisibleButtonCounts, 3, 2, RibbonElementPriority.TOP);
        this.setRibbonGalleryExpandKeyTip("Styles", "L");


        // The filter toggles are added before the next startGroup, so they share the gallery's
        // group; the info button goes into a group of its own.
        initFilters();

        startGroup();


        RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.navigator.title", "band.navigator.text");

    }

    private void initFilters() {
        NavigatorActionsFactory.addCommandToggleButton(this, NavigatorActionsFactory.getFileViewShowSystemFilesAction(), "DS");
        NavigatorActionsFactory.addCommandToggleButton(this, NavigatorActionsFactory.getFileViewShowHiddenFilesAction(), "DH");
        NavigatorActionsFactory.addCommandToggleButton(this, NavigatorActionsFactory.getFileViewShowFoldersAction(), "DF");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Reloads the bundle on each call so a changed default locale is picked up; a missing bundle
     * or key is printed and leaves the previous title.
     */
    protected void setLanguage() {
        try {
            lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
            setTitle(lRB.getString("task.display"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
