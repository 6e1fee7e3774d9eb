/*
 * Accepts a copy of dropped files: a single File in the TransferableFile flavor or a standard file
 * list, each passed to setFile of the view; any other data is rejected.
 */
package be.cyritec.swing.file.navigator.dnd;

import be.cyritec.swing.file.navigator.fileview.IFileView;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop listener handing each dropped file to a view: a file dragged from a navigator button
 * ({@link TransferableFile}) or a list of files dragged from outside.
 */
public class DropTargetFile extends DropTargetAdapter {

    private IFileView view;

    public DropTargetFile(IFileView view) {
        this.view = view;
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable transferable = dtde.getTransferable();
        try {
            if (transferable.isDataFlavorSupported(TransferableFile.fileFlavor)) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                // The navigator flavor is tested first, so a drag that offers both flavors hands
                // over one file only.
                view.setFile((File) transferable.getTransferData(TransferableFile.fileFlavor));
            } else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                for (Object file : (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor)) {
                    view.setFile((File) file);
                }
            } else {
                // A rejected drop returns without calling dropComplete.
                dtde.rejectDrop();
                return;
            }
            dtde.dropComplete(true);
        } catch (Exception e) {
            // A failure while reading the data ends the drop as unsuccessful; files already passed
            // to the view stay passed.
            e.printStackTrace();
            dtde.dropComplete(false);
        }
    }
}
