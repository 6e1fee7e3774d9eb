/*
 * Shows one image filling the panel: initGUI puts a JXImageView in the centre of a border layout,
 * customizeGUI then loads the ABOUT image into it, and main opens the panel alone in a frame.
 */
package be.cyritec.swing.edu.control;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

public class HomePanel extends JPanel {

    private JXImageView logoImagePanel;

    public static void main(String[] args) {
        final JFrame frame = new JFrame();
        frame.getContentPane().add(new HomePanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public HomePanel() {
        super();
        initGUI();
        customizeGUI();
    }

    private void customizeGUI() {
        // This must run after initGUI, because logoImagePanel is created there.
        logoImagePanel.setImage(BrolImageUtils.getImage(BrolImagesEdu.ABOUT));

    }

    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            {
                logoImagePanel = new JXImageView();
                this.add(logoImagePanel, BorderLayout.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
