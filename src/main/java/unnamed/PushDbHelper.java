/*
 * Opens or creates push_record.db at schema version 1 and makes its single table from
 * PushRecordTable.CREATE.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens push_record.db, which holds the push_record table.
 */
public class PushDbHelper extends SQLiteOpenHelper {

    public PushDbHelper(Context context) {
        super(context, "push_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so the table is made once.
        db.execSQL(PushRecordTable.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
