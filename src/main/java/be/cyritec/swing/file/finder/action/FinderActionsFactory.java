/*
 * Holds one process-wide set of Swing actions for the finder's search card, plus a window
 * listener, all reached through static getters over a single instance. Each getter creates its
 * object on first call and returns that same object afterwards. The search panel is built lazily
 * by getSearchMediaPanel, which the show, colors, save, print and clean actions all use, so they
 * share one panel. Until that panel exists, menus passed in are kept aside and getResults returns
 * null. The results actions start disabled and, with the clean action's label, are switched by
 * setResultsActionsState; the instance listens to LanguageHelper and reloads its texts on a locale
 * change.
 */
package be.cyritec.swing.file.finder.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesFinder;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.component.table.output.TableOutputFactory;
import be.cyritec.swing.file.action.SearchAction;
import be.cyritec.swing.file.finder.control.SearchMediaPanel;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

import org.apache.commons.logging.LogFactory;

public class FinderActionsFactory implements PropertyChangeListener
{
        /**
         * The language bundle used for the card titles
         */
        public static final String LANGUAGE_PATH = "be.cyritec.language.finder.explorerMainFrame";
        private AbstractShowPanelAction<SearchMediaPanel> showSearchMediaPanelAction;
        private SearchAction startSearchAction;
        private WindowAdapter windowAdapter;
        /**
         * Format taking the results count, used as the clean action's label when there are
         * results.
         */
        private String cleanXResultsStr;
        private String cleanResultsStr;
	/**
	 * Menu kept aside until the search panel is built; further menus received before then are
	 * merged into it.
	 */
	private JMenu specialResultsFeaturesMenu;
	private SearchMediaPanel searchMediaPanel;
	private static AbstractAction showColorsAction;
	private AbstractAction saveResultsAction;
	private AbstractAction cleanResultsAction;
	private AbstractAction printResultsAction;
        /**
         * Cards of the finder window; titles come from LANGUAGE_PATH, and only HOME reports itself
         * as the home panel.
         */
        public static enum EFinderCard implements IBrolCard
        {
                HOME("menu.home"), SEARCH("panel.search.title"), EXPLORE("panel.explore.title");
                private String languageKey;

                private EFinderCard(String _languageKey)
                {
                        languageKey = _languageKey;
                }

                @Override
                public String getPanelTitle()
                {
                        try
                        {
				// Any lookup failure falls back to the constant's name, such as SEARCH.
				return ResourceBundle.getBundle(LANGUAGE_PATH).getString(languageKey);
                        }
                        catch (Exception e)
                        {
                                return name();
                        }
                }

                @Override
                public boolean isHomePanel()
                {
                        return equals(HOME);
                }
        }
        /**
         * While this field is being initialised it is still null, so the setLanguage call in the
         * constructor does nothing; texts are loaded later by setResultsActionsState or by a
         * locale change.
         */
        protected static FinderActionsFactory instance = new FinderActionsFactory();

        private FinderActionsFactory()
        {
			setLanguage();
			LanguageHelper.addLanguageHelperObserver(this);
        }

        @Override
	@SuppressWarnings("FinalizeDeclaration")
        protected void finalize() throws Throwable
        {
			// Unregisters from LanguageHelper so the observer list does not keep this instance.
			LanguageHelper.removeLanguageHelperObserver(this);
			super.finalize();
        }

	public static void addSpecialResultsFeaturesMenu(JMenu menu)
	{
		// If the panel exists the menu goes straight to it; otherwise the first menu is stored and
		// the items of any later menu are added to the stored one.
		if(instance.searchMediaPanel != null) instance.searchMediaPanel.addSpecialResultsFeaturesMenu(menu);
		else if(instance.specialResultsFeaturesMenu == null) instance.specialResultsFeaturesMenu=menu;
		else for(Component menuComponent : menu.getMenuComponents()) instance.specialResultsFeaturesMenu.add(menuComponent);
	}

	public static List<File> getResults()
	{
		// Does not build the panel, so the result is null before the search card is first built.
		if(instance.searchMediaPanel == null) return null;
		return instance.searchMediaPanel.getResults();
	}

        public static WindowAdapter getWindowAdapter()
        {
			// Created once; preferences are loaded on open and saved on closing, but only if the
			// panel has already been built.
			if(instance.windowAdapter == null)
				instance.windowAdapter = new WindowAdapter()
				{
					@Override
					public void windowOpened(WindowEvent evt)
					{
						if(instance.searchMediaPanel != null) instance.searchMediaPanel.loadPreferences();
					}

					@Override
					public void windowClosing(final WindowEvent evt)
					{
						if(instance.searchMediaPanel != null) instance.searchMediaPanel.savePreferences();
					}
				};
			return instance.windowAdapter;
        }

		public static AbstractAction getShowColorsAction()
		{
			if(showColorsAction == null) showColorsAction = new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					// The search card is shown first, which builds the panel if needed, before the
					// colour test runs on it.
					getShowSearchMediaPanelAction().actionPerformed(evt);
					instance.getSearchMediaPanel().testColors();
				}
			};
			return showColorsAction;
		}

        public static void setResultsActionsState()
        {
			// Does nothing until the panel is built; for example 3 results gives the clean label
			// cleanXResultsStr formatted with 3 and enables clean, save and print, while 0 results
			// gives cleanResultsStr and disables them.
			if(getShowSearchMediaPanelAction().isPanelBuilt())
			{
				final int resultsCount = getShowSearchMediaPanelAction().getPanel().getResultsCount();
				final boolean enable = resultsCount > 0;
				// Creating the clean action here means cleanResultsAction is set before it is
				// enabled below.
				final AbstractAction cleanAction = getCleanResultsAction();
				// The texts are still null if no locale change has occurred since the
				// constructor's call was skipped, so they are loaded now.
				if (instance.cleanXResultsStr == null)
					instance.setLanguage();
				cleanAction.putValue(
								Action.NAME,
								enable ? String.format(instance.cleanXResultsStr, resultsCount) : instance.cleanResultsStr);
				if (instance.cleanResultsAction != null)
					instance.cleanResultsAction.setEnabled(enable);
				if(instance.saveResultsAction != null) instance.saveResultsAction.setEnabled(enable);
				if(instance.printResultsAction != null) instance.printResultsAction.setEnabled(enable);
			}
        }

		public static AbstractAction getSaveResultsAction()
		{
			// Created disabled; setResultsActionsState enables it once results exist, and the
			// output title is the document title followed by the panel's path.
			if(instance.saveResultsAction == null)
				instance.saveResultsAction = new AbstractAction()
				{
					{
						putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
						setEnabled(false);
					}

					@Override
					public void actionPerformed(ActionEvent evt)
					{
						final SearchMediaPanel smp = instance.getSearchMediaPanel();
						TableOutputFactory.save(smp.getResultsTable(), smp.getOutputDocumentTitle()+smp.getPath(), smp);
					}
				};
			return instance.saveResultsAction;
		}

		public static AbstractAction getPrintResultsAction()
		{
			// Same pattern as the save action, but it sends the table to the printer.
			if(instance.printResultsAction == null)
				instance.printResultsAction= new AbstractAction()
				{
					{
						putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.PRINT));
						setEnabled(false);
					}

					@Override
					public void actionPerformed(ActionEvent evt)
					{
						final SearchMediaPanel smp = instance.getSearchMediaPanel();
						TableOutputFactory.print(smp.getResultsTable(), smp.getOutputDocumentTitle()+smp.getPath(), smp);
					}
				};
			return instance.printResultsAction;
		}

        public static AbstractAction getCleanResultsAction()
        {
			// Created disabled and only forwards the event to the panel, which clears the results.
			if(instance.cleanResultsAction == null)
				instance.cleanResultsAction = new AbstractAction()
				{
					{
						putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN_TABLE));
						setEnabled(false);
					}

					@Override
					public void actionPerformed(ActionEvent evt)
					{
						instance.getSearchMediaPanel().cleanResultsActionPerformed(evt);
					}
				};
			return instance.cleanResultsAction;
        }

        public static AbstractShowPanelAction<SearchMediaPanel> getShowSearchMediaPanelAction()
        {
			// buildPanel returns the shared panel, so the shown card and the other actions work on
			// the same SearchMediaPanel; showing the card also enables the start search action.
			if(instance.showSearchMediaPanelAction == null)
				instance.showSearchMediaPanelAction = new ShowPanelAction<SearchMediaPanel>(
						SearchMediaPanel.class, EFinderCard.SEARCH, BrolImagesFinder.FINDER_ICON16)
				{
					@Override
					public void authenticatedActionPerformed(ActionEvent evt)
					{
						super.authenticatedActionPerformed(evt);
						instance.startSearchAction.setEnabled(true);
					}

					@Override
					protected SearchMediaPanel buildPanel()
					{
						return instance.getSearchMediaPanel();
					}
				};
			return instance.showSearchMediaPanelAction;
        }

        public static SearchAction getSearchAction()
        {
			if(instance.startSearchAction == null)
				instance.startSearchAction = new SearchAction();
			return instance.startSearchAction;
        }

	/**
	 * Built once with the shared search action; the stored menu is attached and preferences are
	 * loaded before the panel is first returned.
	 */
	private SearchMediaPanel getSearchMediaPanel()
	{
		if(searchMediaPanel == null)
		{
			searchMediaPanel = new SearchMediaPanel(getSearchAction());
			if(specialResultsFeaturesMenu != null) searchMediaPanel.addSpecialResultsFeaturesMenu(specialResultsFeaturesMenu);
			searchMediaPanel.loadPreferences();
		}
		return searchMediaPanel;
	}

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
			// Only the locale property is acted on; other property changes are ignored.
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) setLanguage();
        }

        private void setLanguage()
        {
			// Skipped during construction, when instance is not yet assigned.
			if(instance != null)
			{
				try
				{
					// This label is a fixed English text, not taken from a bundle, so it stays the
					// same after a locale change.
					getShowColorsAction().putValue(Action.NAME, "Color Selection");
				}
				catch (Exception e)
				{
					LogFactory.getLog(FinderActionsFactory.class).error(e.getMessage());
					e.printStackTrace();
				}
				ResourceBundle lRB = null;
				try
				{
					lRB = ResourceBundle.getBundle("be.cyritec.language.finder.searchMediaPanel");
					// The inner catch covers missing keys and the outer one a missing bundle; keys
					// are read in order, so a missing search.clean.x leaves the later ones at
					// their previous values.
					try
					{
						cleanXResultsStr = lRB.getString("search.clean.x");
						cleanResultsStr = lRB.getString("search.clean");
						getSaveResultsAction().putValue(AbstractAction.SHORT_DESCRIPTION, lRB.getString("results.save"));
					}
					catch (Exception e)
					{
						LogFactory.getLog(FinderActionsFactory.class).warn(e.getMessage());
					}
				}
				catch (Exception e)
				{
					LogFactory.getLog(FinderActionsFactory.class).warn(e.getMessage());
				}
				try
				{
					// Only an already built panel is told to refresh its texts; an unbuilt one is
					// not created here.
					if(getShowSearchMediaPanelAction().isPanelBuilt()) getShowSearchMediaPanelAction().getPanel().setLanguage();
				}
				catch (Exception e)
				{
					LogFactory.getLog(FinderActionsFactory.class).error(e.getMessage());
				}
			}
        }
}
