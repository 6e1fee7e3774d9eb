/*
 * Desktop file action that opens the folder holding the selected file, supported only when the
 * desktop offers BROWSE.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class BrowseFileAction extends FileDesktopAction {

    /** Default constructor */
    public BrowseFileAction(Component _table) {

        super(EFileAction.BROWSE, _table);
        supported = desktop.isSupported(Desktop.Action.BROWSE);
        putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE_TREE));
    }

    @Override
    protected void processFile(File file) throws IOException {

        // Browses the parent directory's URI, not the file itself.
        desktop.browse(file.getParentFile().toURI());
    }
}
