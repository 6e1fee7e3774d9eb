/*
 * Adapts the generic CrudListPanel to periods by supplying the editor, the info panel, the list
 * loader, the logo, and DAO calls that load or delete one period. The editor, info panel and
 * loader are each created on first request and then reused. The info panel receives the loader
 * field as it is at that moment, so it gets a loader only if getListLoader ran before it.
 */
package be.cyritec.swing.edu.planning.period;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.thread.edu.PeriodsLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class PeriodsPanel extends CrudListPanel<Period> {

    private IItemEditor<Period> itemEditor;
    private IItemPanel<Period> itemInfo;

    @Override
    protected IItemEditor<Period> getEditPanel() {
        if (this.itemEditor == null) {
            // Passing this lets the editor refresh this list after a save and preset the default
            // year for new periods.
            itemEditor = new PeriodEditPanel(this);
        }
        return this.itemEditor;
    }

    @Override
    protected IItemPanel<Period> getInfoPanel() {
        if (this.itemInfo == null) {
            itemInfo = new PeriodInfoPanel();
            ((PeriodInfoPanel) itemInfo).setLoader((PeriodsLoader) loader);
        }
        return this.itemInfo;
    }

    @Override
    protected AbstractLoLoader<LoadListWorker> getListLoader() {
        if (loader == null) {
            loader = new PeriodsLoader(this);
        }
        return loader;
    }

    @Override
    protected Period loadItemAsync(int id, boolean lazy) {
        // Fetches the full period by id through the planning DAO.
        return DAOFactory.getInstance().getIPlanningDao().loadPeriod(id);
    }

    @Override
    protected Image getLogo() {
        return BrolImageUtils.getImage(BrolImagesEdu.PERIOD_LOGO);
    }

    /**
     * Displays this JPanel inside a new JFrame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PeriodsPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    protected void deleteItem(ILightObject lo) {
        // The light object only carries an id, so the full period is loaded first to reach its
        // parent year. With a null light object, or a null from the DAO, nothing is removed.
        Period period = lo == null ? null : DAOFactory.getInstance().getIPlanningDao().loadPeriod(lo.getId());
        if (period != null) {
            Period year = period.getParentPeriod();
            // Removal takes the parent year rebuilt as a SchoolYear from its id and dates,
            // together with the period. The list is then reloaded so the deleted entry disappears.
            DAOFactory.getInstance().getIPlanningDao().remove(new SchoolYear(year.getId(), year.getStartDate(), year.getEndDate()), period);
            loadItemsList(false);
        }
    }
}
