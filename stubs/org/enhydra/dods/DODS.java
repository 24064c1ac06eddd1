// Stand-in for the data-object runtime's entry point: the database manager, the log channel and the
// shipped settings (database.properties on the class path; a system property of the same name wins).
package org.enhydra.dods;

import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.logging.LogChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DODS {

    private static final Properties settings = new Properties();
    private static final DatabaseManager databaseManager = new DatabaseManager();
    private static final LogChannel logChannel = new LogChannel();

    static {
        try (InputStream in = DODS.class.getResourceAsStream("/database.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String getSetting(String key) {
        return System.getProperty(key, settings.getProperty(key));
    }

    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public static LogChannel getLogChannel() {
        return logChannel;
    }
}
