package be.cyritec.swing.utils;

import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.ShowPanelController;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

/**
 * Abstract with a private constructor, so the anonymous subclass below is the only instance; it
 * holds the localized texts and reloads them when the locale changes.
 */
public abstract class ErrorHelper implements PropertyChangeListener
{
  // Constants ------------------------------------------------------------
  public final static String MSG_RESOURCE_PATH = "be.cyritec.language.message.brolMsg";
  
  // Variables ------------------------------------------------------------
  private String errorLevelMsg;
  private String warningLevelMsg;
  private String infoLevelMsg;
  private String configLevelMsg;
  private String internalErrorMsg;
  private String throwableMsg;
  
  /**
   * Built at class load; the constructor registers it with LanguageHelper and loads the texts.
   */
  private static ErrorHelper instance = new ErrorHelper() {};

  // Constructor ----------------------------------------------------------
  private ErrorHelper()
  {
    LanguageHelper.addLanguageHelperObserver(this);
    setLanguage();
  }

  @Override
  protected void finalize() throws Throwable
  {
    LanguageHelper.removeLanguageHelperObserver(this);
    super.finalize();
  }

  // Class interface ------------------------------------------------------
  private void setLanguage()
  {
    // If the bundle cannot be loaded, lrb stays null and every lookup below throws. Each key falls
    // back to English on its own, so a bundle missing one key keeps the others.
    ResourceBundle lrb = null;
    try
    {
      lrb = ResourceBundle.getBundle(MSG_RESOURCE_PATH);
    }
    catch (Exception e)
    {
      LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
    }
    try
    {
      errorLevelMsg = lrb.getString("level.error");
    }
    catch (Exception e)
    {
      errorLevelMsg = "Error";
    }
    try
    {
      warningLevelMsg = lrb.getString("level.warning");
    }
    catch (Exception e)
    {
      warningLevelMsg = "Warning";
    }
    try
    {
      infoLevelMsg = lrb.getString("level.info");
    }
    catch (Exception e)
    {
      infoLevelMsg = "Info";
    }
    try
    {
      configLevelMsg = lrb.getString("level.config");
    }
    catch (Exception e)
    {
      configLevelMsg = "Configuration";
    }
    try
    {
      internalErrorMsg = lrb.getString("error.internal");
    }
    catch (Exception e)
    {
      internalErrorMsg = "Internal Error";
    }
    try
    {
      throwableMsg = lrb.getString("error.throwable");
    }
    catch (Exception e)
    {
      // The fallback keeps exactly one %s, filled by getMsg with a simple class name, e.g.
      // "IOException error has been detected".
      throwableMsg = "%s error has been detected";
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Only locale changes reload the texts; other properties are ignored.
    if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName()))
    {
      setLanguage();
    }
  }

  /**
   * SEVERE (1000) and above gives the error title, WARNING (900) and above the warning title. Only
   * exactly CONFIG (700) gives the configuration title. INFO (800) and anything below give info.
   */
  private String level2Title(Level level)
  {
    int lvl = level.intValue();
    if (lvl >= Level.SEVERE.intValue())
    {
      return errorLevelMsg;
    }
    else if (lvl >= Level.WARNING.intValue())
    {
      return warningLevelMsg;
    }
    else if (lvl == Level.CONFIG.intValue())
    {
      return configLevelMsg;
    }
    else
    {
      return infoLevelMsg;
    }
  }
  
    /**
     * Convert Level to option pane message type
     * Possible values :
     * ERROR_MESSAGE <br>   0
     * INFORMATION_MESSAGE <br> 1 
     * WARNING_MESSAGE <br> 2 
     * QUESTION_MESSAGE <br> 3 
     * PLAIN_MESSAGE <br> -1
     * @param level
     * @return the option pane message type
     */
  private int level2OptionPaneType(Level level)
  {
    // Same thresholds as level2Title, but CONFIG and everything below map to information.
    int lvl = level.intValue();
    if (lvl >= Level.SEVERE.intValue())
    {
      return JOptionPane.ERROR_MESSAGE;
    }
    else if (lvl >= Level.WARNING.intValue())
    {
      return JOptionPane.WARNING_MESSAGE;
    }
    else
    {
      return JOptionPane.INFORMATION_MESSAGE;
    }
  }

  /**
   * Pop up a modal dialog with an exception
   * @param e
   */
  public static void show(Throwable e)
  {
    show("BROLDEV EXCEPTIONAL ERROR", e);
  }

  /**
   * Pop up a modal dialog with a customized title and an exception
   * @param title
   * @param e
   */
  public static void show(String title, Throwable e)
  {
    show(title, e, Level.SEVERE);
  }

  /**
   * Pop up a modal dialog with an exception, titled from level
   * @param e
   * @param level
   */
  public static void show(Throwable e, Level level)
  {
    show(instance.level2Title(level), e, level);
  }

  /**
   * Return localized message or internal error when null
   * @param t Throwable
   * @return String
   */
  public static String getMsg(Throwable t)
  {
    // Takes the first non-empty localized message along t and its causes. Every empty one is
    // printed to stderr, starting with t.
    Throwable cause = t;
    String msg;
    if (t == null)
    {
      return instance.internalErrorMsg;
    }
    msg = t.getLocalizedMessage();
    while (cause != null && (msg == null || msg.isEmpty()))
    {
      System.err.println("ErrorHelper.getMsg() " + cause);
      msg = cause.getLocalizedMessage();
      cause = cause.getCause();
    }
    // No message anywhere in the chain. A NullPointerException gets the internal error text;
    // anything else is described by t's own class, not its causes'.
    if (msg == null || msg.isEmpty())
    {
      if (t instanceof NullPointerException)
      {
        msg = instance.internalErrorMsg;
      }
      else
      {
        // The cast spreads the array as the format varargs.
        msg = String.format(instance.throwableMsg, (Object[]) new String[]
        {
          t.getClass().getSimpleName()
        });
      }
    }
    return msg;
  }

  /**
   * 
   * @param title
   * @param message
   * @param level 
   */
  public static void show(String title, String message, Level level)
  { 
    // Not deferred like show(title, e, level): it blocks the calling thread until closed. A
    // failure to reach the main frame goes to the caller.
    JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), message, title, instance.level2OptionPaneType(level));
  }
  
  /**
   * Pop up a modal dialog with a customized title, an exception and Log level
   *
   * @param title
   * @param e
   * @param level
   */
  public static void show(final String title, final Throwable e, final Level level)
  {
    // Deferred to the event thread, so this can be called from any thread and returns before the
    // dialog appears. Failures inside are only printed.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          JXErrorPane pane = new JXErrorPane();
          pane.setErrorInfo(new ErrorInfo(title, getMsg(e), null, "BROLDEV ERROR", e, level, null));
          Component parent = null;

          try
          {
            parent = ShowPanelController.getIMainFrame().getFrame();
            // Half the main frame's width, e.g. a 1200 px frame gives 600×150. If the frame cannot
            // be reached, the dialog is 400×150.
            pane.setPreferredSize(new Dimension((parent.getWidth() / 2), 150));
          }
          catch (Exception ex)
          {
            pane.setPreferredSize(new Dimension(400, 150));
          }
          
          JXErrorPane.createDialog(parent, pane).setVisible(true);
        }
        catch(Exception me)
        {
          me.printStackTrace();
        }
      }
    });
  }

  /**
   * Pop up a modal dialog with a RuntimeException created from an error message
   * @param message
   */
  public static void show(String message)
  {
    show("BROLDEV ERROR", new RuntimeException(message));
  }

  /**
   * Shows a general exception dialog with the given component as parent and the given message.
   *
   * @param parent  the parent component of the dialog
   * @param message the detailed error message
   */
  public static void showGeneralExceptionDialog(Component parent, String message)
  {
    showGeneralExceptionDialog(parent, message, "Error");
  }

  /**
   * Shows a general exception dialog with the given component as parent and the given message.
   *
   * @param parent  the parent component of the dialog
   * @param message the detailed error message
   * @param title   the dialog title
   */
  public static void showGeneralExceptionDialog(Component parent,
                                                String message,
                                                String title)
{
    JOptionPane.showMessageDialog(parent, message,
                                  title,
                                  JOptionPane.ERROR_MESSAGE);
  }
  
}
