package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares the app's main database (IfengMainDbHelper) between the DAOs: each openDatabase is
 * paired with a closeDatabase, and the database is closed when the last user is done.
 */
public class DatabaseManager {
    public static volatile DatabaseManager instance;

    public final Context context;
    public final IfengMainDbHelper helper;
    public final AtomicInteger openCount = new AtomicInteger();
    public SQLiteDatabase database;

    public DatabaseManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        helper = new IfengMainDbHelper(this.context);
    }

    /** Binds the manager to the application's database (again, when given another application). */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DatabaseManager(app);
        }
    }

    /** The manager the app made with init() at its start. */
    public static DatabaseManager getInstance() {
        DatabaseManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("DatabaseManager.init has not been called");
        }
        return manager;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() <= 0) {
            openCount.set(0);
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    /** The DAOs' name for closeDatabase: gives back one openDatabase. */
    public void release() {
        closeDatabase();
    }
}
