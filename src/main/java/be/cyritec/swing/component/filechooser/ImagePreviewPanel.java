/*
 * Previews what a file chooser has selected. It listens for property changes, keeps the current
 * file, and switches a card layout between a prompt, an image view and a file-information panel. A
 * header above the cards shows the file name and is hidden while the prompt is shown. The panel
 * only changes through propertyChange, so it updates only when it is registered as a listener on
 * the chooser.
 */
package be.cyritec.swing.component.filechooser;

import be.cyritec.model.file.FileUtils;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXImageView;

/**
 * display the image according to the selected file, or file information for other files
 */
public class ImagePreviewPanel extends JPanel implements PropertyChangeListener {

	/**
	 * Last file reported by the chooser; it is null after a directory change or when the selection
	 * is cleared.
	 */
	private File file = null;
	private JXImageView imagePanel;
	private JPanel cardsPanel;
	private GenericFileInfoPanel fileInfoPanel;
	private JTextPane infoTextPane;
	private JLabel header;
	private CardLayout cardLayout;

	/**
	 * Each constant's name() is the key its card is registered under in cardsPanel, so show can
	 * look cards up by constant.
	 */
	private enum ECard {
		HOME, IMAGE, FILE, DIRECTORY
	};

	/**
	 * Switches the visible card and hides the header on the HOME prompt, so no stale file name
	 * shows above it.
	 */
	private void show(ECard card) {
		header.setVisible(card != ECard.HOME);
		cardLayout.show(cardsPanel, card.name());
	}

	public ImagePreviewPanel() {
		initGUI();
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();

			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			{
				header = new JLabel();
				this.add(header, new AnchorConstraint(2, 8, 88, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				header.setPreferredSize(new java.awt.Dimension(385, 30));
			}
			{
				cardsPanel = new JPanel();
				cardLayout = new CardLayout();
				cardsPanel.setLayout(cardLayout);
				this.add(cardsPanel, new AnchorConstraint(38, 8, 9, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				cardsPanel.setPreferredSize(new java.awt.Dimension(385, 253));
				{
					imagePanel = new JXImageView();
					cardsPanel.add(imagePanel, ECard.IMAGE.name());
					imagePanel.setPreferredSize(new java.awt.Dimension(385, 253));
				}
				{
					fileInfoPanel = new GenericFileInfoPanel();
					BoxLayout fileInfoPanelLayout = new BoxLayout(fileInfoPanel, javax.swing.BoxLayout.Y_AXIS);
					cardsPanel.add(fileInfoPanel, ECard.FILE.name());
					fileInfoPanel.setLayout(fileInfoPanelLayout);
				}
				{
					infoTextPane = new JTextPane();
					cardsPanel.add(infoTextPane, ECard.HOME.name());
					infoTextPane.setText(FileUtils.getLocaleStr("ui.prop.select", "Select a file"));
					infoTextPane.setOpaque(false);
				}
				// Starts on the prompt card, which also hides the still empty header.
				show(ECard.HOME);
			}
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		boolean update = false;
		String prop = evt.getPropertyName();
		//If the directory changed, don't show an image.
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			file = null;
			update = true;
			//If a file became selected, find out which one.
		} else if ("SelectedFileChangedProperty".equals(prop)) {
			file = (File) evt.getNewValue();
			update = true;
		}
		//Update the preview accordingly.
		if (update) {
			if (file != null) {
				header.setText(file.getName());
				// The type is chosen by the ending of the lower-cased name. For example,
				// "Photo.JPG" becomes "photo.jpg" and goes to the image card, while "notes.txt"
				// goes to the file-information card.
				String filename = file.getName().toLowerCase();
				if (!(filename.endsWith("jpg") || filename.endsWith("jpeg") || filename.endsWith("gif") || filename.endsWith("png"))) {
					show(ECard.FILE);
					fileInfoPanel.setFile(file);
				} else {
					try {
						// If reading throws an IOException, the prompt card is shown instead and
						// the error is only logged at debug level.
						imagePanel.setImage(ImageIO.read(file));
						show(ECard.IMAGE);
					} catch (IOException e) {
						show(ECard.HOME);
						LogFactory.getLog(getClass()).debug(e.getMessage(), e);
					}
				}
			} else {
				show(ECard.HOME);
			}
		}
	}

}
