/*
 * Builds the resource tree for a schedule view from school years. Each year becomes a first-level
 * SchoolYearAdapter, and under it sits one SchoolClassAdapter for each class of that year, with
 * the class's courses loaded through the DAO factories. The tree is built once in the varargs
 * constructor and returned by getFirstLevelResources. The resource table has two text columns: a
 * wide name column and a narrow info column.
 */
package be.cyritec.swing.edu.planning.scheduler.model;

import be.cyritec.dao.edu.DAOAdminFactory;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.swing.edu.planning.scheduler.adapter.SchoolClassAdapter;
import be.cyritec.swing.edu.planning.scheduler.adapter.SchoolYearAdapter;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.ScheduleModel;

import java.util.ArrayList;
import java.util.List;

public class EduScheduleModel extends ScheduleModel {

    /**
     * First-level resources. Only the varargs constructor creates this list, so after the
     * no-argument constructor getFirstLevelResources returns null.
     */
    private List<Resource> resources;

    public EduScheduleModel() {

    }

    public EduScheduleModel(SchoolYear... lstSchoolYears) {
        resources = new ArrayList<>();
        for (SchoolYear sy : lstSchoolYears) {
            SchoolYearAdapter rsy = new SchoolYearAdapter(sy);
            resources.add(rsy);

            // The light objects carry only ids. Each one is used to load the full class, which
            // then gets its courses set before it is wrapped, so every class costs two DAO calls.
            List<AbstractLightObject> lstSchoolClasses = DAOAdminFactory.getInstance().getISchoolDao().loadSchoolClassesLos(sy.getId());
            for (AbstractLightObject aclo : lstSchoolClasses) {
                SchoolClass sc = DAOFactory.getInstance().getISchoolDao().loadSchoolClass(aclo.getId(), false);
                sc.setCourses(DAOFactory.getInstance().getICourseDao().loadCourses(sc, false));
                rsy.getChildResources().add(new SchoolClassAdapter(sc));
            }
        }

    }

    @Override
    public List getFirstLevelResources() {
        return resources;
    }

    @Override
    public Class getResourceColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public int getResourceColumnCount() {
        return 2;
    }

    @Override
    public String getResourceColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Nom";
            case 1:
                return "Infos";
        }
        // Any index other than 0 or 1 gets an empty header.
        return "";
    }

    @Override
    public int getResourceColumnWidth(int columnIndex) {
        // The name column is 300 wide; every other index, including 1 for Infos, gets 50.
        return columnIndex == 0 ? 300 : 50;
    }

}
