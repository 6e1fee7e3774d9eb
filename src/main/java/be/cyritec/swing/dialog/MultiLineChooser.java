/*
 * Static helpers that show a modal dialog around a MultiLinePanel and return the panel's text once
 * the dialog closes. Each call builds a new packed modal dialog and places it either at the screen
 * centre or relative to a given component. setVisible(true) blocks until the dialog is closed, and
 * only then is the text read. Overloads without a length pass 0 as maxStringLength.
 */
package be.cyritec.swing.dialog;

import be.cyritec.swing.component.table.editors.MultiLinePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

public final class MultiLineChooser {

    public static String showDialog(String title, String text) {
        return showDialog(title, text, 0);
    }

    public static String showDialog(String title, String text, int maxStringLength) {
        MultiLinePanel panel = new MultiLinePanel(text, maxStringLength);
        JDialog dialog = getDialog(title, panel);
        center(dialog);
        dialog.setVisible(true);
        // Read after the modal dialog returns, so this is the text as the panel holds it at close.
        return panel.getText();
    }

    public static String showDialog(String title, String text, Component component) {
        return showDialog(title, text, component, 0);
    }

    public static String showDialog(String title, String text, Component component, int maxStringLength) {
        MultiLinePanel panel = new MultiLinePanel(text, maxStringLength);
        JDialog dialog = getDialog(title, panel);
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
        return panel.getText();
    }

    private static JDialog getDialog(String title, MultiLinePanel panel) {
        JDialog dialog = new JDialog();
        dialog.setTitle(title);
        dialog.setModal(true);
        dialog.setContentPane(panel);
        // pack sets the size and preferred size that center and setLocationRelativeTo then rely
        // on.
        dialog.pack();
        return dialog;
    }

    private static void center(JDialog dialog) {
        Dimension dimension = dialog.getPreferredSize();
        int dialogHeight = dimension.height;
        int dialogWidth = dimension.width;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres by subtracting half the dialog from half the screen. For example, a 1920x1080
        // screen and a 400x300 dialog give (760, 390).
        dialog.setLocation(screenSize.width / 2 - dialogWidth / 2, screenSize.height / 2 - dialogHeight / 2);
    }

}
