/*
 * Renders NFO enum entries in a combo box list with a readable label and puts the entry's longer
 * description in the list's tooltip.
 */
package be.cyritec.swing.file.renamer.controls.nfo.fileinfo;

import be.cyritec.model.file.nfo.constants.INfoEnum;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

public class NfoEnumToolTipRenderer extends DefaultListCellRenderer {

  private static final long serialVersionUID = 354737584548826345L;

  @Override
  public Component getListCellRendererComponent(
      JList<? extends Object> list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
    // The superclass applies selection colours and returns itself, a JLabel, so the text can be
    // replaced below.
    JComponent component = (JComponent)
      super.getListCellRendererComponent(list, 
          value, 
          index, 
          isSelected, 
          cellHasFocus);
    String tip = null;
    String text = ""+value;
    // For INfoEnum entries, an empty info clears the tooltip. An empty display falls back to class
    // and constant name, in the form "NfoAudioLang: FRA". Other values keep the superclass text
    // and get no tooltip.
    if(value instanceof INfoEnum nfoEnum) {
      tip = nfoEnum.getInfo(true);
      if(tip.isEmpty()) 
        tip = null;
      text = nfoEnum.getDisplay();
      if(text.isEmpty()) 
        text = nfoEnum.getClass().getSimpleName()+": "+nfoEnum.name();
      if(component instanceof JLabel label) {
        label.setText(text);
      }
    }
    // The tooltip is set on the list, not on the cell, so it reflects whichever entry was rendered
    // last.
    list.setToolTipText(tip);
    return component;
  }
  
}
