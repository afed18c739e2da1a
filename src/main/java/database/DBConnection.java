package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBConnection {

    /**
     * These are read once, when the class loads; setting a property later changes nothing.
     */
    static String url = System.getProperty("db.url", "jdbc:mariadb://localhost:3306/riptv");
    static String user = System.getProperty("db.user", "root");
    static String password = System.getProperty("db.password", "");

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    /**
     * connection to the database that holds the client's name; the same one
     * unless db.client.url is set
     */
    public Connection getClientConnection() throws SQLException {
        // db.client.url is read on every call and falls back to url; user and password are shared.
        return DriverManager.getConnection(System.getProperty("db.client.url", url), user, password);
    }

}
