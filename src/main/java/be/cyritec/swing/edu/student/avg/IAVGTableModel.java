package be.cyritec.swing.edu.student.avg;

import be.cyritec.model.edu.Student;
import be.cyritec.swing.edu.tablemodel.IQuotationsTableModel;

/**
 * Implemented by PeriodAVGTableModel and StudentAVGTableModel; StudentAVGPanel swaps between them
 * and carries the student from one to the other.
 */
public interface IAVGTableModel extends IQuotationsTableModel {
    /**
     * Retourne l'élève sur lequel ce modèle porte
     *
     * @return l'élève affiché
     */
    Student getStudent();

    /**
     * Initialise l'élève dont les quotations sont à afficher.
     *
     * @param student l'élève à afficher
     */
    void setStudent(Student student);

    /**
     * Fonction qui ajoute les quotations de l'élève dans le table model.
     */
    void displayStudent();
}
