/*
 * Renders file-extension cells as colored labels. The constructor fills a map from extension text
 * to a pair of colors, in runs of entries that share one color. Each cell gets a fresh JLabel: a
 * FileExtension value is looked up by its string form and colors the label when found, while other
 * values are shown as plain text. When the renderer is bordered, a matte border is added in the
 * table's selection or background color; each border is created once and then reused.
 */
package be.cyritec.swing.component.table.renderer;

import be.cyritec.model.drawing.color.ContrastedColor;
import be.cyritec.model.file.FileExtension;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * <h4>FileExtensionRenderer</h4>
 * <p>Affichage des extensions de fichiers avec une couleur par type</p>
 */
public class FileExtensionRenderer implements TableCellRenderer {

    /**
     * These are built lazily in the render method and then kept, so their colors come from the
     * table passed at the first selected or unselected render. Later color changes on that table,
     * or use with a second table, still show the first colors.
     */
    private Border unselectedBorder = null;
    private Border selectedBorder = null;
    private boolean isBordered = true;
    /**
     * Keys must equal FileExtension.toString() exactly, so casing matters. The map is public and
     * mutable, so callers can add or replace entries.
     */
    public Map<String, ContrastedColor> contrastedColors = new HashMap<String, ContrastedColor>();

    /**
     * <h4>FileExtensionRenderer</h4>
     * <p>Renderer sans bordure</p>
     */
    public FileExtensionRenderer() {
        // The no-argument form renders without a border.
        this(false);
    }

    /**
     * <h4>FileExtensionRenderer</h4>
     * <p>Renderer avec ou sans bordure</p>
     */
    public FileExtensionRenderer(boolean isBordered) {
        // Both constructors end here, so the field's initial true is always replaced by the
        // argument.
        this.isBordered = isBordered;

        // Each ContrastedColor pairs the run's shared color with a color of its own per extension.
        // Aliases such as MPG and MPEG, or the four PHP keys, share one instance.
        Color videoFgColor = new Color(150, 45, 45);
        contrastedColors.put("DVD", new ContrastedColor(videoFgColor, new Color(251, 211, 174)));
        contrastedColors.put("AVI", new ContrastedColor(videoFgColor, new Color(244, 212, 82)));
        ContrastedColor mpgColor = new ContrastedColor(videoFgColor, new Color(245, 171, 126));
        contrastedColors.put("MPG", mpgColor);
        contrastedColors.put("MPEG", mpgColor);
        contrastedColors.put("MKV", new ContrastedColor(videoFgColor, new Color(244, 189, 82)));
        contrastedColors.put("MOV", new ContrastedColor(videoFgColor, new Color(223, 184, 109)));

        Color musicFgColor = new Color(68, 20, 113);
        contrastedColors.put("MP3", new ContrastedColor(musicFgColor, new Color(221, 201, 237)));
        contrastedColors.put("WAV", new ContrastedColor(musicFgColor, new Color(235, 193, 249)));
        contrastedColors.put("OGG", new ContrastedColor(musicFgColor, new Color(236, 142, 237)));
        contrastedColors.put("AIFF", new ContrastedColor(musicFgColor, new Color(215, 169, 234)));
        contrastedColors.put("M3U", new ContrastedColor(musicFgColor, new Color(209, 142, 237)));
        contrastedColors.put("MID", new ContrastedColor(musicFgColor, new Color(210, 180, 215)));

        Color imgFgColor = new Color(54, 45, 120);
        ContrastedColor jpgColor = new ContrastedColor(imgFgColor, new Color(201, 207, 228));
        contrastedColors.put("JPEG", jpgColor);
        contrastedColors.put("JPG", jpgColor);
        contrastedColors.put("GIF", new ContrastedColor(imgFgColor, new Color(152, 187, 219)));
        contrastedColors.put("PNG", new ContrastedColor(imgFgColor, new Color(178, 186, 222)));
        contrastedColors.put("BMP", new ContrastedColor(imgFgColor, new Color(146, 210, 247)));
        contrastedColors.put("ICO", new ContrastedColor(imgFgColor, new Color(146, 232, 247)));
        contrastedColors.put("PCT", new ContrastedColor(imgFgColor, new Color(134, 217, 220)));
        contrastedColors.put("PSD", new ContrastedColor(imgFgColor, new Color(134, 197, 220)));
        contrastedColors.put("PSP", new ContrastedColor(imgFgColor, new Color(134, 168, 220)));
        ContrastedColor tifColor = new ContrastedColor(imgFgColor, new Color(165, 194, 237));
        contrastedColors.put("TIF", tifColor);
        contrastedColors.put("TIFF", tifColor);

        Color textFgColor = new Color(76, 100, 11);
        contrastedColors.put("PDF", new ContrastedColor(textFgColor, new Color(200, 244, 82)));
        ContrastedColor docColor = new ContrastedColor(textFgColor, new Color(215, 235, 156));
        contrastedColors.put("DOC", docColor);
        contrastedColors.put("DOCX", docColor);
        contrastedColors.put("TXT", new ContrastedColor(textFgColor, new Color(211, 223, 137)));
        contrastedColors.put("PPT", new ContrastedColor(textFgColor, new Color(171, 222, 190)));
        contrastedColors.put("PPS", new ContrastedColor(textFgColor, new Color(148, 232, 228)));
        contrastedColors.put("CHM", new ContrastedColor(textFgColor, new Color(181, 243, 245)));

        Color codeFgColor = Color.BLACK;
        contrastedColors.put("JAVA", new ContrastedColor(codeFgColor, new Color(244, 245, 181)));
        contrastedColors.put("CS", new ContrastedColor(codeFgColor, new Color(245, 229, 181)));
        contrastedColors.put("BAT", new ContrastedColor(codeFgColor, new Color(216, 212, 169)));
        ContrastedColor htmlColor = new ContrastedColor(codeFgColor, new Color(216, 196, 169));
        contrastedColors.put("HTM", htmlColor);
        contrastedColors.put("HTML", htmlColor);
        contrastedColors.put("MHT", htmlColor);
        ContrastedColor phpColor = new ContrastedColor(codeFgColor, new Color(211, 216, 169));
        contrastedColors.put("PHP", phpColor);
        contrastedColors.put("PHP3", phpColor);
        contrastedColors.put("PHP4", phpColor);
        contrastedColors.put("PHP5", phpColor);
        contrastedColors.put("CSS", new ContrastedColor(codeFgColor, new Color(216, 181, 169)));
        contrastedColors.put("JS", new ContrastedColor(codeFgColor, new Color(206, 163, 163)));
        ContrastedColor aspColor = new ContrastedColor(codeFgColor, new Color(222, 150, 150));
        contrastedColors.put("ASP", aspColor);
        contrastedColors.put("ASPX", aspColor);
        contrastedColors.put("CGI", new ContrastedColor(codeFgColor, new Color(210, 175, 199)));
        contrastedColors.put("SH", new ContrastedColor(codeFgColor, new Color(191, 176, 193)));
        contrastedColors.put("C", new ContrastedColor(codeFgColor, new Color(187, 176, 193)));
        contrastedColors.put("INI", new ContrastedColor(codeFgColor, new Color(176, 176, 193)));

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // A new label per call keeps colors and borders from one cell out of the next. It is made
        // opaque so its background is actually painted.
        JLabel label = new JLabel();
        label.setOpaque(true);

        ContrastedColor bc;
        if (value instanceof FileExtension) {
            FileExtension filextension = (FileExtension) value;
            // When no key matches, bc is null and the label keeps default JLabel colors, even on a
            // selected row, because the selection colors are never applied in this class.
            bc = contrastedColors.get(filextension.toString());
            label.setText(filextension.toString());
            label.setToolTipText("Type de fichier : " + (filextension));

            if (bc != null) {
                label.setBackground(bc.getBackColor());
                label.setForeground(bc.getForeColor());
            }
        } else {
            label.setToolTipText("Type de fichier : " + value);
            label.setText("" + value);
            label.setToolTipText(null);
        }

        // Only the border reflects selection: a matte frame 2 pixels top and bottom and 5 pixels
        // left and right, in the table's selection color or background color.
        if (isBordered) {
            if (isSelected) {
                if (selectedBorder == null) {
                    selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
                }
                label.setBorder(selectedBorder);
            } else {
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
                }
                label.setBorder(unselectedBorder);
            }
        }
        return label;
    }
}
