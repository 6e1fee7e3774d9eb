/*
 * A one-row panel with a label text field and two icon buttons, cancel and confirm, used to edit a
 * task's label inline. getEditor must run before either button is pressed, because it stores the
 * edited task and the listener both handlers use. It also loads the current label into the field
 * and returns this same panel on every call. Cancel reports editingFinished(false, null, null).
 * Confirm builds a new DefaultTask with the typed label and reports it together with the source
 * task.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesSchedule;
import be.cyritec.swing.schedule.implementation.model.DefaultTask;
import be.cyritec.swing.schedule.model.Task;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * This class is used as editor for modifying the label of a Task
 * directly on the GUI
 */
public class DefaultTaskEditor extends JPanel implements TaskEditor {

    private JTextField txtLabel;
    private JButton butOK;
    private JButton butCancel;
    /**
     * Null until getEditor runs, and both button handlers call it directly.
     */
    private TaskEditorListener listener;
    /**
     * The task given to the latest getEditor call; confirm reads its resource, label and interval
     * but leaves it unchanged.
     */
    private Task source;

    public DefaultTaskEditor() {
        initGUI();
    }

    @Override
    public JComponent getEditor(Task editedTask, TaskEditorListener listener) {
        source = editedTask;
        txtLabel.setText(editedTask.getLabel());
        this.listener = listener;
        repaint();
        return this;
    }

    private void initGUI() {
        try {
            GridBagLayout thisLayout = new GridBagLayout();
            // The text field's column takes most of the spare width (weight 0.9). Columns 1 and 2
            // hold nothing, column 3 holds cancel and column 4 holds confirm.
            thisLayout.columnWeights = new double[]{0.9, 0.1, 0.1, 0.0, 0.0};
            thisLayout.columnWidths = new int[]{7, 7, 7, 20, 20};
            thisLayout.rowWeights = new double[]{0.1};
            thisLayout.rowHeights = new int[]{16};
            this.setLayout(thisLayout);
            // The height is ScheduleConfiguration.DEFAULT_ROW_HEIGHT, so the editor
            // fills one row at default settings.
            this.setPreferredSize(new Dimension(238, ScheduleConfiguration.DEFAULT_ROW_HEIGHT));
            this.setMinimumSize(new Dimension(18, ScheduleConfiguration.DEFAULT_ROW_HEIGHT));
            this.setBorder(new LineBorder(java.awt.Color.BLACK, 1, false));
            // Width may grow up to Short.MAX_VALUE, while the height matches the preferred and
            // minimum heights.
            this.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, ScheduleConfiguration.DEFAULT_ROW_HEIGHT));
            txtLabel = new JTextField();
            this.add(txtLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            txtLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
            {
                butCancel = new JButton();
                this.add(butCancel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                butCancel.setIcon(BrolImageUtils.getIcon(BrolImagesSchedule.CANCEL));
                butCancel.setPreferredSize(new Dimension(18, 18));
                // Not default-capable, so a root pane cannot make cancel its default button.
                butCancel.setDefaultCapable(false);
                butCancel.setMaximumSize(new java.awt.Dimension(15, 15));
                butCancel.setMinimumSize(new java.awt.Dimension(15, 15));
                butCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        butCancelActionPerformed(evt);
                    }
                });
            }
            {
                butOK = new JButton();
                // A left inset of 3 pixels keeps confirm apart from cancel.
                this.add(butOK, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
                butOK.setIcon(BrolImageUtils.getIcon(BrolImagesSchedule.OK));
                butOK.setPreferredSize(new Dimension(18, 18));
                butOK.setMaximumSize(new java.awt.Dimension(15, 15));
                butOK.setMinimumSize(new java.awt.Dimension(15, 15));
                butOK.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        butOKActionPerformed(evt);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building the panel is only printed, and the components created
            // so far stay in place.
            e.printStackTrace();
        }
    }

    private void butCancelActionPerformed(ActionEvent evt) {
        listener.editingFinished(false, null, null);
    }

    private void butOKActionPerformed(ActionEvent evt) {
        // The copy takes the source's resource, label and interval, and only its label is then
        // replaced. The listener therefore gets the untouched original and the edited copy side by
        // side.
        DefaultTask newTask = new DefaultTask(source.getResource(), source.getLabel(), source.getInterval());
        newTask.setLabel(txtLabel.getText());
        listener.editingFinished(true, source, newTask);
    }
}
