/*
 * Builds the administration screen: a split pane with a scrollable column of collapsible action
 * task panes on the left and a card stack on the right holding a home view and a persons view. The
 * constructor first builds the components, then sets the divider and shows the home card, then
 * registers with LanguageHelper and applies localized texts; setLanguage writes to fields that
 * initGUI creates, so this order matters. Later locale changes arrive through propertyChange,
 * which reapplies the texts. Most task pane entries come from the two action factories, while the
 * home entry switches the card stack back to the home view.
 */
package be.cyritec.swing.edu.control;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.action.AdminDAOActionsFactory;
import be.cyritec.swing.edu.action.SecretaryActionsFactory;
import be.cyritec.swing.edu.person.PersonsPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTitledSeparator;

public class EducaBrolAdminPanel extends javax.swing.JPanel implements PropertyChangeListener {

    private javax.swing.JSplitPane mainSplitPane;
    private javax.swing.JPanel cardsPanel;
    private JXTaskPane directorAdminTaskPane;
    private HomePanel homePanel;
    private PersonsPanel personsPanel;
    private JXTaskPane configurationTaskPane;
    private JXTaskPane planingTaskPane;
    private JXTaskPaneContainer actionsXTaskPaneContainer;
    private CardLayout cardsPanelLayout;
    /**
     * Pixel position the divider goes back to when the actions column is shown again; it is set
     * once in customizeGUI.
     */
    private int dividerDefaultLocation;
    private JScrollPane actionsScrollPane;
    private AbstractAction showHomeAction;
    private JXTitledSeparator basicOptionsTitledSeparator;
    private JXTitledSeparator advancedOptionsTitledSeparator;

    /**
     * Each constant's name() is the key under which a card is registered in cardsPanel, but only
     * HOME and PERSON have a component added in initGUI.
     */
    private enum MainPanelCard {

        HOME,
        SCHOOL,
        SCHOOLCLASS,
        PERSON,
        TEACHER,
        STUDENT,
        PERIOD,
        YEAR;
    }

    public EducaBrolAdminPanel() {
        initGUI();
        customizeGUI();
        // Registering only after the components exist means a locale event cannot reach
        // setLanguage while its fields are still null.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        // Takes this panel off LanguageHelper's observer list when the object is finalized.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void customizeGUI() {
        mainSplitPane.setOneTouchExpandable(true);
        // The default width is 200 pixels plus the split pane's left inset, so with a zero inset
        // the divider sits at 200.
        dividerDefaultLocation = 200 + mainSplitPane.getInsets().left;
        mainSplitPane.setDividerLocation(dividerDefaultLocation);
        // Zero minimum sizes let dragging or the one-touch arrows push the divider right up to
        // either edge, because JSplitPane will not shrink a side below its minimum size.
        final Dimension minimumSize = new Dimension(0, 0);
        actionsXTaskPaneContainer.setMinimumSize(minimumSize);
        actionsScrollPane.setMinimumSize(minimumSize);
        cardsPanel.setMinimumSize(minimumSize);
        this.showCard(MainPanelCard.HOME);
    }

    public void showCard(MainPanelCard card) {
        // The card is looked up by the enum name, and CardLayout leaves the current view unchanged
        // for a name with no registered component, such as SCHOOL or YEAR.
        cardsPanelLayout.show(cardsPanel, card.name());
    }

    private void initGUI() {
        // An exception while building is printed and swallowed, so construction goes on with
        // whichever fields were already assigned.
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(733, 458));

            {
                mainSplitPane = new javax.swing.JSplitPane();
                this.add(mainSplitPane, BorderLayout.CENTER);
                mainSplitPane.setPreferredSize(new java.awt.Dimension(733, 24));
                mainSplitPane.setDividerSize(12);

                {
                    cardsPanel = new JPanel();
                    cardsPanelLayout = new CardLayout();
                    cardsPanel.setLayout(cardsPanelLayout);
                    // The card stack is the right side, and the actions column is added as the
                    // left side further down.
                    mainSplitPane.add(cardsPanel, JSplitPane.RIGHT);
                    cardsPanel.setPreferredSize(new java.awt.Dimension(578, 10));

                    {
                        // The lazy getter creates the panel and stores it in the same field, so
                        // this assignment only repeats what the getter already did.
                        this.homePanel = getHomePanel();
                        cardsPanel.add(this.homePanel, MainPanelCard.HOME.name());
                    }

                    {
                        this.personsPanel = getPersonsPanel();
                        cardsPanel.add(this.personsPanel, MainPanelCard.PERSON.name());
                    }
                }
                {
                    actionsXTaskPaneContainer = new JXTaskPaneContainer();
                    actionsScrollPane = new JScrollPane();
                    actionsScrollPane.add(actionsXTaskPaneContainer);
                    // Setting the container as the viewport view is what lets the task panes
                    // scroll when they are taller than the split pane.
                    actionsScrollPane.setViewportView(actionsXTaskPaneContainer);
                    mainSplitPane.add(actionsScrollPane, JSplitPane.LEFT);
                    // From top to bottom the panes are Direction, Planning, then Configuration,
                    // which is added last below.
                    actionsXTaskPaneContainer.add(getDirectorAdminTaskPane());
                    actionsXTaskPaneContainer.add(getPlanningTaskPane());
                    {
                        configurationTaskPane = new JXTaskPane();
                        {
                            // Only the icon is set here; the action's name and tooltip are filled
                            // in later by setLanguage.
                            showHomeAction = new AbstractAction() {
                                private static final long serialVersionUID = 1685418666823326577L;

                                {
                                    this.putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HOME));
                                }

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    showCard(MainPanelCard.HOME);
                                }
                            };
                            configurationTaskPane.add(showHomeAction);
                            {
                                // "Normal" and "Avancé" are only placeholder titles until
                                // setLanguage replaces them from the bundle.
                                basicOptionsTitledSeparator = new JXTitledSeparator("Normal");
                                configurationTaskPane.add(basicOptionsTitledSeparator);
                            }
                            {
                                advancedOptionsTitledSeparator = new JXTitledSeparator("Avancé");
                                // The DAO info action is added before the advanced separator, so
                                // it appears under the basic heading, while reset, remove and the
                                // test-data inserts appear under the advanced one.
                                configurationTaskPane.add(AdminDAOActionsFactory.getShowDAOInfosAction());

                                configurationTaskPane.add(advancedOptionsTitledSeparator);
                                configurationTaskPane.add(AdminDAOActionsFactory.getResetDAOAction());
                                configurationTaskPane.add(AdminDAOActionsFactory.getRemoveDAOAction());
                                configurationTaskPane.add(AdminDAOActionsFactory.getInsertMinimalTestDataAction());
                                configurationTaskPane.add(AdminDAOActionsFactory.getInsertExaminationsTestAction());

                            }
                            actionsXTaskPaneContainer.add(configurationTaskPane);
                            configurationTaskPane.setTitle("Configuration");
                            configurationTaskPane.setIcon(BrolImageUtils.getIcon(BrolImagesPerson.CONFIG));
                            // The configuration pane starts folded, so its DAO actions stay hidden
                            // until the user expands it.
                            configurationTaskPane.setCollapsed(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false puts the divider at 0 to hide the actions column, and passing true puts it
     * back at the default width computed in customizeGUI.
     */
    public void showActionsPanel(boolean show) {
        if (show) {
            mainSplitPane.setDividerLocation(dividerDefaultLocation);
        } else {
            mainSplitPane.setDividerLocation(0);
        }
    }

    /**
     * Creates the panel on the first call and returns that same instance on every later call.
     */
    private PersonsPanel getPersonsPanel() {
        if (personsPanel == null) {
            personsPanel = new PersonsPanel();
        }
        return personsPanel;
    }

    private HomePanel getHomePanel() {
        if (homePanel == null) {
            homePanel = new HomePanel();
        }
        return homePanel;
    }

    /**
     * Builds the pane once, with a separator between the school-level and person-level actions;
     * its "Direction" title is not changed by setLanguage.
     */
    private JXTaskPane getDirectorAdminTaskPane() {
        if (directorAdminTaskPane == null) {
            directorAdminTaskPane = new JXTaskPane();
            {
                directorAdminTaskPane.setTitle("Direction");
                directorAdminTaskPane.add(SecretaryActionsFactory.getManageSchoolsAction());
                directorAdminTaskPane.add(SecretaryActionsFactory.getManageSchoolClassesAction());
                directorAdminTaskPane.add(SecretaryActionsFactory.getManageCoursesAction());
                directorAdminTaskPane.add(new JSeparator());
                directorAdminTaskPane.add(SecretaryActionsFactory.getManagePersonsAction());
                directorAdminTaskPane.add(SecretaryActionsFactory.getManageTeachersAction());
                directorAdminTaskPane.add(SecretaryActionsFactory.getManageStudentsAction());
            }
        }
        return directorAdminTaskPane;
    }

    /**
     * setLanguage retitles this pane through the field, so it depends on initGUI having already
     * called this getter.
     */
    private JXTaskPane getPlanningTaskPane() {
        if (planingTaskPane == null) {
            planingTaskPane = new JXTaskPane();
            {
                planingTaskPane.setTitle("Planning");
                planingTaskPane.add(SecretaryActionsFactory.getManageSchoolYearsAction());
                planingTaskPane.add(SecretaryActionsFactory.getManagePeriodsAction());
            }
        }
        return planingTaskPane;
    }

    /**
     * Standalone preview that shows the panel alone in a frame which is disposed when closed.
     */
    public static void main(String[] args) {
        final JFrame frame = new JFrame();
        final EducaBrolAdminPanel panel = new EducaBrolAdminPanel();
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are handled; invalidate marks the layout stale because translated
        // texts can change component sizes.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            this.invalidate();
        }
    }

    /**
     * getBundle without a Locale argument resolves against the JVM default locale, and a missing
     * key throws, so every text after that key keeps its old value.
     */
    protected void setLanguage() {
        try {
            final ResourceBundle bundle =
                    ResourceBundle.getBundle("be.cyritec.language.edu.admin.adminPanel");
            showHomeAction.putValue(AbstractAction.NAME, bundle.getString("home"));
            showHomeAction.putValue(AbstractAction.SHORT_DESCRIPTION, bundle.getString("home.info"));
            basicOptionsTitledSeparator.setTitle(bundle.getString("dao.basic"));
            advancedOptionsTitledSeparator.setTitle(bundle.getString("dao.advanced"));
            configurationTaskPane.setTitle(bundle.getString("options"));
            planingTaskPane.setTitle(bundle.getString("planning"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
