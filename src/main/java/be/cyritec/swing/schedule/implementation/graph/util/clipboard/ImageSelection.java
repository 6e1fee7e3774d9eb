/*
 * Lets a label's image be copied through Swing's transfer system: only copying is offered, and
 * createTransferable wraps the label's ImageIcon image in a transferable that serves it under the
 * image flavor alone.
 */
package be.cyritec.swing.schedule.implementation.graph.util.clipboard;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * Exports the image icon of a label as an image to the clipboard.
 */
@SuppressWarnings("serial")
public class ImageSelection extends TransferHandler {

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Components other than labels, and labels whose icon is not an ImageIcon, give null, so
		// no transfer happens.
		Icon icon = (c instanceof JLabel) ? ((JLabel) c).getIcon() : null;
		if (!(icon instanceof ImageIcon)) {
			return null;
		}
		final Image image = ((ImageIcon) icon).getImage();
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				// Any flavor but the image flavor throws rather than returning the image.
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return image;
			}
		};
	}
}
