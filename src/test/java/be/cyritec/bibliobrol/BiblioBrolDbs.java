package be.cyritec.bibliobrol;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import be.cyritec.bibliobrol.dao.DAOConfig;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.DAOFactory.PersistentType;
import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.bibliobrol.dao.msaccess.StaticMsAccessHelper;
import be.cyritec.bibliobrol.dao.mysql.StaticMySQLHelper;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.ProgressResult;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The same catalogue in the three databases: Derby under target/, an Access file made by UCanAccess
 * under target/, and a MariaDB base on the server .ci/run starts (host from BIBLIOBROL_MYSQL_HOST,
 * default 127.0.0.1; login root without password). Ids are those an Access database generates.
 */
public final class BiblioBrolDbs {

    static final Path DIR = Path.of("target", "bibliobrol-test").toAbsolutePath();
    static final String MYSQL_DB = "bibliobrol_test";
    static final String DERBY_PATH = "broldev/derby/path";
    private static String accessFile;
    private static boolean mysqlFilled;

    /** type, role, person, item, serie, category, relations: MySQL / Access names and ids. */
    private static final Object[][] ROWS = {
        {"type", "id,name", 1, "Films"}, {"type", "id,name", 2, "BD"},
        {"role", "id,roleName", 1, "Acteur"}, {"role", "id,roleName", 2, "Réalisateur"}, {"role", "id,roleName", 3, "Auteur"},
        {"person", "id,lastName,firstName,pseudo,birthdate,sex", 1, "Remi", "Georges", "Hergé", java.sql.Date.valueOf("1907-05-22"), "M"},
        {"person", "id,lastName,firstName,pseudo,birthdate,sex", 2, "Hepburn", "Audrey", null, java.sql.Date.valueOf("1929-05-04"), "F"},
        {"person", "id,lastName,firstName,pseudo,birthdate,sex", 3, "Wyler", "William", null, null, "M"},
        // items added as a user does: ids 2 and 3, after the schema's built-in item 1
        {"item", "itemTitle,synopsis,pubDate,cote,typeId", "Tintin au Tibet", "Tintin part au Tibet.", java.sql.Date.valueOf("1960-09-01"), 5, 2},
        {"item", "itemTitle,synopsis,typeId", "Vacances romaines", "Une princesse à Rome.", 1},
        {"serie", "id,name", 1, "Tintin"}, {"category", "id,name", 1, "Aventure"},
        {"serieitemrelation", "serieId,itemId,rank", 1, 2, "20"}, {"categoryItemRelation", "categoryId,itemId", 1, 2},
        {"actor", "itemId,personId,roleId,roleValue", 2, 1, 3, null},
        {"actor", "itemId,personId,roleId,roleValue", 3, 2, 1, "Princesse Ann"},
        {"actor", "itemId,personId,roleId,roleValue", 3, 3, 2, null}
    };

    /** The same rows in the Derby schema (its seed rows give type 0 and item 1). */
    private static final String[] DERBY_ROWS = {
        "INSERT INTO type(typeId,typeName) VALUES(1,'Films'),(2,'BD')",
        "INSERT INTO role(roleId,roleName) VALUES(1,'Acteur'),(2,'Réalisateur'),(3,'Auteur')",
        "INSERT INTO person(personId,lastName,firstName,pseudo,birthdate,sex) VALUES(1,'Remi','Georges','Hergé','1907-05-22','M'),"
            + "(2,'Hepburn','Audrey',NULL,'1929-05-04','F'),(3,'Wyler','William',NULL,NULL,'M')",
        "INSERT INTO item(itemId,itemTitle,itemSynopsis,itemPubDate,itemQuotation,typeId) VALUES(2,'Tintin au Tibet','Tintin part au Tibet.','1960-09-01',5,2),"
            + "(3,'Vacances romaines','Une princesse à Rome.',NULL,NULL,1)",
        "INSERT INTO serie(serieId,serieName) VALUES(1,'Tintin')",
        "INSERT INTO category(categoryId,categoryName) VALUES(1,'Aventure')",
        "INSERT INTO serieItemRelation(serieId,itemId,serieIRRank) VALUES(1,2,'20')",
        "INSERT INTO categoryItemRelation(categoryId,itemId) VALUES(1,2)",
        "INSERT INTO actor(itemId,personId,roleId,roleValue) VALUES(2,1,3,NULL),(3,2,1,'Princesse Ann'),(3,3,2,NULL)"
    };

    static {
        try {
            Files.createDirectories(DIR);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Derby under target/ (read by DerbyHelper when it first loads), the setting put back at the end
        String previous = RememberHelper.getProperty(DERBY_PATH, "", RememberHelper.StorageType.ROAMING);
        RememberHelper.setProperty(DERBY_PATH, DIR.resolve("derby").toString(), RememberHelper.StorageType.ROAMING);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> RememberHelper.setProperty(DERBY_PATH, previous, RememberHelper.StorageType.ROAMING)));
    }

    private BiblioBrolDbs() {
    }

    /** Chooses the database as SelectDBPanel saves it, with its data in place. */
    public static void use(PersistentType type) throws Exception {
        switch (type) {
            case MYSQL:
                fillMySQL();
                break;
            case MS_ACCESS:
                fillAccess();
                break;
            default:
                DAOConfig.savePersistentType(PersistentType.DERBY);
                if (DerbyFactory.getInstance().getIConfigDao().loadBrolTypes().size() != 3) {
                    fillDerby();
                }
        }
        DAOConfig.savePersistentType(type);
    }

    /** Resets the Derby base (schema and seed rows) and puts the catalogue in it. */
    public static void fillDerby() throws SQLException {
        DAOConfig.savePersistentType(PersistentType.DERBY);
        DAOFactory.getInstance().getIConfigDao().reset();
        for (String insert : DERBY_ROWS) {
            DerbyFactory.getDBConnection().createStatement().execute(insert);
        }
    }

    /** A new Access file with the shipped schema and the catalogue, once per run. */
    public static String fillAccess() throws Exception {
        if (accessFile == null) {
            String file = DIR.resolve("bibliobrol-" + System.nanoTime() + ".accdb").toString();
            try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + file + ";newdatabaseversion=V2010")) {
                runScript(c, "/be/cyritec/bibliobrol/dao/msaccess/bibliobrol.sql");
                insertRows(c);
            }
            accessFile = file;
        }
        RememberHelper.setProperty(StaticMsAccessHelper.PROP_PATH, accessFile, StaticMsAccessHelper.getDBPrefType());
        return accessFile;
    }

    /** A new MariaDB base with the shipped schema and the catalogue, once per run. */
    public static void fillMySQL() throws Exception {
        String host = System.getenv().getOrDefault("BIBLIOBROL_MYSQL_HOST", "127.0.0.1");
        RememberHelper.StorageType st = StaticMySQLHelper.getDBPrefType();
        RememberHelper.setProperty(StaticMySQLHelper.PROP_URL, host, st);
        RememberHelper.setProperty(StaticMySQLHelper.PROP_DBNAME, MYSQL_DB, st);
        RememberHelper.setProperty(StaticMySQLHelper.PROP_LOGIN, "root", st);
        RememberHelper.setProperty(StaticMySQLHelper.PROP_PASSWORD, "", st);
        if (mysqlFilled) {
            return;
        }
        Connection c;
        try {
            c = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/", "root", "");
        } catch (SQLException e) {
            // .ci/run starts the server; elsewhere the MariaDB tests wait for one
            assumeTrue("true".equals(System.getenv("CI")), "no MariaDB server on " + host + ":3306");
            throw e;
        }
        try (c) {
            c.createStatement().execute("DROP DATABASE IF EXISTS " + MYSQL_DB);
            c.createStatement().execute("CREATE DATABASE " + MYSQL_DB);
            c.setCatalog(MYSQL_DB);
            runScript(c, "/be/cyritec/bibliobrol/dao/mysql/bibliobrol.sql");
            insertRows(c);
        }
        mysqlFilled = true;
    }

    private static void runScript(Connection c, String resource) throws Exception {
        String script = new String(BiblioBrolDbs.class.getResourceAsStream(resource).readAllBytes(), "UTF-8");
        for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
            if (!sql.isBlank()) {
                c.createStatement().execute(sql);
            }
        }
    }

    private static void insertRows(Connection c) throws SQLException {
        for (Object[] row : ROWS) {
            int n = row.length - 2;
            PreparedStatement ps = c.prepareStatement("INSERT INTO " + row[0] + "(" + row[1] + ") VALUES(" + "?,".repeat(n - 1) + "?)");
            for (int i = 0; i < n; i++) {
                ps.setObject(i + 1, row[i + 2]);
            }
            ps.execute();
        }
    }

    /**
     * Runs a load as a worker of the program does and returns what it published, in order.
     */
    public static List<ProgressResult> collect(Consumer<AbstractBrolWorker<Integer>> load) throws InterruptedException {
        List<ProgressResult> results = new CopyOnWriteArrayList<>();
        CountDownLatch end = new CountDownLatch(1);
        AbstractBrolWorker<Integer> worker = new AbstractBrolWorker<>() {
            @Override
            protected Integer doInBackground() {
                load.accept(this);
                reportProgress("END");
                return 0;
            }

            @Override
            protected void process(List<ProgressResult> chunks) {
                for (ProgressResult r : chunks) {
                    if ("END".equals(r.getInfoStr())) {
                        end.countDown();
                    } else {
                        results.add(r);
                    }
                }
            }
        };
        worker.execute();
        if (!end.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("load did not end");
        }
        return results;
    }

    /** The first data object of each published row. */
    public static List<Object> rows(List<ProgressResult> results) {
        List<Object> rows = new ArrayList<>();
        for (ProgressResult r : results) {
            if (r.getInfoPg() > 0 && r.getData() != null) {
                rows.add(r.getData().length == 1 ? r.getData()[0] : r.getData());
            }
        }
        return rows;
    }

    /** The components of a type under a container, in order. */
    public static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
