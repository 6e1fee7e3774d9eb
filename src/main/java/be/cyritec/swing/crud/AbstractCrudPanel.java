/*
 * Abstract Swing panel for browsing and managing a list of items: the left side holds the item
 * list, action buttons and a logo that is swapped for a busy indicator while loading, and the
 * right side is a card layout switching between home, info, edit and config views. Subclasses
 * supply the list widget, the loader, the item panels and the delete and selection logic. A list
 * load runs in LoadListWorker, which streams rows from the loader into addItem; opening one item
 * runs in LoadItemWorker, which fetches it by id and shows it in the info or edit panel. The
 * loading flag, set and cleared through showLoadingProgress, keeps list loads from overlapping,
 * and all texts come from a resource bundle that is reloaded when LanguageHelper reports a locale
 * change.
 */
package be.cyritec.swing.crud;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;

public abstract class AbstractCrudPanel<T extends ILightObject> extends JPanel implements PropertyChangeListener {

    private static final long serialVersionUID = -4945661942301973786L;
    private JSplitPane mainSplitPane;
    private JPopupMenu itemsPopupMenu;
    private JTextPane loadingBusyTextPane;
    private JXBusyLabel loadingBusyLabel;
    private JCheckBox selectOnClickCheckBox;
    private JPanel confPanel;
    private JScrollPane itemsScrollPane;
    private JXImageView logoImagePanel;
    private JPanel homePanel;
    private JPanel cardsPanel;
    private JSeparator buttonsSeparator;
    private JButton editItemButton;
    private JButton deleteItemButton;
    private JButton addItemButton;
    private JPanel buttonsPanel;
    private CardLayout cardLayout;
    private JPanel listPanel;
    private JMenuItem editItemMenuItem;
    private JMenuItem deleteItemMenuItem;
    private JXTitledSeparator advancedTitledSeparator;
    private LoadListWorker loadListWorker;
    private LoadItemWorker loadItemWorker;
    /**
     * Created by the subclass through getListLoader in the constructor; LoadListWorker hands
     * itself to it and reads its maximum progress as the worker result.
     */
    protected AbstractLoLoader<LoadListWorker> loader;
    /**
     * True from the start of a list or item load until the matching worker's done; it blocks
     * loadItemsList from starting a second list load.
     */
    private boolean loading;
    private String loadingStr;
    private String loadingItemStr;
    private AbstractAction editItemAction;
    private AbstractAction deleteItemAction;
    private AbstractAction showOptionsAction;

    /**
     * Each constant's name() is the key under which a card is added to cardsPanel in initGUI, so
     * showCard can switch cards by enum alone.
     */
    private enum ManagementCard {

        HOME,
        INFO,
        EDIT,
        CONFIG;
    }

    /**
     * The order of steps matters: the actions must exist before initGUI because the button getters
     * bind them, and setLanguage needs the buttons, text pane and separator that initGUI creates.
     * The abstract getters run inside this superclass constructor, so subclass field initializers
     * have not run yet when they are called.
     */
    public AbstractCrudPanel(JPanel homePanel) {
        super();
        initActions();
        this.homePanel = homePanel;
        this.loading = false;
        loader = getListLoader();
        initGUI();
        customizeGUI();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * Uses an empty panel as the home card.
     */
    public AbstractCrudPanel() {
        this(new JPanel());
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initActions() {
        // The edit action loads the selected item in edit mode on a worker; its enabled state is
        // driven by the selection listener and showItemPopup.
        editItemAction = new AbstractAction() {

            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EDIT));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                showSelectedItemInfos(true);
            }
        };
        // Passes the current selection straight to the subclass deleteItem.
        deleteItemAction = new AbstractAction() {

            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                deleteItem(getSelectedItem());
            }
        };
        // Has no icon; its name is filled in by setLanguage.
        showOptionsAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showCard(ManagementCard.CONFIG);
            }
        };
    }

    protected abstract AbstractLoLoader<LoadListWorker> getListLoader();

    protected abstract IItemPanel<T> getInfoPanel();

    protected abstract IItemEditor<T> getEditPanel();

    protected abstract T loadItemAsync(int itemId, boolean edit);

    protected abstract Image getLogo();

    protected abstract void deleteItem(AbstractLightObject item);

    protected abstract JComponent getItemsList();

    protected abstract boolean isItemSelected();

    protected abstract void clearList();

    protected abstract void addItem(Object[] data);

    protected abstract void clearListSelection();

    protected abstract AbstractLightObject getSelectedItem();

    /**
     * The INFO card is shown first and HOME last, so the home panel is what the user sees. Zero
     * minimum sizes let the split divider move over the whole width, and the divider starts 200
     * pixels past the left inset. The checkbox text set here is replaced by the localized text as
     * soon as the constructor calls setLanguage.
     */
    private void customizeGUI() {
        cardLayout.show(cardsPanel, ManagementCard.INFO.name());
        Dimension minimumSize = new Dimension(0, 0);
        listPanel.setMinimumSize(minimumSize);
        cardsPanel.setMinimumSize(minimumSize);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setDividerLocation(200 + mainSplitPane.getInsets().left);
        showLoadingProgress(false);
        selectOnClickCheckBox.setText("Sélectionner l'élément (" + getInfoPanel().getItemName() + ") lors du clic");
        showCard(ManagementCard.HOME);
    }

    /**
     * Re-enables or disables edit and delete from the current selection every time the menu opens;
     * x and y are in the coordinates of the component returned by getItemsList.
     */
    protected void showItemPopup(int x, int y) {
        JPopupMenu menu = getItemsPopupMenu();
        if (!isItemSelected()) {
            editItemAction.setEnabled(false);
            deleteItemAction.setEnabled(false);
        } else {
            editItemAction.setEnabled(true);
            deleteItemAction.setEnabled(true);
        }
        menu.show(getItemsList(), x, y);
    }

    /**
     * The logo and the busy widgets occupy the same area at the bottom of the list panel, so
     * exactly one of them is visible: the logo when idle, the spinner and text while loading.
     */
    protected void showLoadingProgress(boolean show) {
        this.loading = show;
        this.loadingBusyLabel.setVisible(show);
        this.loadingBusyLabel.setBusy(show);
        this.loadingBusyTextPane.setVisible(show);
        this.logoImagePanel.setVisible(!show);
    }

    public void showCard(ManagementCard card) {
        cardLayout.show(cardsPanel, card.name());
    }

    /**
     * Acts as a toggle: when idle it starts a new list worker, and a call during a running load
     * cancels that worker instead. With addToSelected false the worker constructor clears the list
     * on the calling thread before the background work starts. A cancelled worker still reaches
     * done, which clears the loading flag, so the next call starts a fresh load.
     */
    public void loadItemsList(boolean addToSelected) {
        if (!loading) {
            showLoadingProgress(true);
            loadListWorker = new LoadListWorker(addToSelected);
            loadListWorker.execute();
        } else if (loadListWorker != null) {
            // a call while a load is running cancels that load
            loadListWorker.cancel(true);
        }
    }

    /**
     * Does nothing without a selection. It also sets loading, so loadItemsList will not start a
     * list load until this worker's done clears it.
     */
    private void showSelectedItemInfos(boolean edit) {
        AbstractLightObject lo = getSelectedItem();
        if (lo != null) {
            showLoadingProgress(true);
            loadItemWorker = new LoadItemWorker(lo.getId(), edit);
            loadItemWorker.execute();
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Subclasses attach this to their list. Edit and delete follow the selection on every event,
     * but an item is loaded only on the final event of a change (not while the selection is still
     * adjusting) and only when the select-on-click option is checked, which it is by default.
     */
    protected class ItemsListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            editItemAction.setEnabled(isItemSelected());
            deleteItemAction.setEnabled(isItemSelected());
            if (!e.getValueIsAdjusting() && isItemSelected() && selectOnClickCheckBox.isSelected()) {
                showSelectedItemInfos(false);
            }
        }
    }

    /**
     * Runs the subclass loader off the event thread and receives its progress through process on
     * the event thread, where rows are added to the list.
     */
    public class LoadListWorker extends AbstractBrolWorker<Integer> {

        public LoadListWorker(boolean addToSelected) {
            if (!addToSelected) {
                clearList();
            }
        }

        @Override
        protected Integer doInBackground() throws Exception {
            loading = true;
            loader.loadItems(this);
            return loader.getProgressMax();
        }

        /**
         * Chunks arrive in batches on the event thread. The same int from getInfoPg both selects
         * the progress kind and serves as the progress value: a CURRENT_INFO result only replaces
         * the status text when it is non-empty, while any other result with a positive value, say
         * 37, formats loadingStr with 37 and adds that result's row data. Values of zero or below
         * are ignored, and a cancel stops the batch at the next result.
         */
        @Override
        protected void process(List<ProgressResult> chunks) {
            super.process(chunks);
            for (ProgressResult result : chunks) {
                if (isCancelled()) {
                    break;
                }
                EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
                switch (infoPrg) {
                    case CURRENT_INFO:
                        String infoStr = result.getInfoStr();
                        if (infoStr != null && !infoStr.isEmpty()) {
                            loadingBusyTextPane.setText(infoStr);
                        }
                        break;
                    default:
                        int progressvalue = result.getInfoPg();
                        if (progressvalue > 0) {
                            loadingBusyTextPane.setText(String.format(loadingStr, progressvalue));
                            addItem(result.getData());
                        }
                }
            }
        }

        @Override
        protected void done() {
            super.done();
            itemsScrollPane.setViewportView(getItemsList());
            showLoadingProgress(false);
            showCard(ManagementCard.HOME);
        }
    }

    /**
     * Fetches one item by id through the subclass loadItemAsync and then shows it in the edit or
     * info card depending on the edit flag given at creation.
     */
    public class LoadItemWorker extends SwingWorker<T, String> {

        private int itemId;
        private boolean edit;

        public LoadItemWorker(int itemId, boolean edit) {
            this.itemId = itemId;
            this.edit = edit;
        }

        @Override
        protected T doInBackground() throws Exception {
            // Publishes a single status line, loadingItemStr followed by the id, e.g. the
            // localized prefix plus 42.
            publish(new String[]{loadingItemStr + itemId});
            return loadItemAsync(itemId, edit);
        }

        @Override
        protected void process(List<String> chunks) {
            super.process(chunks);
            // Only one string is ever published, so the first chunk is the whole message.
            loadingBusyTextPane.setText(chunks.get(0));
        }

        @Override
        protected void done() {
            super.done();
            T item = null;
            try {
                item = get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item != null) {
                if (edit) {
                    getEditPanel().setItem(item);
                    showCard(ManagementCard.EDIT);
                } else {
                    getInfoPanel().setItem(item);
                    showCard(ManagementCard.INFO);
                }
            }
            showLoadingProgress(false);
        }
    }

    /**
     * Exceptions are printed and not rethrown, so a failure in a subclass getter leaves the panel
     * only partly built.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(763, 631));
            {
                mainSplitPane = new JSplitPane();
                add(mainSplitPane, "Center");
                mainSplitPane.setOneTouchExpandable(true);

                {
                    listPanel = new JPanel();
                    AnchorLayout brolListPanelLayout = new AnchorLayout();
                    listPanel.setLayout(brolListPanelLayout);
                    mainSplitPane.add(listPanel, "left");
                    listPanel.setSize(100, 629);
                    listPanel.setPreferredSize(new java.awt.Dimension(189, 629));
                    {
                        // Only the items scroll pane is anchored on all four sides, so it alone
                        // stretches with the panel height; the other widgets leave their top free
                        // and keep fixed pixel offsets from the bottom and sides, which puts the
                        // logo and busy label over each other.
                        listPanel.add(getButtonsPanel(), new AnchorConstraint(727, 0, 117, 2, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        listPanel.add(getLoadingBusyTextPane(), new AnchorConstraint(905, 7, 7, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        listPanel.add(getLoadingBusyLabel(), new AnchorConstraint(832, 12, 71, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        listPanel.add(getLogoImagePanel(), new AnchorConstraint(825, 0, 0, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        listPanel.add(getItemsScrollPane(), new AnchorConstraint(5, 0, 177, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    }
                }

                {
                    cardsPanel = new JPanel();
                    cardLayout = new CardLayout();
                    cardsPanel.setLayout(cardLayout);
                    mainSplitPane.add(cardsPanel, "right");
                    cardsPanel.setSize(100, 629);
                    {
                        // The card keys must match ManagementCard names because showCard looks
                        // cards up by card.name().
                        cardsPanel.add(getInfoPanel().getPanel(), ManagementCard.INFO.name());
                        cardsPanel.add(getConfPanel(), ManagementCard.CONFIG.name());
                        cardsPanel.add(getEditPanel().getPanel(), ManagementCard.EDIT.name());
                        cardsPanel.add(homePanel, ManagementCard.HOME.name());
                    }
                }
            }

            // Created here, before setLanguage sets its title and before the popup menu lazily
            // adds it.
            advancedTitledSeparator = new JXTitledSeparator("Avancé");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each lazy getter builds its widget once; initGUI is the first caller.
     */
    private JXImageView getLogoImagePanel() {
        if (logoImagePanel == null) {
            logoImagePanel = new JXImageView();
            logoImagePanel.setPreferredSize(new java.awt.Dimension(155, 110));
            logoImagePanel.setImage(getLogo());
        }
        return logoImagePanel;
    }

    private JScrollPane getItemsScrollPane() {
        if (itemsScrollPane == null) {
            itemsScrollPane = new JScrollPane();
            itemsScrollPane.setViewportView(getItemsList());
            itemsScrollPane.setAutoscrolls(true);
            itemsScrollPane.setPreferredSize(new java.awt.Dimension(149, 447));
        }
        return itemsScrollPane;
    }

    private JPanel getConfPanel() {
        if (confPanel == null) {
            confPanel = new JPanel();
            AnchorLayout brolViewConfPanelLayout = new AnchorLayout();
            confPanel.setLayout(brolViewConfPanelLayout);
            confPanel.add(getSelectOnClickCheckBox(), new AnchorConstraint(10, 388, 52, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        }
        return confPanel;
    }

    private JCheckBox getSelectOnClickCheckBox() {
        if (selectOnClickCheckBox == null) {
            selectOnClickCheckBox = new JCheckBox();
            selectOnClickCheckBox.setPreferredSize(new java.awt.Dimension(256, 21));
            // Selected by default, so clicking an item loads it into the info card.
            selectOnClickCheckBox.setSelected(true);
        }
        return selectOnClickCheckBox;
    }

    private JXBusyLabel getLoadingBusyLabel() {
        if (loadingBusyLabel == null) {
            loadingBusyLabel = new JXBusyLabel(new Dimension(38, 39));
            // The painter styles the spinner that showLoadingProgress starts and stops.
            BusyPainter painter = new BusyPainter(
                    new Ellipse2D.Float(0f, 0f, 5.5f, 5.5f),
                    new Ellipse2D.Float(6f, 6f, 27f, 27f));
            painter.setBaseColor(Color.YELLOW);
            painter.setHighlightColor(Color.RED);
            painter.setTrailLength(4);
            painter.setPoints(8);
            painter.setFrame(-1);
            loadingBusyLabel.setPreferredSize(new java.awt.Dimension(125, 39));
            loadingBusyLabel.setIcon(new EmptyIcon(38, 39));
            loadingBusyLabel.setBusyPainter(painter);
        }
        return loadingBusyLabel;
    }

    private JTextPane getLoadingBusyTextPane() {
        if (loadingBusyTextPane == null) {
            loadingBusyTextPane = new JTextPane();
            loadingBusyTextPane.setText("Chargement...");
            loadingBusyTextPane.setPreferredSize(new java.awt.Dimension(170, 53));
            // Non-opaque so the list panel background shows through the status text.
            loadingBusyTextPane.setOpaque(false);
        }
        return loadingBusyTextPane;
    }

    private AbstractAction showHomeAction = new AbstractAction() {

        {
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HOME));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showCard(ManagementCard.HOME);
            // Going home also drops the list selection, and the selection listener updates the
            // edit and delete actions. The popup re-evaluates the selection each time it opens.
            clearListSelection();
        }
    };
    /**
     * Clears the editor with null before showing the edit card, so it holds no existing item.
     */
    private AbstractAction addItemAction = new AbstractAction() {

        {
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ADD));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            getEditPanel().setItem(null);
            showCard(ManagementCard.EDIT);
        }
    };

    /**
     * Built once, on the first popup. The menu items share the action objects with the buttons, so
     * names, icons and enabled state set on an action appear in both places.
     */
    private JPopupMenu getItemsPopupMenu() {
        if (itemsPopupMenu == null) {
            itemsPopupMenu = new JPopupMenu();
            JMenuItem showHomeMenuItem = new JMenuItem();
            showHomeMenuItem.setAction(showHomeAction);
            itemsPopupMenu.add(showHomeMenuItem);
            itemsPopupMenu.add(new JXTitledSeparator(getInfoPanel().getItemName()));
            JMenuItem addItemMenuItem = new JMenuItem();
            addItemMenuItem.setAction(addItemAction);
            itemsPopupMenu.add(addItemMenuItem);
            {
                editItemMenuItem = new JMenuItem();
                editItemMenuItem.setAction(editItemAction);
                itemsPopupMenu.add(editItemMenuItem);
            }
            {
                deleteItemMenuItem = new JMenuItem();
                deleteItemMenuItem.setAction(deleteItemAction);
                itemsPopupMenu.add(deleteItemMenuItem);
            }
            itemsPopupMenu.add(advancedTitledSeparator);
            JMenuItem showConfigMenuItem = new JMenuItem();
            showConfigMenuItem.setAction(showOptionsAction);
            itemsPopupMenu.add(showConfigMenuItem);
        }
        return itemsPopupMenu;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            this.invalidate();
        }
    }

    /**
     * Keys are read from the itemManager bundle for the current default locale, and most are
     * format strings that take the item name from the info panel. Any missing key throws an
     * exception that is caught and printed, leaving the remaining texts unchanged.
     */
    protected void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.swing.utils.itemManager");
            selectOnClickCheckBox.setText(String.format(lRB.getString("option.selectOnClick"), getInfoPanel().getItemName()));
            loadingStr = lRB.getString("loading.percent");
            loadingItemStr = lRB.getString("loading.item");
            loadingBusyTextPane.setText(lRB.getString("loading"));
            {
                showHomeAction.putValue(Action.NAME, lRB.getString("home"));
            }
            {
                addItemAction.putValue(Action.NAME, String.format(lRB.getString("item.add"), getInfoPanel().getItemName()));
                // A button bound to an action picks up the action's new NAME as its text, so the
                // text is cleared again right after and the name goes to the tooltip, keeping the
                // buttons icon-only.
                addItemButton.setText("");
                addItemButton.setToolTipText("" + addItemAction.getValue(Action.NAME));
            }
            {
                advancedTitledSeparator.setTitle(lRB.getString("advanced"));
            }
            {
                editItemAction.putValue(Action.NAME, String.format(lRB.getString("item.edit"), getInfoPanel().getItemName()));
                editItemButton.setText("");
                editItemButton.setToolTipText("" + editItemAction.getValue(Action.NAME));
            }
            {
                deleteItemAction.putValue(Action.NAME, String.format(lRB.getString("item.delete"), getInfoPanel().getItemName()));
                deleteItemButton.setText("");
                deleteItemButton.setToolTipText("" + deleteItemAction.getValue(Action.NAME));
            }
            {
                showOptionsAction.putValue(Action.NAME, String.format(lRB.getString("options"), getInfoPanel().getItemName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default flow layout places add, delete, a vertical separator and edit side by side.
     */
    private JPanel getButtonsPanel() {
        if (buttonsPanel == null) {
            buttonsPanel = new JPanel();
            buttonsPanel.setPreferredSize(new Dimension(147, 55));
            buttonsPanel.add(getAddItemButton());
            buttonsPanel.add(getDeleteItemButton());
            buttonsPanel.add(getButtonsSeparator());
            buttonsPanel.add(getEditItemButton());
        }
        return buttonsPanel;
    }

    /**
     * The text is emptied after setAction because binding an action copies its name into the
     * button.
     */
    private JButton getAddItemButton() {
        if (addItemButton == null) {
            addItemButton = new JButton();
            addItemButton.setAction(addItemAction);
            addItemButton.setText("");
        }
        return addItemButton;
    }

    private JButton getDeleteItemButton() {
        if (deleteItemButton == null) {
            deleteItemButton = new JButton();
            deleteItemButton.setAction(deleteItemAction);
            deleteItemButton.setText("");
        }
        return deleteItemButton;
    }

    private JButton getEditItemButton() {
        if (editItemButton == null) {
            editItemButton = new JButton();
            editItemButton.setAction(editItemAction);
            editItemButton.setText("");
        }
        return editItemButton;
    }

    private JSeparator getButtonsSeparator() {
        if (buttonsSeparator == null) {
            buttonsSeparator = new JSeparator();
            buttonsSeparator.setOrientation(SwingConstants.VERTICAL);
        }
        return buttonsSeparator;
    }
}
