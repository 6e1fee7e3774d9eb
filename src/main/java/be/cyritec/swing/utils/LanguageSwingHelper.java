/*
 * Builds a language menu with one item per available locale, labeled in that locale's own language
 * and keyed by its language code. Selecting an item matches that code against the locale list
 * again, sets the model locale and the default locale of the Swing and SwingX dialog components,
 * then enables every item except the chosen ones. Items are added in list order, so menu item i
 * pairs with locale i; this holds only while LanguageHelper returns the same list order and size
 * on each call.
 */
package be.cyritec.swing.utils;

import be.cyritec.model.locale.LanguageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXLoginPane;

public class LanguageSwingHelper
{
  // Variables ------------------------------------------------------------
  private JMenu languageMenu;

  // Constructors ---------------------------------------------------------
  public LanguageSwingHelper()
  {
    initLanguageMenu();
  }

  // Getters / Setters ----------------------------------------------------
  public JMenu getLanguageMenu()
  {
    return languageMenu;
  }
  
  // Class Interface ------------------------------------------------------
  private void initLanguageMenu()
  {
    List<Locale> locales = LanguageHelper.getAvailableLocales();

    languageMenu = new JMenu();
    // The initially disabled item comes from the JVM default locale's language, compared by
    // language code only.
    String defaultLanguage = Locale.getDefault().getLanguage();

    languageMenu.setText("Language");

    int localesLength = locales.size();
    for (int i = 0; i < localesLength; i++)
    {
      Locale locale = locales.get(i);

      // Each label is shown in its own language, e.g. a French locale reads as "français" whatever
      // the current locale.
      JMenuItem menuItem = new JMenuItem(locale.getDisplayLanguage(locale));

      // Only the language code is stored, so locales differing just by country share a command and
      // are all matched on selection.
      menuItem.setActionCommand(locale.getLanguage());
      menuItem.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          languageMenuItemActionPerformed(evt);
        }
      });

      languageMenu.add(menuItem);
      // disable already set language menu item
      if (locale.getLanguage().equals(defaultLanguage))
      {
        menuItem.setEnabled(false);
      }
    }
  }

  /**
   * Static so it can be called without a menu; the defaults apply to option panes, error panes,
   * login panes and date pickers created afterwards.
   */
  public static void setSwingLocale(Locale locale)
  {
    LogFactory.getLog(LanguageSwingHelper.class).debug("setSwingLocale(" + locale + ")");
    JOptionPane.setDefaultLocale(locale);
    JXErrorPane.setDefaultLocale(locale);
    JXLoginPane.setDefaultLocale(locale);
    JXDatePicker.setDefaultLocale(locale);
  }

  private void setLocale(Locale locale)
  {
    LogFactory.getLog(LanguageSwingHelper.class).debug("setLocale(" + locale + ")");
    // The model locale is set first, then the Swing component defaults follow the same locale.
    LanguageHelper.setLocale(locale);
    setSwingLocale(locale);
  }

  private void languageMenuItemActionPerformed(ActionEvent evt)
  {
    List<Locale> locales = LanguageHelper.getAvailableLocales();
    int localesLength = locales.size();
    String localeStr = evt.getActionCommand();
    for (int i = 0; i < localesLength; i++)
    {
      Locale localeCandidate = locales.get(i);
      if (localeStr.equals(localeCandidate.getLanguage()))
      {
        setLocale(localeCandidate);
        // The same index i addresses both the locale list and the menu, relying on the order built
        // in initLanguageMenu.
        languageMenu.getItem(i).setEnabled(false);
      }
      else
      {
        languageMenu.getItem(i).setEnabled(true);
      }
    }
  }
}
