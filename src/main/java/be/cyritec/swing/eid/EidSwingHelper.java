/*
 * Static helpers shared by the eID panels: they colour Swing component trees by document type,
 * attach a save, modify and clear photo popup to an image label, remember the directory last used
 * in file dialogs, and format card and register numbers. customizeEIDComponents colours a
 * container and hands every child to customizeEIDComponent, which styles it by component kind and
 * recurses into viewports and other containers. Each colouring path first passes the type through
 * getEidType, so the generic type is replaced by one whose colours come from UIManager. Background
 * painters for image views are cached per document type in a static map, except for the generic
 * type.
 */
package be.cyritec.swing.eid;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.file.FileUtils;
import be.cyritec.swing.component.ColoredIcon;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.control.eidpart.IEidPart;
import be.cyritec.swing.eid.control.eidpart.IPhotoFilePanel;
import be.cyritec.swing.eid.control.eidpart.IPhotoRefreshPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.painter.MattePainter;

public class EidSwingHelper {

    /**
     * Fonts are built once at class load and shared by every styled component.
     */
    private final static Font labelFont = new Font("Lucida Grande", Font.PLAIN, 10);
    private final static Font textFont = new Font("Lucida Grande", Font.BOLD, 12);
    /**
     * Derived from a fresh button's font at 9 points, so it reflects the look and feel installed
     * when this class is first loaded.
     */
    private final static Font buttonsFont = new JButton().getFont().deriveFont(9.0f);
    /**
     * Day, month and four-digit year separated by dots, as used by formatCardValidity.
     */
    public final static SimpleDateFormat CARD_VALIDITY_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Three, seven and three digits separated by dashes, the same split formatCardNumber applies;
     * it stays null if the mask fails to parse.
     */
    public static MaskFormatter CARD_NUMBER_FORMATTER;

    static {
        try {
            CARD_NUMBER_FORMATTER = new MaskFormatter("###-#######-###");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by document type object, so lookups rely on that type's equals and hashCode.
     */
    private static Map<IEidDocumentType, MattePainter> imageBackgroundPainters = new HashMap<IEidDocumentType, MattePainter>();
    /**
     * Loaded lazily by getEidPreferredDirectory and replaced by saveEidPreferredDirectory; null
     * means not loaded yet.
     */
    private static File eidPreferredDirectory;

    public final static String EID_RESOURCE_PATH = "be.cyritec.language.eid.eid";
    public final static String EID_PERSON_RESOURCE_PATH = "be.cyritec.language.eid.person";

    private final static String EID_PATH_KEY = "broldev/browse/eidprefdir";

    public static void setPhotoMenu(final ScaledImageLabel imageView, final IPhotoFilePanel photoPanel) {
        // The menu is built once per label and reused by every mouse event on it.
        final JPopupMenu photoPopupMenu = getPhotoPopupMenu(imageView, photoPanel);
        imageView.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            // Called on both press and release because platforms differ on which of the two is the
            // popup trigger.
            private void maybeShowPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    photoPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    public static File getEidPreferredDirectory() {
        if (eidPreferredDirectory == null) {
            // Falls back to the user's documents path when nothing is stored; read once per run,
            // after which the cached File is reused.
            eidPreferredDirectory = new File(RememberHelper.getPathProperty(EID_PATH_KEY, FileUtils.getMyDocumentsPath(), RememberHelper.StorageType.LOCAL));
            LogFactory.getLog(EidSwingHelper.class).debug("Load EID prefered directory... " + eidPreferredDirectory.getPath());
        }
        return eidPreferredDirectory;
    }

    public static void saveEidPreferredDirectory(File prefDir) {
        // prefDir must not be null, since its path is logged and stored right away.
        eidPreferredDirectory = prefDir;
        LogFactory.getLog(EidSwingHelper.class).debug("Save EID prefered directory... " + eidPreferredDirectory.getPath());

        RememberHelper.setPathProperty(EID_PATH_KEY, eidPreferredDirectory.getPath(), RememberHelper.StorageType.LOCAL);
    }

    /**
     * All three items act on the captured objects: the label supplies the image to save, and the
     * panel receives the chosen or cleared photo file.
     */
    private static JPopupMenu getPhotoPopupMenu(final ScaledImageLabel imageView, final IPhotoFilePanel photoPanel) {
        final JPopupMenu photoPopupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Save photo");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Image img = imageView.getImage();
                // The image is copied into a new RGB buffer (JPEG has no alpha) before the dialog opens. An image
                // with no known size gives -1 here, and BufferedImage rejects that.
                BufferedImage dst = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = (Graphics2D) dst.getGraphics();
                // The graphics context is disposed in finally so it is released even if drawing
                // fails.
                try {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    g.drawImage(img, 0, 0, null);
                } finally {
                    g.dispose();
                }

                // The dialog opens in the preferred directory and lists folders plus files ending
                // in .jpg or .jpeg, in any letter case.
                final JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(getEidPreferredDirectory());
                fc.setDialogTitle("Sauver la photo...");
                fc.setFileFilter(new javax.swing.filechooser.FileFilter() {
                    public boolean accept(File f) {
                        if (f.isDirectory()) return true;

                        final String filename = f.getName().toLowerCase();
                        return (filename.endsWith(".jpg") || filename.endsWith(".jpeg"));
                    }

                    @Override
                    public String getDescription() {
                        return "Fichiers JPEG (*.jpg)";
                    }

                });
                int userSelection = fc.showSaveDialog(imageView);
                if (userSelection == JFileChooser.APPROVE_OPTION) {
                    // The chosen name is used as typed; no extension is added before writing.
                    File jpgFile = fc.getSelectedFile();
                    if (jpgFile != null) {
                        // The parent directory is remembered before writing, so it is kept even
                        // when the write fails.
                        saveEidPreferredDirectory(jpgFile.getParentFile());
                        try {
                            ImageIO.write(dst, "jpg", jpgFile);
                        } catch (IOException ex) {
                            // Write errors are shown in a dialog instead of leaving the handler.
                            JOptionPane.showMessageDialog(imageView, "Impossible de générer l'image. " + ex.getMessage(), "Erreur de sauvegarde de photo", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }

            }
        });
        photoPopupMenu.add(menuItem);

        menuItem = new JMenuItem("Modify photo");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Uses the same directory and JPEG filter as the save dialog, but nothing is read
                // here.
                final JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(getEidPreferredDirectory());
                fc.setDialogTitle("Choisir une photo...");
                fc.setFileFilter(new javax.swing.filechooser.FileFilter() {
                    public boolean accept(File f) {
                        if (f.isDirectory()) return true;

                        final String filename = f.getName().toLowerCase();
                        return (filename.endsWith(".jpg") || filename.endsWith(".jpeg"));
                    }

                    @Override
                    public String getDescription() {
                        return "Fichiers JPEG (*.jpg)";
                    }

                });
                int userSelection = fc.showOpenDialog(imageView);
                if (userSelection == JFileChooser.APPROVE_OPTION) {
                    File jpgFile = fc.getSelectedFile();
                    if (jpgFile != null) {
                        LogFactory.getLog(this.getClass()).debug("EID photo start loading from " + jpgFile.getAbsolutePath());
                        // Loading is left to the panel; only the chosen file is handed over.
                        photoPanel.setPhotoFile(jpgFile);
                    }
                }

            }
        });
        photoPopupMenu.add(menuItem);

        menuItem = new JMenuItem("Clear photo");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                photoPanel.setPhotoFile(null);
            }

        });
        photoPopupMenu.add(menuItem);
        return photoPopupMenu;
    }

    public static String formatCardNumber(String cardNumber) {
        // Splits after 3 and 10 characters, e.g. "1234567890123" becomes "123-4567890-123"; input
        // shorter than 10 characters throws StringIndexOutOfBoundsException.
        return cardNumber.substring(0, 3) + "-" + cardNumber.substring(3, 10) + "-" + cardNumber.substring(10, cardNumber.length());
    }

    public static String formatNationalRegisterNumber(String number) {
        // Splits after 2, 4, 6 and 9 characters, e.g. "12345678901" becomes "12.34.56-789-01";
        // input shorter than 9 characters throws StringIndexOutOfBoundsException.
        return number.substring(0, 2) + "." + number.substring(2, 4) + "." + number.substring(4, 6) + "-" + number.substring(6, 9) + "-" + number.substring(9, number.length());
    }

    public static String formatCardValidity(Date from, Date to) {
        // Both dates use the shared day.month.year format, joined by " - ".
        return String.format("%s - %s", EidSwingHelper.CARD_VALIDITY_DATE_FORMAT.format(from), EidSwingHelper.CARD_VALIDITY_DATE_FORMAT.format(to));
    }

    private static MattePainter getImageBackgroundPainter(IEidDocumentType eidDocumentType) {
        // Painters are cached per type object. A generic painter is not cached, so its colour
        // follows the current look and feel.
        MattePainter p = imageBackgroundPainters.get(eidDocumentType);
        if (p == null) {
            // The test compares card values, so the object getEidType builds for the generic type
            // also counts as generic and gets a fresh painter each time.
            if (eidDocumentType.getCardValue() == EidDocumentType.GENERIC.getCardValue()) {
                return new MattePainter(getEidType(EidDocumentType.GENERIC).getEidBackground());
            } else {
                p = new MattePainter(eidDocumentType.getEidBackground());
            }
            imageBackgroundPainters.put(eidDocumentType, p);
        }
        return p;
    }

    public static void fixPhotoRefresh(final JPanel p) {
        // Only panels implementing IPhotoRefreshPanel get the listener; ancestorAdded fires
        // whenever the panel joins a shown hierarchy or becomes visible, so the photo is refreshed
        // each time it reappears, and the other two events are ignored.
        if (p instanceof IPhotoRefreshPanel) {
            p.addAncestorListener(new AncestorListener() {

                @Override
                public void ancestorRemoved(AncestorEvent event) {
                }

                @Override
                public void ancestorMoved(AncestorEvent event) {
                }

                @Override
                public void ancestorAdded(AncestorEvent event) {
                    ((IPhotoRefreshPanel) p).forcePhotoRefresh();
                }

            });
        }
    }

    private static java.awt.Color getDisabledBackground(IEidDocumentType safeDocType) {
        // Disabled and read-only components share the dark background.
        return safeDocType.getEidBackgroundDark();
    }

    public static void customizeEIDComponent(final Component component, final IEidDocumentType docType) {
        // The conversion is done once here, so the enabled listener below keeps the same colour
        // source for as long as it lives.
        final IEidDocumentType safeDocType = EidSwingHelper.getEidType(docType);

        component.setForeground(safeDocType.getEidTextForeground());

        // Panels and check boxes keep the background set elsewhere; every other component gets one
        // now and again on each change of its enabled property.
        if (!(component instanceof JPanel || component instanceof JCheckBox)) {
            component.setBackground(component.isEnabled() ? safeDocType.getEidInputBackground() : safeDocType.getEidBackgroundDark());
            component.addPropertyChangeListener("enabled", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Text components count as active only when enabled and editable; other
                    // components only need to be enabled.
                    boolean highlight = false;
                    if (component instanceof JTextComponent) {
                        JTextComponent jtf = (JTextComponent) component;
                        highlight = component.isEnabled() && jtf.isEditable();
                    } else {
                        highlight = component.isEnabled();
                    }
                    component.setBackground(highlight ? safeDocType.getEidInputBackground() : getDisabledBackground(safeDocType));
                }
            });
        }

        // Branch order matters: a component takes the first matching kind, and only the viewport
        // and final Container branches recurse, so children under the earlier kinds are not
        // styled.
        if (component instanceof JLabel) {
            component.setFont(labelFont);
        } else if (component instanceof JXImageView) {
            ((JXImageView) component).setBackgroundPainter(EidSwingHelper.getImageBackgroundPainter(safeDocType));
        } else if (component instanceof JCheckBox) {
            JCheckBox jcb = (JCheckBox) component;
            component.setFont(labelFont);
            jcb.setSelectedIcon(new ColoredIcon(safeDocType.getEidInputBackground()));
            jcb.setIcon(new ColoredIcon(safeDocType.getEidBackgroundDark()));
        } else if (component instanceof JRadioButton) {
            // Radio buttons get the plain background, replacing the input background set above.
            component.setBackground(safeDocType.getEidBackground());
        } else if (component instanceof JTextComponent) {
            JTextComponent jtf = (JTextComponent) component;
            // Editable, enabled text keeps the input colour; otherwise a text field loses its
            // border and takes the bold text font, so it reads as a displayed value.
            if (jtf.isEditable() && jtf.isEnabled()) {
                jtf.setBackground(safeDocType.getEidInputBackground());
            } else {
                if (component instanceof JTextField) {
                    jtf.setFont(textFont);
                    jtf.setBorder(BorderFactory.createEmptyBorder());
                }
                jtf.setBackground(getDisabledBackground(safeDocType));
            }
        } else if (component instanceof JButton) {
            component.setFont(buttonsFont);
        } else if (component instanceof JViewport) {
            JViewport jvp = (JViewport) component;
            // The viewport background follows its view's editability for text components and
            // trees, then the viewport's children are styled through the recursion.
            Component c = jvp.getView();
            if (c instanceof JTextComponent) {
                jvp.setBackground(((JTextComponent) c).isEditable() ? safeDocType.getEidInputBackground() : safeDocType.getEidBackgroundDark());
            } else if (c instanceof JTree) {
                jvp.setBackground(((JTree) c).isEditable() ? safeDocType.getEidInputBackground() : safeDocType.getEidBackgroundDark());
            }
            customizeEIDComponents((Container) component, safeDocType);
        } else if (component instanceof Container) {
            // Every remaining Swing component is a Container, so this branch catches all other
            // kinds and descends into their children.
            customizeEIDComponents((Container) component, safeDocType);
        }
    }

    public static void customizeEIDComponents(Container cont, IEidDocumentType docType) {
        // An already converted type passes through unchanged, because the anonymous generic type
        // keeps identity equals and never equals GENERIC.
        final IEidDocumentType safeDocType = EidSwingHelper.getEidType(docType);
        // The container gets the plain background before its children are styled, each with the
        // same converted type.
        cont.setBackground(safeDocType.getEidBackground());
        for (Component component : cont.getComponents()) {
            EidSwingHelper.customizeEIDComponent(component, safeDocType);
        }
    }

    public static void clearEIDComponents(Container panel) {
        // Depth first: an IEidPart is cleared and not searched further; other containers are
        // descended into.
        for (Component component : panel.getComponents()) {
            if (component instanceof IEidPart) {
                ((IEidPart) component).clearData();
            } else if (component instanceof Container) {
                clearEIDComponents((Container) component);
            }
        }
    }

    /**
     * For the generic document type, returns a type whose colors follow the current look and feel.
     */
    public static IEidDocumentType getEidType(IEidDocumentType docType) {
        // docType must not be null, since equals is called on it; any type other than GENERIC is
        // returned as is.
        IEidDocumentType safeType = docType;
        if (docType.equals(EidDocumentType.GENERIC)) {
            // A new object is made on each call, and its colours are looked up in UIManager at
            // each getter call rather than stored.
            safeType = new IEidDocumentType() {

                public java.awt.Color getEidBackground() {
                    return UIManager.getColor("Panel.background");
                }

                public java.awt.Color getEidBackgroundDark() {
                    return UIManager.getColor("TextField.background");
                }

                public java.awt.Color getEidTextForeground() {
                    return UIManager.getColor("Panel.foreground");
                }

                public java.awt.Color getEidInputBackground() {
                    // The darkShadow key is preferred; looks and feels without it fall back to
                    // TextField.inactiveBackground.
                    Color c = UIManager.getColor("TextField.darkShadow");
                    return c == null ? UIManager.getColor("TextField.inactiveBackground") : c;
                }

                // Names, values and titles all delegate to GENERIC, so only the colours differ
                // from the constant.
                public String getFr() {
                    return EidDocumentType.GENERIC.getFr();
                }

                public String getEn() {
                    return EidDocumentType.GENERIC.getEn();
                }

                public String getNl() {
                    return EidDocumentType.GENERIC.getNl();
                }

                public String getDe() {
                    return EidDocumentType.GENERIC.getDe();
                }

                public String getXmlNodeValue() {
                    return EidDocumentType.GENERIC.getXmlNodeValue();
                }

                public long getCardValue() {
                    return EidDocumentType.GENERIC.getCardValue();
                }

                public String getLongTitle() {
                    return EidDocumentType.GENERIC.getLongTitle();
                }

                public String getLocalizedName() {
                    return EidDocumentType.GENERIC.getLocalizedName();
                }

                public String name() {
                    return EidDocumentType.GENERIC.name();
                }

                @Override
                public String toString() {
                    // The suffix sets this object's text apart from the GENERIC constant's.
                    return EidDocumentType.GENERIC.name() + "Dynamic";
                }
            };
        }
        return safeType;
    }

    /**
     * No instances; every member is static.
     */
    private EidSwingHelper() {
    }

    public static void customizeEIDTitledBorder(TitledBorder border, IEidDocumentType iEidDocumentType) {
        // The title takes the type's text colour and the small label font, matching labels styled
        // by customizeEIDComponent.
        border.setTitleColor(getEidType(iEidDocumentType).getEidTextForeground());
        border.setTitleFont(labelFont);
    }
}
