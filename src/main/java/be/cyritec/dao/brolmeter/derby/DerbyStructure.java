/*
 * Creates the Derby schema for houses, meters, measures and their vehicle extensions by running a
 * fixed sequence of DDL statements through one JDBC Statement obtained in the constructor.
 * createTables sends each statement through execute, which logs the SQL before running it. The
 * statement is closed when createTables finishes, so an instance serves a single createTables
 * call. Tables are created before the constraints that refer to them, and the first SQLException
 * stops the sequence and makes the method report false.
 */
package be.cyritec.dao.brolmeter.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.brolmeter.EMeterType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DerbyStructure {
    /**
     * Shared by every execute call; stays null when the constructor could not create it, and
     * createTables then returns false at once.
     */
    private Statement statement;

    ///////////
    // Constructor

    public DerbyStructure(Connection dbConnection) {
        // A failure here is only printed, leaving the object built but unable to create tables.
        try {
            statement = dbConnection.createStatement();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    ///////////
    // Methods


    // Create the tables
    public boolean createTables() {
        // Becomes true only after the last ALTER statement succeeds, so any exception leaves it
        // false.
        boolean bCreatedTables = false;

        // exit if statement is not defined
        if (statement == null)
            return bCreatedTables;

        ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.create.tables"));

        // Statements run in dependency order: house and meter come before houseMeterRelation, and
        // measure before vehiclemeasure. Each vehicle table gets a UNIQUE key on its id column
        // plus a foreign key with ON DELETE CASCADE, giving at most one vehicle row per meter or
        // measure, deleted along with its parent row.
        try {
            // ############################
            // HOUSE
            // TABLE
            execute("create table  house " + 
                    "(house_id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY " + 
                    "(START WITH 1, INCREMENT BY 1), " + 
                    "house_name VARCHAR(50) " + 
                    ")");
            // PRIMARY
            execute("ALTER TABLE house " + 
                    "ADD CONSTRAINT PK_house PRIMARY KEY" +
                    " (house_id)");


            // ############################
            // METER
            // TABLE
            execute("create table  meter " + 
                    "(meter_id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY " + 
                    "(START WITH 1, INCREMENT BY 1), " + 
                    "meter_unit VARCHAR(20), " + 
                    "meter_name VARCHAR(50), " + 
                    "meter_type VARCHAR(20) " + 
                    ")");
            // PRIMARY
            execute("ALTER TABLE meter " + 
                    "ADD CONSTRAINT PK_meter PRIMARY KEY" +
                    " (meter_id)");
            // CHECK METER TYPE
            StringBuilder sqlBuilder = new StringBuilder("ALTER TABLE meter " + 
                    "ADD CONSTRAINT CK_meter_type CHECK" +
                    " (meter_type IN (");
            // The allowed list is built from the enum names, so the CHECK follows the enum: with
            // only WATER and GAS the loop would yield 'WATER','GAS', with a trailing comma.
            for (EMeterType type : EMeterType.values()) {
                sqlBuilder.append("'");
                sqlBuilder.append(type.name());
                sqlBuilder.append("',");
            }
            // Drops the comma left by the last loop pass before closing the IN list and the CHECK
            // parenthesis.
            sqlBuilder.deleteCharAt(sqlBuilder.length() -1);
            sqlBuilder.append("))");
            execute(sqlBuilder.toString());


            // ############################
            // METERHOUSE
            // TABLE
            execute("create table  houseMeterRelation " + 
                    "(house_id INTEGER NOT NULL, " + 
                    "meter_id INTEGER NOT NULL" + 
                    ")");

            // Both foreign keys reference the primary keys of house and meter, which is why those
            // tables and keys are created first; reordering would make these statements fail.
            execute("ALTER TABLE houseMeterRelation " + 
                    "ADD CONSTRAINT FK_houseMeterRelation " + 
                    "FOREIGN KEY (house_id) " +
                    "REFERENCES house(house_id)");

            execute("ALTER TABLE houseMeterRelation " + 
                    "ADD CONSTRAINT FK_meterHouseRelation " + 
                    "FOREIGN KEY (meter_id) " +
                    "REFERENCES meter(meter_id)");


            // ############################
            // MEASURE
            // TABLE
            execute("create table  measure " +
                    "(measure_id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY " + 
                    "(START WITH 1, INCREMENT BY 1), " + 
                    "measure_date DATE NOT NULL, " + 
                    "measure_value DOUBLE, " +
                    "measure_comment VARCHAR(250), " +
                    "meter_id INTEGER NOT NULL" + 
                    ")");
            // PRIMARY
            execute("ALTER TABLE measure " + 
                    "ADD CONSTRAINT PK_measure PRIMARY KEY" +
                    " (measure_id)");


            // ############################
            // VEHICLEMETER
            // TABLE
            execute("create table  vehiclemeter " +
                    "(meter_id INTEGER NOT NULL, " + 
                    "vehiclemeter_autonomy INTEGER, " + 
                    "vehiclemeter_tanker INTEGER" + 
                    ")");
            // UNIQUE
            execute("ALTER TABLE vehiclemeter " + 
                    "ADD CONSTRAINT UN_vehiclemeter UNIQUE" +
                    " (meter_id)");
            // FOREIGN
            execute("ALTER TABLE vehiclemeter " + 
                    "ADD CONSTRAINT FK_veh_meter FOREIGN KEY" +
                    " (meter_id) " +
                    "REFERENCES meter(meter_id) ON DELETE CASCADE");


            // ############################
            // VEHICLEMEASURE
            // TABLE
            execute("create table  vehiclemeasure " +
                    "(measure_id INTEGER NOT NULL, " + 
                    "vehiclemeasure_consumption FLOAT(23), " + 
                    "vehiclemeasure_fullrefueling SMALLINT" + 
                    ")");
            // UNIQUE
            execute("ALTER TABLE vehiclemeasure " + 
                    "ADD CONSTRAINT UN_vehiclemeasure UNIQUE" +
                    " (measure_id)");
            // FOREIGN
            execute("ALTER TABLE vehiclemeasure " + 
                    "ADD CONSTRAINT FK_veh_measure FOREIGN KEY" +
                    " (measure_id) " +
                    "REFERENCES measure(measure_id) ON DELETE CASCADE");

            bCreatedTables = true;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        finally {
            // The statement is closed whether or not creation succeeded, so a second createTables
            // call on the same instance gets an SQLException from its first execute and returns
            // false.
            try {
                statement.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

        return bCreatedTables;
    }


    /**
     * Logs the SQL before executing it, so when a statement throws, the last logged line is the
     * one that failed.
     */
    private void execute(String sql) throws SQLException {
        ConsoleHelper.writeLog(sql);
        statement.execute(sql);
    }

}
