package be.cyritec.swing.file.navigator.component;

import be.cyritec.swing.file.navigator.dnd.DropTargetFile;
import be.cyritec.swing.file.navigator.fileview.IFileView;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import org.pushingpixels.flamingo.api.common.StringValuePair;

/**
 * Favorites panel accepting dropped folders: each folder dropped on it is added to the list once.
 */
public class FavoritesDropPanel extends FavoritesFoldersPanel implements IFileView {

	public FavoritesDropPanel(final BrolCrumbBar selector) {
		super(selector);
		final DropTargetFile dropTargetListener = new DropTargetFile(this);
		new DropTarget(this, DnDConstants.ACTION_COPY, dropTargetListener, true);
		new DropTarget(this.favoritesList, DnDConstants.ACTION_COPY, dropTargetListener, true);
	}

	/**
	 * Adds a dropped folder to the favorites; files and folders already listed are ignored.
	 */
	@Override
	public void setFile(final File file) {
		final DefaultComboBoxModel model = (DefaultComboBoxModel) this.favoritesList.getModel();
		if (file != null && file.isDirectory() && model.getIndexOf(file) < 0) {
			model.addElement(file);
		}
	}

	@Override
	public void setFolder(final List<StringValuePair<File>> files) {
		// a folder is added through setFile
	}
}
