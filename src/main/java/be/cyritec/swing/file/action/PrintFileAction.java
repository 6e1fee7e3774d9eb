/*
 * Sends a file to the platform's default print handler through the desktop object inherited from
 * FileDesktopAction, and gives the action a print icon.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;

/**
 * Prints a file using the Desktop API<br>
 *
 * @see be.cyritec.swing.file.action.FileDesktopAction
 * @see be.cyritec.swing.file.action.EFileAction
 */
public class PrintFileAction extends FileDesktopAction {
    public PrintFileAction(Component _table) {
        super(EFileAction.PRINT, _table);
        // Support is read once, when the action is built, from whether that desktop offers the
        // PRINT action.
        this.supported = desktop.isSupported(Desktop.Action.PRINT);
        putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.PRINT));
    }

    protected void processFile(File file) throws IOException {
        desktop.print(file);
    }
}
