/*
 * Builds the meters application's menu bar on top of BrolMenuBar. initData creates three actions
 * that each open a card panel, plus two measure actions that start disabled. initGUI puts only the
 * meters-list and meters-diff actions into the File menu, and setLanguage loads the main resource
 * bundle, gives each card its title and copies those titles into the action names. Panels are
 * built lazily on first request and bound to the default house returned by the DAO layer. initGUI
 * and setLanguage read the action fields, so they rely on initData having run before them.
 */
package be.cyritec.swing.brolmeter.menu;

import be.cyritec.about.AboutBrolMeterSwingPopup;
import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.model.drawing.BrolImagesMeters;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.brolmeter.avg.MetersListAVGPanel;
import be.cyritec.swing.brolmeter.chart.MetersListChartsPanel;
import be.cyritec.swing.brolmeter.chart.VehicleListChartsPanel;
import be.cyritec.swing.menu.BrolMenuBar;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class BrolMetersMenuBar extends BrolMenuBar
{
    /**
     * Card identifiers for the three panels: each keeps a resource key and a display title that
     * stays "-" until updateLanguage fills it.
     */
    public enum ECards implements IBrolCard
    {
        METERS_LIST("panel.meters"), METERS_DIFF("panel.meters.diff"), VEH_DIFF("panel.vehicles");
        private String panelTitle = "-";
        private String languageKey;

        ECards(String languageKey)
        {
            this.languageKey = languageKey;
        }

        public String getPanelTitle()
        {
            return panelTitle;
        }

        public void updateLanguage(ResourceBundle languageResourceBundle)
        {
            // ResourceBundle.getString throws MissingResourceException for an absent key; that
            // exception reaches the catch in the outer setLanguage, so later cards and action
            // names keep their old text.
            panelTitle = languageResourceBundle.getString(languageKey);
        }

        /**
         * Returns false for all three cards.
         */
        @Override
        public boolean isHomePanel()
        {
            return false;
        }
    }
    /**
     * Created once by getMetersListPanel and then reused, so repeated use of the METERS_LIST
     * action shows the same instance.
     */
    private MetersListAVGPanel metersListAVGPanel;
    private JMenuItem showMetersListAVGPanelMenuItem;
    private ShowPanelAction<MetersListAVGPanel> showMetersListAVGPanelAction;
    private MetersListChartsPanel metersListDiffPanel;
    private JMenuItem showMetersListDiffPanelMenuItem;
    private ShowPanelAction<MetersListChartsPanel> showMetersListDiffPanelAction;
    private AutoLocalizedAction addMeasureAction;
    private AutoLocalizedAction openMeasuresAction;
    /**
     * Assigned in setLanguage and read by the two measure actions. While it is still null, their
     * getString call throws NullPointerException, which their catch turns into the English
     * fallback text.
     */
    private ResourceBundle resourceBundle;
    private ShowPanelAction<VehicleListChartsPanel> showVehMetersListDiffPanelAction;

    @Override
    protected void initData()
    {
        super.initData();
        // buildPanel delegates to getMetersListPanel, which does its own caching in
        // metersListAVGPanel.
        showMetersListAVGPanelAction = new ShowPanelAction<MetersListAVGPanel>(MetersListAVGPanel.class, ECards.METERS_LIST)
        {
            @Override
            protected MetersListAVGPanel buildPanel()
            {
                return getMetersListPanel();
            }
        };
        showMetersListDiffPanelAction = new ShowPanelAction<MetersListChartsPanel>(MetersListChartsPanel.class, ECards.METERS_DIFF, BrolImagesMeters.BROLMETER_ICON16)
        {
            @Override
            protected MetersListChartsPanel buildPanel()
            {
                // panel is the field inherited from ShowPanelAction. It caches on top of
                // getMetersListDiffPanel's own cache, so both refer to one instance.
                if (panel == null)
                {
                    panel = getMetersListDiffPanel();
                }
                return panel;
            }
        };
        showVehMetersListDiffPanelAction = new ShowPanelAction<VehicleListChartsPanel>(VehicleListChartsPanel.class, ECards.VEH_DIFF, BrolImagesMeters.BROLMETER_ICON16)
        {
            @Override
            protected VehicleListChartsPanel buildPanel()
            {
                if (panel == null)
                {
                    // The vehicle panel has no separate getter: it is created only here and bound
                    // to the vehicle DAO's default house rather than the meter DAO's.
                    panel = new VehicleListChartsPanel();
                    panel.setItem(DAOFactory.getDAOVehicle().getDefaultHouse());
                }
                return panel;
            }
        };
        // Measure actions: actionPerformed only prints to standard output, and the instance
        // initializer disables the action at construction.
        addMeasureAction = new AutoLocalizedAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                System.out.println("BrolMetersMenuBar...addMeasureAction NOT IMPLEMENTED");
            }

            @Override
            public void setLanguage()
            {
                try
                {
                    // The tooltip comes from the bundle when that works; any exception, including
                    // a missing key or a bundle not yet loaded, selects the English literal
                    // instead.
                    putValue(SHORT_DESCRIPTION, resourceBundle.getString("measure.add"));
                }
                catch (Exception ex)
                {
                    putValue(SHORT_DESCRIPTION, "Add new measure");
                }
            }

            {
                setEnabled(false);
            }
        };
        openMeasuresAction = new AutoLocalizedAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                System.out.println("BrolMetersMenuBar...openMeasuresAction NOT IMPLEMENTED");
            }

            @Override
            public void setLanguage()
            {
                try
                {
                    putValue(SHORT_DESCRIPTION, resourceBundle.getString("measure.open"));
                }
                catch (Exception ex)
                {
                    putValue(SHORT_DESCRIPTION, "Load measures from file");
                }
            }

            {
                setEnabled(false);
            }
        };
    }

    @Override
    protected void initGUI()
    {
        super.initGUI();
        // An exception here is printed and stops the remaining additions, so the File menu may end
        // up with only the first item.
        try
        {
            // Only these two actions get menu items; the vehicle and measure actions are reachable
            // only through their getters.
            showMetersListAVGPanelMenuItem = new JMenuItem();
            showMetersListAVGPanelMenuItem.setAction(showMetersListAVGPanelAction);
            getFileMenu().add(showMetersListAVGPanelMenuItem);

            showMetersListDiffPanelMenuItem = new JMenuItem();
            showMetersListDiffPanelMenuItem.setAction(showMetersListDiffPanelAction);
            getFileMenu().add(showMetersListDiffPanelMenuItem);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void about()
    {
        AboutBrolMeterSwingPopup.show(false);
    }

    @Override
    protected void setLanguage()
    {
        super.setLanguage();
        try
        {
            // Loaded with the default locale on every call and kept in the field so the measure
            // actions can read it afterwards.
            resourceBundle = ResourceBundle.getBundle("be.cyritec.language.brolmeter.main");

            // The cards must be updated before the action names are set, because those names copy
            // panelTitle; otherwise they would show "-".
            for (ECards card : ECards.values())
            {
                card.updateLanguage(resourceBundle);
            }
            showMetersListAVGPanelAction.putValue(Action.NAME, ECards.METERS_LIST.panelTitle);

            showMetersListDiffPanelAction.putValue(Action.NAME, ECards.METERS_DIFF.panelTitle);

            // This name is a fixed literal, not read from the bundle, so it does not change with
            // the language.
            showVehMetersListDiffPanelAction.putValue(Action.NAME, "Véhicules");
            // Called after resourceBundle is assigned, so the bundle text is used rather than the
            // fallback.
            addMeasureAction.setLanguage();
            openMeasuresAction.setLanguage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the AVG panel and binds it to the meter DAO's default house; later calls
     * return the cached instance.
     */
    private MetersListAVGPanel getMetersListPanel()
    {
        if (metersListAVGPanel == null)
        {
            metersListAVGPanel = new MetersListAVGPanel();
            metersListAVGPanel.setItem(DAOFactory.getDAOMeter().getDefaultHouse());
        }
        return metersListAVGPanel;
    }

    private MetersListChartsPanel getMetersListDiffPanel()
    {
        if (metersListDiffPanel == null)
        {
            metersListDiffPanel = new MetersListChartsPanel();
            metersListDiffPanel.setItem(DAOFactory.getDAOMeter().getDefaultHouse());
        }
        return metersListDiffPanel;
    }

    /**
     * Returns the meters-diff action under this XY name, as a raw type.
     */
    public ShowPanelAction getShowMetersListXYPanelAction()
    {
        return showMetersListDiffPanelAction;
    }

    public ShowPanelAction<VehicleListChartsPanel> getShowVehMetersListDiffPanelAction()
    {
        return showVehMetersListDiffPanelAction;
    }

    public ShowPanelAction getShowMetersListAVGPanelAction()
    {
        return showMetersListAVGPanelAction;
    }

    public final AutoLocalizedAction getAddMeasureAction()
    {
        return addMeasureAction;
    }

    public AutoLocalizedAction getOpenMeasuresAction()
    {
        return openMeasuresAction;
    }
}
