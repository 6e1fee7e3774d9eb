/*
 * Sets the Swing look and feel: Nimbus when it is installed, otherwise the platform's system look
 * and feel, or a class given by name. Failures are only logged at debug level, leaving the look
 * and feel unchanged.
 */
package be.cyritec.swing.utils;

import javax.swing.UIManager;

import org.apache.commons.logging.LogFactory;

public class ViewLauncher
{

  public static void setLookAndFeel()
  {
    try
    {
      boolean nimbusAvailable = false;
      String lafNimbus = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
      UIManager.LookAndFeelInfo[] lookAndFeelInfos = UIManager.getInstalledLookAndFeels();
      for (UIManager.LookAndFeelInfo lookAndFeelInfo : lookAndFeelInfos)
      {
        // The loop checks every installed entry without stopping early; only the flag is used.
        if (lookAndFeelInfo.getClassName().equals(lafNimbus))
        {
          nimbusAvailable = true;
        }
      }
      setLookAndFeel(nimbusAvailable ? lafNimbus : UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
      LogFactory.getLog(ViewLauncher.class).debug(e.getMessage(), e);
    }
  }

  /**
   * True forces the system look and feel; false uses the Nimbus-first choice.
   */
  public static void setLookAndFeel(boolean systemLookAndFeel)
  {
    if (systemLookAndFeel)
    {
      setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    else
    {
      setLookAndFeel();
    }
  }

  public static void setLookAndFeel(String lookAndFeelClassName)
  {
    try
    {
      // Components already created keep their old UI until updated, so this is meant to run before
      // the views are built.
      UIManager.setLookAndFeel(lookAndFeelClassName);
    }
    catch (Exception e)
    {
      LogFactory.getLog(ViewLauncher.class).debug(e.getMessage(), e);
    }
  }
}
