package be.cyritec.swing.component.tabbedpane;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane, which adds a +-Tab for opening new tabs dynamically (in case of
 * {@code dynamically expandable} = true)
 *
 * To use this component, override the {@code getNewTabTitle} and {@code getNewTabView} methods.
 *
 * @param <T> Panel type of the tabs' content
 */
public abstract class DynamicTabbedPane<T extends JPanel> extends JTabbedPane {

    private static final String DEFAULT_CLOSING_TOOLTIP = "Fermer cet onglet";
    /* Title of the new tab, pseudo Tab */
    public static final String DEFAULT_TITLE = "+";
    /**
     * When true, the last tab is always the "+" pseudo tab, so content tabs occupy indices 0 to
     * count - 2.
     */
    protected boolean dynamicallyExpandable;
    JPanel parent = null;
    private int previousSelectedIndex = 0;

    public DynamicTabbedPane() {
        this(false);
    }

    public DynamicTabbedPane(boolean dynamicallyExpandable) {
        this.dynamicallyExpandable = dynamicallyExpandable;
        this.init();
    }

    /**
     * Returns the title of created tabs.
     *
     * @return New Name of the Tab
     */
    public abstract String getNewTabTitle();

    /**
     * Returns the "tab-component" of the corresponding tab.
     *
     * @return Tab's content
     */
    public abstract T getNewTabView();

    /**
     * Checks, if the given index is a pseudo tab (the tab with "+").
     *
     * @param index The index which should be check.
     * @return Is index the pseudo index?
     */
    public boolean isPseudoTab(int index) {
        // Only the last index can be the pseudo tab, and only when the pane is dynamically
        // expandable.
        if (this.dynamicallyExpandable) {
            return index == super.getTabCount() - 1;
        }
        return false;
    }

    private void init() {
        // Prepare the pseudo tab

        if (this.dynamicallyExpandable) {
            // The custom UI draws close buttons and leaves the pseudo tab without one, so it must
            // be set before the "+" tab is added.
            this.setUI(new DynamicTabbedPaneStyle(dynamicallyExpandable));

            this.addTab(DEFAULT_TITLE, new JPanel());
            // A click that leaves the pseudo tab selected opens a new tab. If no view comes back,
            // the selection returns to previousSelectedIndex.
            this.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (DynamicTabbedPane.this.isPseudoTab(
                            DynamicTabbedPane.this.getSelectedIndex())) {
                        T item = onOpenNewTab();
                        // reset the last selectedIndex to what it actually is
                        if (item == null) {
                            DynamicTabbedPane.this.
                                    setSelectedIndex(previousSelectedIndex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a tab. Called when clicking the pseudo tab.
     *
     * @return The opened tab.
     */
    protected T onOpenNewTab() {
        // prepareNewTab must run first. It inserts and selects an empty holder panel, and startTab
        // then puts the view into that holder.
        T t = prepareNewTab();
        startTab(t);
        return t;
    }

    /**
     * Closes a tab.
     *
     * @param index Tab index.
     */
    protected void onCloseTab(int index) {
        // After removal the tab to the left is selected, or index 0 if the first tab was closed.
        // For example, closing index 3 selects 2.
        this.setSelectedIndex(index);
        this.remove(index);
        this.repaint();
        if (this.getTabCount() > 0) {
            setSelectedIndex(index > 0 ? index - 1 : 0);
        }
    }

    /**
     * Opens a view.
     *
     * @return Preprared View.
     */
    protected T prepareNewTab() {
        // With 3 content tabs plus "+", the count is 4, so the new tab goes to index 3 and pushes
        // "+" to index 4.
        int index = this.getTabCount();
        if (dynamicallyExpandable) {
            index--; // implement the tab before the pseudoTab.
        }
        // Only the holder of the most recently prepared tab is kept, and startTab always fills
        // or removes that one.
        parent = new JPanel(new BorderLayout());
        insertTab(getNewTabTitle(), null, parent, "", index);
        setSelectedIndex(index);

        return getNewTabView();
    }

    /**
     * Starts the given tab.
     *
     * @param newTabView Tab which should be started
     */
    protected void startTab(T newTabView) {
        if (newTabView != null) {
            parent.add(newTabView);
        } else {
            remove(parent);
        }
    }

    /**
     * Returns the tab content at the given index.
     *
     * @return Tab content.
     */
    public T getTabAt(int index) {
        // Each tab holds a holder panel whose first child is the view. The cast to T is unchecked,
        // and an index outside 0 to count - 1 throws IllegalArgumentException.
        if (index >= 0 && index < getTabCount()) {
            return (T) ((JPanel) getComponentAt(index)).getComponent(0);
        } else {
            throw new IllegalArgumentException();
        }
    }

    protected String getToolTipForClosing() {
        return DEFAULT_CLOSING_TOOLTIP;
    }

    /**
     * Removes all tabs except the last one (the pseudo tab).
     */
    public void reset() {
        // The count is read once because every removal shrinks it. With 4 tabs, three removals at
        // index 0 leave only the last tab.
        int tabs = getTabCount();
        for (int tabIndex = 0; tabIndex < tabs - 1; tabIndex++) {
            remove(0);
        }
    }

    @Override
    public void setSelectedIndex(int index) {
        // The current index is remembered before the change only when it is not the pseudo tab.
        // The mouse handler restores this value.
        if (this.dynamicallyExpandable) {
            if (!isPseudoTab(getSelectedIndex())) {
                previousSelectedIndex = getSelectedIndex();
            }
        }
        super.setSelectedIndex(index);
    }
}
