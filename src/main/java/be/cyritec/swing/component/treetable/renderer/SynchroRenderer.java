/*
 * Renders table cells on top of the file-extension rendering: FileExtension values keep the
 * parent's look, while any other value shown in a JLabel gets its colours reset to alternating,
 * default or selection colours. Synchronisation direction values also get an icon and a text. The
 * parent builds the component first, and this class then adjusts that same label.
 */
package be.cyritec.swing.component.treetable.renderer;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesSynchro;
import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.synchro.ESynchroDirection;
import be.cyritec.swing.component.table.renderer.FileExtensionRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Specific renderer depending on synchronisation data.
 */
public class SynchroRenderer extends FileExtensionRenderer {

  /**
   * Default constructor.
   */
  public SynchroRenderer() {

  }

  /**
   * Constructor with border option.
   *
   * @param isBordered whether the cells are bordered
   */
  public SynchroRenderer(boolean isBordered) {
    super(isBordered);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    // The parent renders first, so the colour reset below overrides whatever colours it chose for
    // non-FileExtension values.
    Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (!(value instanceof FileExtension) && (ret instanceof JLabel)) {
      //pour tous les autres on reset les couleurs
      JLabel label = (JLabel) ret;
      Color bg = null;
      Color fg = null;
      if (!isSelected) {
        // Even rows take the alternate colours, so rows 0 and 2 are alternate and row 1 is
        // default.
        boolean alternate = (row % 2) == 0;
        bg = (alternate ? BrolColor.ALTERNATE_LINE_BACKGROUND_COLOR : BrolColor.DEFAULT_LINE_BACKGROUND_COLOR);
        fg = (alternate ? BrolColor.ALTERNATE_LINE_FORGROUND_COLOR : BrolColor.DEFAULT_LINE_FORGROUND_COLOR);
      } else {
        bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
        fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
      }
      // Only UPDATE, COMMIT and CONFLICT change the icon and text; any other constant reaches the
      // default branch and leaves both untouched here.
      if (value instanceof ESynchroDirection) {
        switch ((ESynchroDirection) value) {
          case UPDATE:
            label.setIcon(BrolImageUtils.getIcon(BrolImagesSynchro.UPDATE));
            label.setText("Not found on source");
            break;
          case COMMIT:
            label.setIcon(BrolImageUtils.getIcon(BrolImagesSynchro.COMMIT));
            label.setText("Not found on target");
            break;

          case CONFLICT:
            label.setIcon(BrolImageUtils.getIcon(BrolImagesSynchro.CONFLICT));
            label.setText("Conflict");
            break;
          default:

            break;
        }
      }
      // Colours are applied after the switch so they hold for every non-FileExtension label,
      // whether or not it is a direction.
      label.setBackground(bg);
      label.setForeground(fg);

    }

    return ret;
  }
}
