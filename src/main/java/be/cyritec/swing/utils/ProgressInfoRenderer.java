package be.cyritec.swing.utils;

import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Appends progress messages to a JTextPane, styled by their EProgressInfo.
 */
public class ProgressInfoRenderer
{

  // variables---------------------------------------------------------------
  /**
   * Map<EProgressInfo, SimpleAttributeSet> associating a SimpleAttributeSet
   * with an EProgressInfo
   */
  private Map<EProgressInfo, SimpleAttributeSet> msgStyles;
  private NumberFormat numberFormat;

  // Constructor -------------------------------------------------------------
  public ProgressInfoRenderer()
  {
    // Must run first: addStyle writes into the map it creates.
    clearStyles();
    initMsgStyles();
    numberFormat = NumberFormat.getInstance();
    // At least three digits, no grouping separators: 5 gives "005", 42 gives "042".
    numberFormat.setMinimumIntegerDigits(3);
    numberFormat.setGroupingUsed(false);

  }

  // Class Interface ---------------------------------------------------------
  /**
   * Default styles initialisation.
   */
  private void initMsgStyles()
  {
    addStyle(new Color(192, 192, 192), Color.BLACK, false, null, EProgressInfo.CURRENT_INFO);
    addStyle(new Color(209, 201, 115), Color.BLACK, true, null, EProgressInfo.CURRENT_INFO_IMPORTANT);
    addStyle(Color.RED, Color.BLACK, true, null, EProgressInfo.ERROR_MSG);
    addStyle(Color.ORANGE, Color.BLACK, true, null, EProgressInfo.WARNING_MSG);
    // These calls pass null for bold and italic, so those attributes stay unset rather than false.
    addStyle(Color.GREEN, Color.BLACK, EProgressInfo.OK_MSG);
    addStyle(Color.RED, Color.BLACK, EProgressInfo.NEGATIVE_MSG);
    addStyle(new Color(48, 79, 97), Color.BLACK, EProgressInfo.REMARK);
  }

  public void clearStyles()
  {
    msgStyles = new HashMap<EProgressInfo, SimpleAttributeSet>();
  }

  /**
   * Add customized style to msgStyles map.
   */
  public void addStyle(Color forground, Color background, EProgressInfo epi)
  {
    addStyle(forground, background, null, null, epi);
  }

  /**
   * Add customized style to msgStyles map.
   */
  public void addStyle(Color forground, Color background, Boolean bold, Boolean italic, EProgressInfo epi)
  {
    SimpleAttributeSet msgStyle = new SimpleAttributeSet();
    StyleConstants.setForeground(msgStyle, forground);
    StyleConstants.setBackground(msgStyle, background);
    if (bold != null)
    {
      StyleConstants.setBold(msgStyle, bold);
    }
    if (italic != null)
    {
      StyleConstants.setItalic(msgStyle, italic);
    }
    // A later call for the same epi replaces the earlier style.
    msgStyles.put(epi, msgStyle);
  }

  /**
   * Returns null if no style is registered for epi.
   */
  private SimpleAttributeSet getStyle(EProgressInfo epi)
  {
    return msgStyles.get(epi);
  }

  /**
   * Print message in jtextPane according to EProgressInfo parameter.
   * @param consoleTextPane
   * @param info ErrorMessage, WarningMessage or CurrentInfo
   * @param addNewLineBreak
   * @param epi
   */
  public void print(JTextPane consoleTextPane, String info, boolean addNewLineBreak, EProgressInfo epi)
  {
    Document doc = consoleTextPane.getDocument();
    final String nl = addNewLineBreak ? "\n" : "";
    try
    {
      // The break goes before the text, so it separates this message from the previous one. An epi
      // without a style inserts text without attributes.
      doc.insertString(doc.getLength(), nl + info, getStyle(epi));
      consoleTextPane.setCaretPosition(doc.getLength()); // always scroll the caret at the end
    }
    catch (BadLocationException e)
    {
      System.out.println("Impossible to print following msg in the app console : " + info);
      e.printStackTrace();
    }

  }

  /**
   * Print message and set the caret at the end of the document
   * @param consoleTextPane
   * @param result ProgressResult
   * @param addNewLineBreak
   */
  public void print(JTextPane consoleTextPane, ProgressResult result, boolean addNewLineBreak)
  {
    // Null or empty info prints nothing, not even the line break.
    String infoStr = result.getInfoStr();
    if (infoStr != null && !infoStr.isEmpty())
    {
      print(consoleTextPane, infoStr, addNewLineBreak, result.getProgressInfoEnum());
    }
  }

  public void print(JTextPane consoleTextPane, ProgressResult result, int progressPercent, boolean addNewLineBreak)
  {
    String infoStr = result.getInfoStr();
    if (infoStr != null && !infoStr.isEmpty())
    {
      // Values above 100 show as "--", e.g. "[--%] done"; 7 gives "[007%] done".
      print(consoleTextPane, "[" + ((progressPercent > 100) ? "--" : numberFormat.format(progressPercent)) + "%] " + infoStr, addNewLineBreak, result.getProgressInfoEnum());
    }
  }
}
