/*
 * Saves a picture of the table as a PNG or JPG file, in a location that the user picks in a save
 * dialog. print proposes a timestamped name in the folder given by FileUtils.getMyDocumentsPath.
 * writeFile then widens the columns to fit their content, paints the table into an RGB image
 * through getImage and encodes it with ImageIO in the format that extension selects. Resizing the
 * columns also changes the live table shown on screen.
 */
package be.cyritec.swing.component.table.output.factory;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.filter.TableOutputImageFilter;
import be.cyritec.swing.utils.ErrorHelper;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTable;

/**
 * Cette classe s'occupe de capturer le tableur sous forme d'image.
 * Deux formats sont disponibles : PNG et JPG.
 */
public class ImageTableOutput extends AbstractTableOutput {

	private JFileChooser fc;
	private FileFilter ff;
	private Extension extension;
	/**
	 * This gives a fourteen-digit timestamp, from year down to second, so successive snapshots get
	 * different default names unless they are taken within the same second.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Le choix de l'extension détermine le format de l'image à produire :
	 * PNG ou JPG.
	 */
	public enum Extension {
		/**
		 * The enum names are used as text in file names, so the default name and any appended
		 * extension are upper case, such as .PNG.
		 */
		JPG, PNG
	}

	public ImageTableOutput() {
		// PNG is the default format.
		this(Extension.PNG);
	}

	public ImageTableOutput(Extension extension) {
		this.extension = extension;
		this.fc = new JFileChooser();
		this.ff = new TableOutputImageFilter();
		this.fc.setFileFilter(this.ff);
	}

	/**
	 * @return the extension
	 */
	public Extension getExtension() {
		return this.extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(Extension extension) {
		this.extension = extension;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void print(JXTable table) {
		// nom par défaut
		File file = new File(FileUtils.getMyDocumentsPath() + File.separatorChar + dateFormat.format(new Date()) + "snapshot." + this.extension);
		// Preselecting the file fills the dialog's name field and folder with the proposed
		// default.
		this.fc.setSelectedFile(file);
		int dr = this.fc.showSaveDialog(this.dialogOwner);
		switch (dr) {
			case JFileChooser.APPROVE_OPTION:
				file = this.fc.getSelectedFile();
				// A name that the image filter rejects gets the enum name appended, for example
				// chart becomes chart.PNG or chart.JPG.
				if (!this.ff.accept(file)) {
					file = new File(file.getAbsolutePath() + "." + this.extension);
				}
				writeFile(table, file);
				break;
		}
	}

	private void writeFile(JXTable table, File file) {
		try {
			// Horizontal scrolling lets packTable give each column its content width plus a
			// 10-pixel margin, instead of squeezing the columns into the visible width. These
			// settings stay on the table after the export.
			table.setHorizontalScrollEnabled(true);
			table.packTable(10);
			BufferedImage image = getImage(table);
			// Any value other than JPG writes a PNG file.
			switch (this.extension) {
				case JPG:
					ImageIO.write(image, "jpg", file);
					break;

				default:
					ImageIO.write(image, "png", file);
					break;
			}
			JOptionPane.showMessageDialog(this.dialogOwner, "Traitement terminé. L'image "
					+ file.getName()
					+ " est sauvée dans "
					+ file.getPath(),
					"Exportation terminée", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			// Catching Exception also covers runtime errors, such as an image of zero width or
			// height, which BufferedImage rejects.
			LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
			ErrorHelper.show("Erreur d'exportation",
					new Exception(String.format("Une erreur est survenue pendant l'écriture de l'image vers %s", file.getAbsolutePath()), e), Level.WARNING);
		}
	}

	private BufferedImage getImage(Component component) {
		if (component == null)
			return null;

		// The image takes the component's own current size. TYPE_INT_RGB has no alpha channel,
		// which suits JPG encoding.
		int width = component.getWidth();
		int height = component.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		component.paintAll(g);
		g.dispose();

		return image;
	}
}
