package be.cyritec.swing.utils;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.StaleObjectStateException;

/**
 * Default exception handler system for brolswing app
 */
public class BrolSwingExceptionHandler implements Thread.UncaughtExceptionHandler
{
  // Variables ------------------------------------------------------------
  private final Log logger = LogFactory.getLog(getClass());
  /**
   * Exceptions whose top stack frame is one of these "class.method" names are dropped with no log
   * and no dialog.
   */
  private static final String[] ignoreStackTraces = new String[]
  {
    "javax.swing.SwingUtilities.computeIntersection"
  };

  // Constructors ---------------------------------------------------------
  public BrolSwingExceptionHandler()
  {
    // The AWT event thread looks up the class named by this property, builds it through the public
    // no-arg constructor and passes its exceptions to handle(Throwable).
    System.setProperty("sun.awt.exception.handler", this.getClass().getName());
  }

  // Class interface ------------------------------------------------------
  /**
   * Use JXErrorPane to show the exception
   * Default handling for uncaught exceptions
   * @param t the failing thread.
   * @param e the uncaught exception.
   */
  @Override
  public void uncaughtException(Thread t, Throwable e)
  {
    e.printStackTrace();
    if (SwingUtilities.isEventDispatchThread())
    {
      showException(t, e);
    }
    else
    {
      // Off the event thread, a failure while reporting is only logged at debug level, so it never
      // reaches the failing thread.
      try
      {
        showException(t, e);
      }
      catch (Exception e1)
      {
        logger.debug(e1.getMessage(), e1);
      }
    }
  }

  /**
   * Log the exception and pop up a dialog to show it, unless its origin is ignored.
   * An UnsupportedOperationException is shown as INFO, a StaleObjectStateException is only logged,
   * an UndeclaredThrowableException is unwrapped, any other exception is shown as WARNING.
   * @param t
   * @param e
   */
  private void showException(Thread t, Throwable e)
  {
    // Match key is the top frame's class and method, e.g.
    // "javax.swing.SwingUtilities.computeIntersection".
    String topFrame = e.getStackTrace()[0].getClassName() + "." + e.getStackTrace()[0].getMethodName();
    if (!Arrays.asList(ignoreStackTraces).contains(topFrame))
    {
      logger.info("Action history:");
      logger.error(e.getMessage(), e);
      // The branch order matters: every check scans the whole cause chain, so an
      // UnsupportedOperationException anywhere in the chain wins over the later branches.
      if (isInstanceOf(e, UnsupportedOperationException.class))
      {
        ErrorHelper.show(e, Level.INFO);
        logger.info("UnsupportedOperationException Treated");
      }
      else if (isInstanceOf(e, StaleObjectStateException.class))
      {
        logger.info("StaleObjectStateException Treated");
      }
      else if (isInstanceOf(e, UndeclaredThrowableException.class))
      {
        // Peels one level off the chain, logging again each time, until the wrapper is no longer
        // found.
        showException(t, e.getCause());
      }
      else
      {
        ErrorHelper.show(e, Level.WARNING);
      }
    }
  }

  /**
   * Compares exact classes of e and all its causes; a subclass of clazz does not match.
   */
  private boolean isInstanceOf(Throwable e, Class<?> clazz){
    List<Class<?>> causes = new LinkedList<>();
    causes.add(e.getClass());
    while (e.getCause() != null)
    {
      e = e.getCause();
      causes.add(e.getClass());
    }
    return causes.contains(clazz);
  }

  public void handle(Throwable ex)
  {
    uncaughtException(Thread.currentThread(), ex);
  }
}
