/*
 * Keeps a one-table SQLite database, Active_DB.db, whose rows are keyed by event id and hold
 * position, type, ref, icon and prompt text. SQLiteOpenHelper calls onCreate to build the table
 * and calls onUpgrade when the schema version passed to the constructor is raised. onUpgrade drops
 * the table and calls onCreate again, so stored rows do not survive a version change.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.WorkerThread;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
@Deprecated
@WorkerThread
public class ActiveConfigDbHelper extends SQLiteOpenHelper {

    private static final String ACTIVE_CONFIG_TABLE = "ACTIVE_CONFIG_TABLE";

    private static final String COLUMN_EVENT_ID = "eventId";
    private static final String COLUMN_EVENT_POSITION = "eventPosition";
    private static final String COLUMN_EVENT_TYPE = "eventType";
    private static final String COLUMN_EVENT_REF = "eventRef";
    private static final String COLUMN_ICON = "icon";
    private static final String COLUMN_PROMPT = "prompt";

    /**
     * eventId is the primary key, so a second row with the same id conflicts; IF NOT EXISTS lets
     * onUpgrade call onCreate again without failing.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + (ACTIVE_CONFIG_TABLE) + " (" +
            COLUMN_EVENT_ID + " TEXT PRIMARY KEY, " +
            COLUMN_EVENT_POSITION + " TEXT, " +
            COLUMN_EVENT_TYPE + " TEXT, " +
            COLUMN_EVENT_REF + " TEXT," +
            COLUMN_ICON + " TEXT," +
            COLUMN_PROMPT + " TEXT" +
            ");";

    public ActiveConfigDbHelper(Context context) {
        // Schema version 1; raising this number makes the helper run onUpgrade, which discards
        // every stored row.
        super(context, "Active_DB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String exec = CREATE_TABLE_SQL;
        // A non-null db is always a SQLiteDatabase, so the instrumentation wrapper is the branch
        // taken.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(exec);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, exec);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first makes the onCreate call below rebuild an empty table with the current
        // columns.
        String exec = "DROP TABLE IF EXISTS " + ACTIVE_CONFIG_TABLE;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(exec);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, exec);
        }
        onCreate(db);
    }
}
