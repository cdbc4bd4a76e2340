/*
 * Reads every row of the history table into SearchKeyWord objects, copying the key_word,
 * wemedia_id and update_date columns as strings. The helper is created once per DAO, while each
 * load opens and closes the database. On an error the stack trace is printed and the rows read so
 * far are returned, so the list may be empty.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.SearchKeyWord;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史数据DAO
 */
@NBSInstrumented
@Deprecated
@WorkerThread
public class SearchHistoryDao2 {

    public SQLiteOpenHelper dbHelper;

    public SearchHistoryDao2(Context context) {
        dbHelper = new SearchHistoryDbHelper(context);
    }

    public List<SearchKeyWord> loadSearchHistory() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<SearchKeyWord> searchKeyWordArrayList = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            // The query runs inside a transaction that is marked successful before the rows are
            // read. Whenever the database was opened, endTransaction runs in finally.
            db.beginTransaction();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("history", null, null, null, null, null, null, null);
            } else {
                // No selection, grouping, ordering or limit is given, so every row is returned in
                // no particular order.
                cursor = NBSSQLiteInstrumentation.query(db, "history", null, null, null, null, null, null, null);
            }

            db.setTransactionSuccessful();
            while (cursor.moveToNext()) {
                SearchKeyWord searchKeyWord = new SearchKeyWord();
                searchKeyWord.setKeyWord(cursor.getString(cursor
                        .getColumnIndex("key_word")));
                searchKeyWord.setWeMediaId(cursor.getString(cursor
                        .getColumnIndex("wemedia_id")));
                searchKeyWord.setSearchTime(cursor.getString(cursor
                        .getColumnIndex("update_date")));
                searchKeyWordArrayList.add(searchKeyWord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cleanup is nested so that a failing endTransaction still lets the cursor and the
            // database be closed.
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils2.closeQuietly(cursor);
                if (db != null) {
                    db.close();
                }
            }
        }
        return searchKeyWordArrayList;
    }
}
