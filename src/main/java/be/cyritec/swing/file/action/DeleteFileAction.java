/*
 * Desktop file action that permanently deletes the file through NIO, shown with a remove icon.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Action to delete files
 */
public class DeleteFileAction extends FileDesktopAction {

    /** Default constructor */
    public DeleteFileAction(Component _table) {

        super(EFileAction.DELETE, _table);
        putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
    }

    @Override
    protected void processFile(File file) throws IOException {
        // Throws an IOException if the file is missing or is a non-empty directory.
        Files.delete(file.toPath());
    }
}
