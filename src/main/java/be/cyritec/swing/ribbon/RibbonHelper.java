/*
 * Builds Flamingo ribbon command buttons from Swing actions and keeps each button in step with its
 * action and with the look-and-feel's dark settings. getBrolButton creates a button of a given
 * AbstractCommandButton subclass through its (String, ResizableIcon) constructor, takes the icon
 * from the image or from the action, then hands the button to customizeButton. customizeButton
 * copies the action's name, description and enabled state, forwards clicks to the action and
 * follows later action property changes. When an image is given it also registers dark-mode and
 * dark-theme listeners that swap the icon on the event thread. addInfoButton follows the same path
 * to put a help button that shows a localized message dialog on a band.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.model.drawing.MissingIcon;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.auth.LoginService;
import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

public class RibbonHelper
{

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private RibbonHelper() {}

    public static JCommandButton getBrolCommandButton(AbstractAction action)
    {
        // A null image makes getBrolButton build the icon from the action itself and skips the
        // dark-mode listeners.
        return getBrolCommandButton(action, null);
    }

    public static JCommandButton getBrolCommandButton(AbstractAction action, IBrolImage brolImage)
    {
        return getBrolButton(JCommandButton.class, action, brolImage);
    }

    /**
     * The button is added at MEDIUM priority and, when triggered, shows an information dialog
     * whose title and text come from the bundle at ressourcePath under titleKey and textKey.
     */
    public static void addInfoButton(final JRibbonBand band, final String ressourcePath, final String titleKey, final String textKey)
    {
        JCommandButton commandButton = RibbonHelper.getBrolCommandButton(new AuthenticatedAction("?")
        {

            private String text;
            private String title;

            @Override
            public void setLanguage()
            {
                // If the bundle or a key is missing, the stack trace is printed and the field not
                // yet assigned keeps its previous value, which is null the first time.
                ResourceBundle lRB = null;
                try {
                    lRB = ResourceBundle.getBundle(ressourcePath);
                    text = lRB.getString(textKey);
                    title = lRB.getString(titleKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected LoginService getLoginService()
            {
                return null;
            }

            @Override
            protected void authenticatedActionPerformed(ActionEvent e)
            {
                // The band is the dialog's parent component, so the dialog is placed relative to
                // the ribbon.
                JOptionPane.showMessageDialog(band, text, title, JOptionPane.INFORMATION_MESSAGE);
            }
        }, null);
        band.addCommandButton(commandButton, RibbonElementPriority.MEDIUM);
    }

    /**
     * Returns null instead of throwing when the button cannot be built, so callers must be ready
     * for null.
     */
    public static <T extends AbstractCommandButton> T getBrolButton(Class<T> commandButtonClass, AbstractAction action, IBrolImage brolImage)
    {
        try {
            // The button class must declare a (String, ResizableIcon) constructor; otherwise
            // NoSuchMethodException reaches the catch below and the result is null.
            Constructor<T> ctor = commandButtonClass.getDeclaredConstructor(String.class, ResizableIcon.class);
            // Opening access lets non-public constructors be used; a refused request is ignored,
            // and a failing newInstance then ends in the same catch.
            if (!ctor.isAccessible()) {
                try {
                    ctor.setAccessible(true);
                } catch (SecurityException e) {
                    // ignore
                }
            }
            // The text starts empty because customizeButton sets it from the action's NAME; with
            // an image the starting icon is its dark variant from LookAndFeelHelper, otherwise the
            // icon is derived from the action.
            T commandButton = ctor.newInstance("",
                    brolImage == null
                            ? new BrolResizableIcon(action)
                                    : new BrolResizableIcon((LookAndFeelHelper.getDarkIcon(brolImage))));
            // The original image, not its dark variant, is passed on so the listeners can switch
            // back to it.
            customizeButton(commandButton, action, (brolImage));
            return commandButton;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T extends AbstractCommandButton> void customizeButton(final T commandButton, AbstractAction action)
    {
        customizeButton(commandButton, action, null);
    }

    /**
     * With a null action only the icon listeners are set up; with a null image only the action
     * binding is done.
     */
    public static <T extends AbstractCommandButton> void customizeButton(final T commandButton, final AbstractAction action, final IBrolImage brolImage)
    {
        if (action != null) {
            // Assumes the action's NAME is a String; any other type fails with ClassCastException.
            commandButton.setText((String) action.getValue(Action.NAME));
            Object description = action.getValue(Action.SHORT_DESCRIPTION);
            if (description != null) {
                // The tooltip heading is the button text just copied from the action, with the
                // description as its body.
                commandButton.setActionRichTooltip(new RichTooltip(commandButton.getText(), (String) description));
            }
            commandButton.setEnabled(action.isEnabled());
            commandButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    action.actionPerformed(e);
                }
            });
            // This listener keeps a reference to the button, so the button stays reachable for as
            // long as the action is.
            action.addPropertyChangeListener(new PropertyChangeListener()
            {

                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    String property = evt.getPropertyName();
                    if (Action.NAME.equals(property)) {
                        commandButton.setText((String) action.getValue(Action.NAME));
                    } else if (Action.SHORT_DESCRIPTION.equals(property)) {
                        Object description = action.getValue(Action.SHORT_DESCRIPTION);
                        // A description changed to null leaves the previous tooltip in place.
                        if (description != null) {
                            commandButton.setActionRichTooltip(new RichTooltip(commandButton.getText(), (String) description));
                        }
                    } else if (Action.SMALL_ICON.equals(property)) {
                        Object icon = action.getValue(Action.SMALL_ICON);
                        if (icon != null) {
                            // A new small icon replaces the current one wrapped at its own size; a
                            // later dark-mode or theme change can replace it again.
                            commandButton.setIcon(new SimpleResizableIcon((Icon) icon));
                        }
                    } else if ("enabled".equals(property)) {
                        commandButton.setEnabled(action.isEnabled());
                    }
                }
            });
        }
        if (brolImage != null) {
            // The dark-mode listener is added only when LookAndFeelHelper reports it listens for
            // dark mode, while the dark-theme listener below is always added, so both can fire for
            // the same button.
            if (LookAndFeelHelper.isListenDarkMode()) {
                LookAndFeelHelper.registerDarkModeListener((isDarkMode) -> {
                    // Deferred to the event thread so icon changes happen there whichever thread
                    // sends the notification.
                    SwingUtilities.invokeLater(() -> {
                        if (isDarkMode) {
                            IBrolImage darkImg = LookAndFeelHelper.getDarkImage(brolImage);
                            // When no usable dark image exists the current icon stays and only a
                            // warning is logged.
                            if (darkImg == null || (BrolImageUtils.getIcon(darkImg) instanceof MissingIcon)) {
                                LogFactory.getLog(RibbonHelper.class).warn("Set dark mode for " + commandButton.getName() + " :: " + commandButton.getText() + ", " + commandButton.getToolTipText() + " ===> " + brolImage.getImageResourcePath());
                            } else {
                                commandButton.setIcon(new BrolResizableIcon(darkImg));
                                // Marks the button for relayout because the new icon may have a
                                // different size.
                                commandButton.invalidate();
                            }
                        } else {
                            // Leaving dark mode restores the original image.
                            commandButton.setIcon(new BrolResizableIcon(brolImage));
                            commandButton.invalidate();
                        }
                    });
                });
            }
            // Each call adds a further listener for this button.
            LookAndFeelHelper.registerDarkLafListener((isdarkTheme) -> {
                SwingUtilities.invokeLater(() -> {
                    if (isdarkTheme) {
                        IBrolImage darkImg = LookAndFeelHelper.getDarkImage(brolImage);
                        if (darkImg == null || (BrolImageUtils.getIcon(darkImg) instanceof MissingIcon)) {
                            LogFactory.getLog(RibbonHelper.class).warn("Set dark theme for " + commandButton.getName() + " :: " + commandButton.getText() + ", " + commandButton.getToolTipText() + " ===> " + brolImage.getImageResourcePath());
                        } else {
                            commandButton.setIcon(new BrolResizableIcon(darkImg));
                            commandButton.invalidate();
                        }
                    } else {
                        commandButton.setIcon(new BrolResizableIcon(brolImage));
                        commandButton.invalidate();
                    }
                });
            });
        }
    }

}
