/*
 * Desktop file action that opens the file in the platform's default editor, supported only when
 * the desktop offers EDIT.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Edits the file with the default editor of the desktop
 */
public class EditFileAction extends FileDesktopAction {

    /** Default constructor */
    public EditFileAction(Component _table) {

        super(EFileAction.EDIT, _table);
        supported = desktop.isSupported(Desktop.Action.EDIT);
        putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EDIT));
    }

    @Override
    protected void processFile(File file) throws IOException {

        // Throws an IOException when no editor is associated with the file or the editor fails to
        // launch.
        desktop.edit(file);
    }
}
