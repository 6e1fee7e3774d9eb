/*
 * Static helpers for Swing dialogs: finding a component's enclosing frame and showing message
 * dialogs whose text sits in a fixed-size scroll pane with an icon from BrolImageUtils. Both
 * showInfo variants pass their long text through getScrollPane; the two-message form shows its
 * first text as plain content above that pane.
 */
package be.cyritec.swing.utils;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.IBrolImage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public final class SwingHelper
{

  private SwingHelper()
  {
  }

  public static JFrame getParentFrame(JComponent component)
  {
    JFrame frame = null;
    Container topContainer = component.getTopLevelAncestor();
    if (topContainer != null && topContainer instanceof JFrame)
    {
      frame = (JFrame) topContainer;
    }
    else
    {
      // With no JFrame ancestor (detached, or inside a dialog), a new unshown frame is returned,
      // so callers never get null.
      frame = new JFrame();
    }
    return frame;
  }

  public static void showInfo(Component parentComponent, String message, String title, int messageType, IBrolImage icon)
  {
    JOptionPane.showMessageDialog(parentComponent, getScrollPane(message), title, messageType, BrolImageUtils.getIcon(icon));
  }

  public static void showInfo(Component parentComponent, String message, String message2, String title, int messageType, IBrolImage icon)
  {
    Object[] messages = new Object[2];
    // Two line breaks separate the plain first message from the scroll pane below it.
    messages[0] = message + "\n\n";
    messages[1] = getScrollPane(message2);
    JOptionPane.showMessageDialog(parentComponent, messages, title, messageType, BrolImageUtils.getIcon(icon));
  }

  private static Object getScrollPane(String message)
  {
    JLabel textComponent = new JLabel();
    textComponent.setText(message);
    JScrollPane scrollPane = new JScrollPane(textComponent);
    // Minimum, maximum, current and preferred sizes are all 500x200, so the pane keeps that size
    // whatever the message length and scrolls instead.
    Dimension dimension = new Dimension(500, 200);
    scrollPane.setMinimumSize(dimension);
    scrollPane.setMaximumSize(dimension);
    scrollPane.setSize(dimension);
    scrollPane.setPreferredSize(dimension);
    return scrollPane;
  }
}
