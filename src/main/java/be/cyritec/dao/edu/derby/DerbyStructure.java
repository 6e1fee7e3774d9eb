/*
 * Holds the SQL that builds and seeds the Derby database behind the education DAOs, and runs the
 * seeding. The constructor fills the create-table and alter-table lists, which callers read
 * through the getters and must run in that order, since the constraints name tables that the
 * creates make. populateDataForDomi then executes a fixed set of inserts over one JDBC Statement.
 * populateDataForTests builds examinations with random quotations in memory and saves them through
 * the course DAO. The seed inserts rely on identity columns counting from 1 in empty tables, and
 * the test data relies on the ids those inserts produce.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.edu.Student;
import be.cyritec.model.person.Person;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.exception.OutOfBoundException;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DerbyStructure {
	/**
	 * DDL statements that create each table; built once by the constructor and returned as this
	 * same list by getCreateTableStrs.
	 */
	private List<String> createTableStrs;
	/**
	 * Seed inserts; null until populateDataForDomi calls initPopulateMinimumData, which replaces
	 * it with a new list each time.
	 */
	private List<String> populateDataForDomiStrs;
	/**
	 * Key and foreign-key constraints to add after the tables exist, returned by
	 * getAlterTableStrs.
	 */
	private List<String> alterTableStrs;
	
	/**
	 * Builds only the schema lists; the insert list is made later, when populateDataForDomi runs.
	 */
	public DerbyStructure() {
		initCreateTables();
		initAlterTables();
	}
	/**
	 * No constraint is declared inline, so the tables may be created in any order; keys and
	 * foreign keys come from initAlterTables. Ids declared GENERATED ALWAYS AS IDENTITY start at 1
	 * and step by 1, and Derby rejects an explicit value for them, so inserts must leave those
	 * columns out.
	 */
	private void initCreateTables() {
		createTableStrs = new ArrayList<String>();
		String str = "";
		str = "create table  person ( personId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), lastName VARCHAR(50), firstName VARCHAR(50), birthdate DATE, sex VARCHAR(50))";
		createTableStrs.add(str);
		str = "create table personImage ( personId INTEGER, personImage BLOB)";
		createTableStrs.add(str);
		str = "create table  school ( schoolId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), directorId INTEGER, schoolName VARCHAR(50) NOT NULL)";
		createTableStrs.add(str);
		str = "create table student ( studentId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), personId INTEGER NOT NULL, schoolClassId INTEGER NOT NULL)";
		createTableStrs.add(str);
		str = "create table teacher ( teacherId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), personId INTEGER NOT NULL, login VARCHAR(50), password VARCHAR(50))"; 
		createTableStrs.add(str);
		str = "create table mail ( mailId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), personId INTEGER NOT NULL, mailAddress VARCHAR(50))"; 
		createTableStrs.add(str);
		str = "create table phone ( phoneId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), personId INTEGER NOT NULL, phoneNum VARCHAR(50), phoneType VARCHAR(50))"; 
		createTableStrs.add(str);
		str = "create table person_identity ( personId INTEGER NOT NULL, firstname2 VARCHAR(50), firstname3 VARCHAR(50), birthplace VARCHAR(50), nationality VARCHAR(50), street VARCHAR(50), housenumber VARCHAR(50), boxnumber VARCHAR(50), zipcode VARCHAR(50), municipality VARCHAR(50), country VARCHAR(50), nationalnumber VARCHAR(50))"; 
		createTableStrs.add(str);
		str = "create table  schoolYear ( schoolYearId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), schoolYearStart DATE, schoolYearEnd DATE )";
		createTableStrs.add(str);
		str = "create table  schoolPeriod ( schoolPeriodId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), schoolYearId INTEGER NOT NULL, schoolPeriodName VARCHAR(50), schoolPeriodStart DATE, schoolPeriodEnd DATE )";
		createTableStrs.add(str);
		str = "create table  schoolClass ( schoolClassId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), schoolId INTEGER NOT NULL, schoolYearId INTEGER, teacherId INTEGER, schoolClassName VARCHAR(50) )";
		createTableStrs.add(str);
		str = "create table  courseSubjectCatalog ( courseSubjectId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), courseSubjectName VARCHAR(50) NOT NULL)";
		createTableStrs.add(str);
		str = "create table course ( courseId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), schoolClassId INTEGER NOT NULL, courseSubjectId INTEGER NOT NULL)";
		createTableStrs.add(str);
		str = "create table examination ( examinationId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), examinationDate DATE, courseId INTEGER NOT NULL, examinationMax INTEGER, examinationInfo VARCHAR(255))";
		createTableStrs.add(str);
		// quotation has no identity column or key of its own; a row is addressed by its
		// examinationId and studentId pair.
		str = "create table quotation ( examinationId INTEGER NOT NULL, studentId INTEGER NOT NULL, quotationValue DOUBLE NOT NULL, quotationInfo VARCHAR(255))";
		createTableStrs.add(str);
		str = "create table  config ( configId INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), configInfo VARCHAR(50) NOT NULL)";
		createTableStrs.add(str);
	}
	
	/**
	 * Builds test data only in memory: 43 examinations over three courses, each filled with one
	 * quotation per student. Nothing is written here; populateDataForTests passes the result to
	 * the course DAO.
	 */
	private List<Examination>  initPopulateForTest() {
		List<Examination> examinations = new ArrayList<Examination>();
		List<Quotation> quotations = new ArrayList<Quotation>();
		// On a fresh database the seed inserts give class 1 the course rows 1 to 11, so the
		// numbers 1 to 3 fall within class 1, the class of the first 19 students.
		Course c1 = new Course(1, null);
		Course c2 = new Course(2, null);
		Course c3 = new Course(3, null);
		examinations.add(new Examination(java.sql.Date.valueOf("2008-09-12"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-09-12"), c1, 15));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-09-19"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-09-22"), c3, 40));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-09-23"), c1, 5));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-09-25"), c3, 24));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-02"), c1, 15));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-06"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-06"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-08"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-10"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-15"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-16"), c3, 12));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-20"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-21"), c2, 20));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-22"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-22"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-28"), c2, 30));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-29"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-10-29"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-11-12"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-11-19"), c2, 25));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-11-20"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-11-21"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-11-25"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-02"), c1, 50));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-05"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-05"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-08"), c2, 30));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-10"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-15"), c2, 15));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-16"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2008-12-19"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-05"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-06"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-06"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-08"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-09"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-15"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-16"), c3, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-20"), c1, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-21"), c2, 10));
		examinations.add(new Examination(java.sql.Date.valueOf("2009-01-22"), c3, 10));
		
		// random quotation for each of the 19 students on every examination
		Random random = new Random();
		List<Student> students = new ArrayList<Student>();
		// The index 1 to 19 goes to each Student; in the seed data, studentIds 1 to 19 are exactly
		// the class 1 students, persons 4 to 22.
		for (int i=1; i<=19; i++) students.add(new Student(new Person(), i));
		for (Examination examination: examinations) {
			for (int i=1; i<=19; i++) {
				try {
					// nextInt(max) returns 0 to max-1, so a student never gets the full maximum:
					// an examination out of 10 yields 0 to 9. The Random is unseeded, so values
					// change on every run, and nextInt would throw IllegalArgumentException for a
					// maximum of 0 or less; every maximum above is positive.
					examination.addQuotation(students.get(i-1), new Quotation(examination, random.nextInt(examination.getMaximum())));
				} catch (OutOfBoundException e) {
					// A rejected quotation is only printed, and the loop goes on with the next
					// student.
					e.printStackTrace();
				}
			}
		}
		// 43 examinations times 19 students gives 817 quotations.
		return examinations;
	}
	/**
	 * Fills the insert list in dependency order: persons, school, year, periods, classes,
	 * subjects, courses, teachers, students. Each identity column numbers rows in insertion order,
	 * and later rows name those numbers directly, so reordering or adding a row shifts every id
	 * that follows.
	 */
	private void initPopulateMinimumData() {
		populateDataForDomiStrs = new ArrayList<String>();
		String str = "";
		str = "INSERT INTO person (lastName, firstName, birthdate, sex ) VALUES  (";
		// These three become personIds 1 to 3: person 1 is the school's director, and persons 2
		// and 3 are the teachers.
		populateDataForDomiStrs.add(str+"'Martin','Claire','1968-12-31','F' )");
		populateDataForDomiStrs.add(str+"'Dupont','Sophie','1967-02-20','F' )");
		populateDataForDomiStrs.add(str+"'Lambert','Isabelle','1967-02-20','F' )");
		
		// These twenty become personIds 4 to 23, which the student inserts below reference.
		populateDataForDomiStrs.add(str+"'Renard','Julie','2002-06-19','F' )");
		populateDataForDomiStrs.add(str+"'Lefebvre','Hugo','2002-08-12','M' )");
		populateDataForDomiStrs.add(str+"'Mercier','Emma','2002-06-24','F' )");
		populateDataForDomiStrs.add(str+"'Fontaine','Lucie','2002-07-12','F' )");
		populateDataForDomiStrs.add(str+"'Girard','Nathan','2002-09-10','M' )");
		populateDataForDomiStrs.add(str+"'Moreau','Lucas','2002-02-04','M' )");
		populateDataForDomiStrs.add(str+"'Bernard','Julien','2002-06-07','M' )");
		populateDataForDomiStrs.add(str+"'Rousseau','Camille','2002-04-12','F' )");
		populateDataForDomiStrs.add(str+"'Leroy','Antoine','2002-07-27','M' )");
		populateDataForDomiStrs.add(str+"'Roux','Manon','2002-12-13','F' )");
		populateDataForDomiStrs.add(str+"'Blanc','Arthur','2002-03-28','M' )");
		populateDataForDomiStrs.add(str+"'Garnier','Sarah','2002-10-10','F' )");
		populateDataForDomiStrs.add(str+"'Chevalier','Romain','2002-03-20','M' )");
		populateDataForDomiStrs.add(str+"'Perrin','Elise','2002-07-26','F' )");
		populateDataForDomiStrs.add(str+"'Morel','Victor','2002-05-28','M' )");
		populateDataForDomiStrs.add(str+"'Simon','Pauline','2002-10-21','F' )");
		populateDataForDomiStrs.add(str+"'Faure','Adrien','2001-01-08','M' )");
		populateDataForDomiStrs.add(str+"'Andre','Raphael','2002-12-02','M' )");
		populateDataForDomiStrs.add(str+"'Mathieu','Zoe','2002-03-19','F' )");
		populateDataForDomiStrs.add(str+"'Colin','Paul','1998-12-03','M' )");

		str="INSERT INTO school (directorId, schoolName ) VALUES  ( ";
		populateDataForDomiStrs.add(str+"1,'Ecole Exemple')");
		str="INSERT INTO schoolYear (SCHOOLYEARSTART, SCHOOLYEAREND ) VALUES  ( ";
		populateDataForDomiStrs.add(str+"'2008-09-01','2009-06-30')");
		str="INSERT INTO SCHOOLPERIOD (SCHOOLYEARID, SCHOOLPERIODNAME, SCHOOLPERIODSTART, SCHOOLPERIODEND ) VALUES  (";
		// All three periods belong to schoolYearId 1, the only year inserted.
		populateDataForDomiStrs.add(str+"1,'1','2008-09-01','2008-10-24')");
		populateDataForDomiStrs.add(str+"1,'2','2008-10-24','2008-12-19')");
		populateDataForDomiStrs.add(str+"1,'3','2009-01-05','2009-03-31')");
		str="INSERT INTO SCHOOLCLASS (SCHOOLID, SCHOOLYEARID, TEACHERID, SCHOOLCLASSNAME ) VALUES  ( ";
		// teacherId holds the teacher's person id (persons 2 and 3, as loadTeacher reads it). No
		// constraint on teacherId, so these rows can precede the teacher inserts.
		populateDataForDomiStrs.add(str+"1,1,2,'Première')");
		populateDataForDomiStrs.add(str+"1,1,3,'Cinquième')");
		str="INSERT INTO COURSESUBJECTCATALOG (COURSESUBJECTNAME ) VALUES  (";
		// Subjects get courseSubjectIds 1 to 15 in this order, and the course inserts use those
		// ids.
		populateDataForDomiStrs.add(str+"'Education physique')");
		populateDataForDomiStrs.add(str+"'Eveil')");
		populateDataForDomiStrs.add(str+"'Mathématiques')");
		populateDataForDomiStrs.add(str+"'Langue française')");
		populateDataForDomiStrs.add(str+"'Education artistique')");
		populateDataForDomiStrs.add(str+"'Education par la technologie')");
		populateDataForDomiStrs.add(str+"'Cours philosophiques')");
		populateDataForDomiStrs.add(str+"'Attitude face au travail')");
		// A doubled single quote is how SQL escapes an apostrophe inside a string literal.
		populateDataForDomiStrs.add(str+"'Respect de l''autre')");
		populateDataForDomiStrs.add(str+"'Respect des outils et de l''environnement')");
		populateDataForDomiStrs.add(str+"'Soin - Ecriture - Ordre')");
		populateDataForDomiStrs.add(str+"'Eveil scientifique')");
		populateDataForDomiStrs.add(str+"'Eveil historique')");
		populateDataForDomiStrs.add(str+"'Eveil géographique')");
		populateDataForDomiStrs.add(str+"'Langue moderne')");
		
		str="INSERT INTO COURSE (SCHOOLCLASSID, COURSESUBJECTID ) VALUES  (";
		// Course rows 1 to 11 belong to class 1 and rows 12 to 24 to class 2; each pair is
		// schoolClassId followed by courseSubjectId.
		populateDataForDomiStrs.add(str+"1,1)");
		populateDataForDomiStrs.add(str+"1,2)");
		populateDataForDomiStrs.add(str+"1,3)");
		populateDataForDomiStrs.add(str+"1,4)");
		populateDataForDomiStrs.add(str+"1,5)");
		populateDataForDomiStrs.add(str+"1,6)");
		populateDataForDomiStrs.add(str+"1,7)");
		populateDataForDomiStrs.add(str+"1,8)");
		populateDataForDomiStrs.add(str+"1,9)");
		populateDataForDomiStrs.add(str+"1,10)");
		populateDataForDomiStrs.add(str+"1,11)");
		populateDataForDomiStrs.add(str+"2,1)");
		populateDataForDomiStrs.add(str+"2,12)");
		populateDataForDomiStrs.add(str+"2,13)");
		populateDataForDomiStrs.add(str+"2,14)");
		populateDataForDomiStrs.add(str+"2,3)");
		populateDataForDomiStrs.add(str+"2,4)");
		populateDataForDomiStrs.add(str+"2,5)");
		populateDataForDomiStrs.add(str+"2,15)");
		populateDataForDomiStrs.add(str+"2,6)");
		populateDataForDomiStrs.add(str+"2,8)");
		populateDataForDomiStrs.add(str+"2,9)");
		populateDataForDomiStrs.add(str+"2,10)");
		populateDataForDomiStrs.add(str+"2,11)");
		
		// Teacher ids 1 and 2 go to persons 2 and 3; login stays null and the password is an empty
		// string.
		str="INSERT INTO TEACHER (PERSONID, PASSWORD ) VALUES  (";
		populateDataForDomiStrs.add(str+"2,'')");
		populateDataForDomiStrs.add(str+"3,'')");
		
		str="INSERT INTO student (personId, schoolClassId ) VALUES  (";
		// Persons 4 to 22 join class 1 as studentIds 1 to 19, and person 23 joins class 2 as
		// studentId 20.
		populateDataForDomiStrs.add(str+"4,1)");
		populateDataForDomiStrs.add(str+"5,1)");
		populateDataForDomiStrs.add(str+"6,1)");
		populateDataForDomiStrs.add(str+"7,1)");
		populateDataForDomiStrs.add(str+"8,1)");
		populateDataForDomiStrs.add(str+"9,1)");
		populateDataForDomiStrs.add(str+"10,1)");
		populateDataForDomiStrs.add(str+"11,1)");
		populateDataForDomiStrs.add(str+"12,1)");
		populateDataForDomiStrs.add(str+"13,1)");
		populateDataForDomiStrs.add(str+"14,1)");
		populateDataForDomiStrs.add(str+"15,1)");
		populateDataForDomiStrs.add(str+"16,1)");
		populateDataForDomiStrs.add(str+"17,1)");
		populateDataForDomiStrs.add(str+"18,1)");
		populateDataForDomiStrs.add(str+"19,1)");
		populateDataForDomiStrs.add(str+"20,1)");
		populateDataForDomiStrs.add(str+"21,1)");
		populateDataForDomiStrs.add(str+"22,1)");
		populateDataForDomiStrs.add(str+"23,2)");
	}
	
	/**
	 * Primary keys come first because a foreign key must reference a primary or unique key, and
	 * each foreign key cascades deletes. Deleting a person thus removes their identity, student,
	 * teacher, mail, phone and image rows, and through the student row their quotations too.
	 */
	private void initAlterTables() {
		alterTableStrs = new ArrayList<String>();
		String str = "";
		str = "ALTER TABLE person ADD CONSTRAINT PK_person PRIMARY KEY (personId)";
		alterTableStrs.add(str);
		str = "ALTER TABLE examination ADD CONSTRAINT PK_examination PRIMARY KEY (examinationId)";
		alterTableStrs.add(str);
		str = "ALTER TABLE student ADD CONSTRAINT PK_student PRIMARY KEY (studentId)";
		alterTableStrs.add(str);
		str = "ALTER TABLE person_identity ADD CONSTRAINT FK_pers_pi FOREIGN KEY (personId) "+
				" REFERENCES person(personId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE student ADD CONSTRAINT FK_pers_student FOREIGN KEY (personId) "+
				" REFERENCES person(personId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE quotation ADD CONSTRAINT FK_student_quo FOREIGN KEY (studentId) "+
				" REFERENCES student(studentId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE quotation ADD CONSTRAINT FK_exa_quo FOREIGN KEY (examinationId) "+
				" REFERENCES examination(examinationId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE teacher ADD CONSTRAINT FK_pers_teacher FOREIGN KEY (personId) "+
				" REFERENCES person(personId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE mail ADD CONSTRAINT FK_pers_mail FOREIGN KEY (personId) "+
				" REFERENCES person(personId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE phone ADD CONSTRAINT FK_pers_phone FOREIGN KEY (personId) "+
				" REFERENCES person(personId) ON DELETE CASCADE";
		alterTableStrs.add(str);
		str = "ALTER TABLE personImage ADD CONSTRAINT FK_persImg_pers FOREIGN KEY (personId) "+
				" REFERENCES person(personId) ON DELETE CASCADE";
		alterTableStrs.add(str);
	}
	
	/**
	 * Returns the field itself, not a copy, so a caller's changes alter this instance's list.
	 */
	public List<String> getCreateTableStrs() {
		return createTableStrs;
	}
	
	public List<String> getAlterTableStrs() {
		return alterTableStrs;
	}
	
	/**
	 * Runs the seed inserts, once, on empty tables. A second call rebuilds the list and inserts
	 * every row again under new ids, which the hard-coded ids no longer match.
	 */
	public void populateDataForDomi() {
        Statement statement = null;
		initPopulateMinimumData();
		// The first progress text comes from DAOFactory.getDAOString with a key; after it, each
		// SQL statement is reported before it runs.
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("struct.insert1"));
        try {
            // One Statement runs every insert. The first SQLException ends the loop and skips the
            // rest, and it is only printed, so callers see no failure.
            statement = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement();
            for (String query: populateDataForDomiStrs) {
            	DerbyFactory.getInstance().reportProgress(query);
            	statement.execute(query);
            }
        } catch(SQLException ex) {    
            ex.printStackTrace();                                       
        } finally {
            // Closed whether or not an insert failed.
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	/**
	 * Must follow populateDataForDomi, because quotations name studentIds 1 to 19, and the
	 * quotation foreign key to student requires those rows to exist. Each examination, with its
	 * quotations, is handed to the course DAO's saveOrUpdateQuotations one at a time.
	 */
	public void populateDataForTests() {
		List<Examination> examinations = initPopulateForTest();
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("struct.insert2"));
		for (Examination examination: examinations) {
			DerbyFactory.getInstance().getICourseDao().saveOrUpdateQuotations(examination);
		}
	}
}
