/*
 * Reads persons, actor roles and person pictures through a JDBC connection and from image files,
 * as the MS Access implementation of the person DAO. The person list loader builds a SELECT,
 * optionally joined to actor and filtered by role id. It counts the rows by scrolling to the end,
 * then hands the rewound result set to one of five formatters chosen by the configured
 * PersonDisplay. Each formatter streams one LightObject per row to the worker with a running
 * percentage. loadPerson and loadActorRoleCatalog return values directly, while loadAsyncRoles
 * streams ActorRole objects through the worker. Failures are printed or swallowed instead of
 * thrown, so callers get null, an empty map or partial progress.
 */
package be.cyritec.bibliobrol.dao.msaccess;

import be.cyritec.bibliobrol.dao.IPersonDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.LightObject;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.bibliobrol.enumeration.PersonDisplay;
import be.cyritec.model.person.EGender;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class MsAccessPerson implements IPersonDao {

	private Connection dbConnection;
	/**
	 * Folder path ending in a separator, so appending "<id>.jpg" gives a picture file. It is
	 * computed once in the constructor, so a later change to Config's data location is not seen by
	 * this instance.
	 */
	private String picturesPath;

	public MsAccessPerson(Connection dbConnection) {
		this.dbConnection = dbConnection;
		picturesPath = Config.getDataLocation() + File.separatorChar + "images" + File.separator + "personnes" + File.separatorChar;
	}
	
	/**
	 * Charge les artistes, filtrés par rôle si un rôle est donné ;
	 * en fonction de la préférence du programme, l'artiste sera
	 * affiché sous sa forme complete + pseudo ou nom, prenom ou pseudo + nom+prenom
	 */
	@Override
	public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, ActorRole role) {
		worker.reportProgress("Chargement depuis la DB");
		StringBuilder str = new StringBuilder(
		  "SELECT DISTINCT(person.id) AS pId, person.lastName, "
		  + "person.firstName, person.pseudo");
		// A null role or a role id of 0 or less loads every person. Otherwise the actor join keeps
		// only rows whose roleId matches, and the int id is concatenated straight into the SQL.
		if (role != null && role.getId() > 0) {
			str.append(", actor.roleId FROM person");
			str.append(" LEFT JOIN actor ON actor.personId = person.id ");
			str.append(" WHERE roleId = ");
			str.append(role.getId());
		} else {
			str.append(" FROM person");
		}


		executeLoadAsyncPersonsLos(worker, str.toString());
	}

	/**
	 * Charge la liste depuis la DB et la formate
	 */
	private void executeLoadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String query) {
		// A scrollable result set is required because the row count is taken with last() and
		// getRow() before rewinding with beforeFirst(). A forward-only cursor would reject those
		// calls.
		try (Statement stmt = dbConnection.createStatement(
		  ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
			worker.reportProgress("Lecture des ouvrages de la DB");
			ConsoleHelper.writeTitle("Reading persons from db\n" + query);
			ResultSet rs = stmt.executeQuery(query);
			rs.last();
			// maxCount is the denominator of every percentage reported by the formatters. With
			// zero rows the formatter loops never run.
			int maxCount = rs.getRow();
			rs.beforeFirst();

			PersonDisplay personDisplay = Config.getPersonDisplay();
			// There is no default branch, so a display mode without a case emits no items. A null
			// mode throws inside the try and is only printed.
			switch (personDisplay) {
				case FIRSTNAME_LASTNAME:
					executeLoadPers_FIRSTNAME_LASTNAME(worker, rs, maxCount);
					break;
				case LASTNAME_FIRSTNAME:
					executeLoadPers_LASTNAME_FIRSTNAME(worker, rs, maxCount);
					break;
				case LASTNAME_FIRSTNAME_PSEUDO:
					executeLoadPers_LASTNAME_FIRSTNAME_PSEUDO(worker, rs, maxCount);
					break;
				case PSEUDO:
					executeLoadPers_PSEUDO(worker, rs, maxCount);
					break;
				case PSEUDO_LASTNAME_FIRSTNAME:
					executeLoadPers_PSEUDO_LASTNAME_FIRSTNAME(worker, rs, maxCount);
					break;
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds "firstName lastName", adding the space only when both parts are present. A row with
	 * both names null emits nothing but re-reports the current percent. Because processedCount
	 * counts only emitted rows, skipped rows keep the final value below 100. For example, with 4
	 * rows where the second is empty, the reports are 25, 25, 50 and 75.
	 */
	private void executeLoadPers_FIRSTNAME_LASTNAME(
	  AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnId = "pId";
		String columnLastName = "lastName";
		String columnFirstName = "firstName";

		int percent = 0;
		double processedCount = 0;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnFirstName) != null) {
					str.append(rs.getString(columnFirstName));
				}
				if (rs.getString(columnLastName) != null) {
					if (str.length() > 0) {
						str.append(" ");
					}
					str.append(rs.getString(columnLastName));
				}
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
					// processedCount is a double, so the division is floating point before the int
					// cast. For the 3rd of 7 rows this gives 300/7 = 42.86, which becomes 42.
					percent = (int) ((++processedCount * 100) / maxCount);
					worker.reportProgress(percent, new Object[]{lo});
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as the first-name-first formatter, with the last name first, such as "Lastname
	 * Firstname".
	 */
	private void executeLoadPers_LASTNAME_FIRSTNAME(
	  AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnId = "pId";
		String columnLastName = "lastName";
		String columnFirstName = "firstName";

		int percent = 0;
		double processedCount = 0;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnLastName) != null) {
					str.append(rs.getString(columnLastName));
				}
				if (rs.getString(columnFirstName) != null) {
					if (str.length() > 0) {
						str.append(" ");
					}
					str.append(rs.getString(columnFirstName));
				}
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
					percent = (int) ((++processedCount * 100) / maxCount);
					worker.reportProgress(percent, new Object[]{lo});
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the pseudo in parentheses directly after the names, with no space. With lastName
	 * "A", firstName "B" and pseudo "C" the label is "A B(C)". With only a pseudo it is just "C".
	 */
	private void executeLoadPers_LASTNAME_FIRSTNAME_PSEUDO(
	  AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnId = "pId";
		String columnLastName = "lastName";
		String columnFirstName = "firstName";
		String columnPseudo = "pseudo";

		int percent = 0;
		double processedCount = 0;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnLastName) != null) {
					str.append(rs.getString(columnLastName));
				}
				if (rs.getString(columnFirstName) != null) {
					if (str.length() > 0) {
						str.append(" ");
					}
					str.append(rs.getString(columnFirstName));
				}
				if (rs.getString(columnPseudo) != null) {
					if (str.length() > 0) {
						str.append("(");
						str.append(rs.getString(columnPseudo));
						str.append(")");
					} else {
						str.append(rs.getString(columnPseudo));
					}
				}
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
					percent = (int) ((++processedCount * 100) / maxCount);
					worker.reportProgress(percent, new Object[]{lo});
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-null pseudo is used alone and the names are ignored. Only when the pseudo is null does
	 * the label fall back to "lastName firstName".
	 */
	private void executeLoadPers_PSEUDO(
	  AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnId = "pId";
		String columnLastName = "lastName";
		String columnFirstName = "firstName";
		String columnPseudo = "pseudo";

		int percent = 0;
		double processedCount = 0;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnPseudo) != null) {
					str.append(rs.getString(columnPseudo));
				} else {
					if (rs.getString(columnLastName) != null) {
						str.append(rs.getString(columnLastName));
					}
					if (rs.getString(columnFirstName) != null) {
						if (str.length() > 0) {
							str.append(" ");
						}
						str.append(rs.getString(columnFirstName));
					}
				}
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
					percent = (int) ((++processedCount * 100) / maxCount);
					worker.reportProgress(percent, new Object[]{lo});
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds "lastName firstName" first and then inserts the pseudo in front, wrapping the names
	 * in parentheses. "A B" with pseudo "C" becomes "C(A B)".
	 */
	private void executeLoadPers_PSEUDO_LASTNAME_FIRSTNAME(
	  AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnId = "pId";
		String columnLastName = "lastName";
		String columnFirstName = "firstName";
		String columnPseudo = "pseudo";

		int percent = 0;
		double processedCount = 0;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnLastName) != null) {
					str.append(rs.getString(columnLastName));
				}
				if (rs.getString(columnFirstName) != null) {
					if (str.length() > 0) {
						str.append(" ");
					}
					str.append(rs.getString(columnFirstName));
				}
				if (rs.getString(columnPseudo) != null) {
					if (str.length() > 0) {
						str.insert(0, rs.getString(columnPseudo) + "(");
						str.append(")");
					} else {
						str.append(rs.getString(columnPseudo));
					}
				}
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
					percent = (int) ((++processedCount * 100) / maxCount);
					worker.reportProgress(percent, new Object[]{lo});
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String lastName) {
	}

	/**
	 * Retourne l'artiste d'un id donnée
	 *
	 * @param id ID de l'artiste à retourner
	 * @return artiste demandé
	 */
	@Override
	public Person loadPerson(int id) {
		// Returns null when no row has this id or when any step throws. If the query succeeds but
		// the picture read fails, the person has already been built but the exception still
		// returns it without the picture.
		Person person = null;
		String str =
		  "SELECT id ,lastName, firstName, pseudo, birthdate, sex, personLocked FROM person WHERE id = "
		  + id;
		try (Statement stmt = dbConnection.createStatement()) {
			ResultSet rs = stmt.executeQuery(str);
			if (rs.next()) {
				// Only the first matching row is read.
				person = new Person(rs.getInt("id"), rs.getString("lastName"));
				person.setBirthdate(rs.getDate("birthdate"));
				person.setFirstName(rs.getString("firstName"));
				person.setPseudo(rs.getString("pseudo"));
				// The sex column must hold an EGender constant name. A null or unknown value
				// leaves the gender empty; the rest of the person and the picture are still loaded.
				String sexName = rs.getString("sex");
				EGender sex = null;
				if (sexName != null) {
					try {
						sex = EGender.valueOf(sexName);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				person.setGender(sex);				
			}
			rs.close();
			// The picture is the <id>.jpg file of the persons' image folder, the one getPicture reads.
			File picture = new File(picturesPath + id + ".jpg");
			// The picture is attached as raw file bytes, whereas getPicture decodes the same file
			// into an Image.
			if (person != null && picture.exists()) {
				person.setPicture(Files.readAllBytes(picture.toPath()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return person;
	}

	/**
	 * Charge la liste des rôles possibles des artiste dans un enregistrement
	 */
	@Override
	public Map<Integer, ActorRole> loadActorRoleCatalog() {		
		// Keyed by role id, so a duplicated id keeps the last row read. On failure the map holds
		// whatever rows were read before the exception.
		Map<Integer, ActorRole> roles = new HashMap<>();
		String str = "SELECT id, roleName FROM role";
		try (Statement stmt = dbConnection.createStatement()) {
			ResultSet rs = stmt.executeQuery(str);
			while (rs.next()) {
				ActorRole role = new ActorRole(rs.getInt("id"), rs.getString("roleName"));
				roles.put(role.getId(), role);
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return roles;
	}

	/**
	 * Charge les rôles remplis par un artiste
	 * @param personId identifiant de l'artiste dont on souhaite lister les rôles
	 */
	@Override
	public void loadAsyncRoles(AbstractBrolWorker<Integer> worker, int personId) {
		// Each result row is one item in which the person appears through an actor entry with
		// itemId > 0. The RIGHT JOIN keeps rows whose roleId has no matching role, with a null
		// roleName. The person id is concatenated as an int.
		StringBuilder str =
		  new StringBuilder("SELECT role.roleName, item.id as brolId, a.roleValue, p.lastName, p.id, item.itemTitle");
		str.append(" FROM role RIGHT JOIN (");
		str.append("person AS p INNER JOIN (");
		str.append("item INNER JOIN actor AS a ON item.id = a.itemId");
		str.append(") ON p.id = a.personId) ON role.id = a.roleId");
		str.append(" WHERE (p.id=");
		str.append(personId);
        str.append(" AND a.itemId>0)");
		try (Statement stmt = dbConnection.createStatement(
			  ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
			worker.reportProgress("Lecture des rôles");
			ResultSet rs = stmt.executeQuery(str.toString());			
			int percent = 0;
			rs.last();			
			int maxCount = rs.getRow();
			rs.beforeFirst();
			double processedCount = 0;
			while(rs.next()) {
				// The ActorRole id here is the item id (brolId), not the role id. Its value is the
				// item title and its info is the actor's roleValue.
				ActorRole role = new ActorRole(rs.getInt("brolId"), rs.getString("roleName"));
				role.setValue(rs.getString("itemTitle"));
				role.setInfo(rs.getString("roleValue"));
				Object [] results = {role};
				// Uses the same percentage formula as the person formatters. Every row is emitted,
				// so the last row reports 100.
				percent = (int) ((++processedCount * 100) / maxCount);
				worker.reportProgress(percent, results);
			}
			rs.close();
            
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public Image getPicture(int personId) {
		// On charge l'image depuis le datahome
		try{
			// Returns null if the file is missing or unreadable, through the caught IOException.
			// ImageIO.read also returns null when no installed reader can decode the file.
			return ImageIO.read(new File(picturesPath + personId + ".jpg"));
		} catch (IOException e) {
			return null;
		}
	}
}
