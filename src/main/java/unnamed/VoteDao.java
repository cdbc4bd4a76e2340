/*
 * Stores and reads a user's chosen vote options in the table_vote_items SQLite table, one row per
 * checked option, identified by vote, question and item id. Each method opens the database through
 * DatabaseManager, and closeDatabase runs in a finally block even when a query throws. Errors are
 * logged or printed, and they become null, false or a silent return instead of being thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.SurveyItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@WorkerThread
public class VoteDao {
    /**
     * 根据 vote_id 和 question_id 查询 item_id
     *
     * @param voteId     投票的 id
     * @param questionId 问题的 id
     * @return 返回用户选择的Item列表
     */

    public List<String> getItemIds(String voteId, String questionId) {
        // A blank id returns null without touching the database.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(questionId)) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            String selection = "vote_id =? and questionid_id =? ";
            String[] selectionArgs = new String[]{voteId, questionId};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_vote_items", null, selection, selectionArgs,
                        null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "table_vote_items", null, selection, selectionArgs,
                        null, null, null);
            }
            if (cursor != null) {
                List<String> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("item_id")));
                }
                // No matching rows give null rather than an empty list, so callers get null both
                // for no rows and for an error.
                if (!list.isEmpty()) return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 根据 vote_id 和 question_id 保存 answer
     *
     * @param voteId       投票的 id
     * @param resultArray  问题及其选项
     */

    public void saveVote(String voteId, ResultArray resultArray) {

        // Nothing is saved unless there is a vote id, a question id and at least two options; a
        // list with zero or one option is dropped.
        if (resultArray == null || TextUtils.isEmpty(voteId) || TextUtils.isEmpty(resultArray.getQuestionid()) || resultArray.getOption() == null || resultArray.getOption().size() < 2) {
            return;
        }

        String questionId = resultArray.getQuestionid();
        ArrayList<SurveyItem> surveyItems = resultArray.getOption();
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            // All inserts share one transaction, which is committed only if
            // setTransactionSuccessful is reached.
            db.beginTransaction();
            SurveyItem surveyItem;
            for (int i = 0; i < surveyItems.size(); i++) {
                surveyItem = surveyItems.get(i);
                // Unchecked options are skipped, so only selected items are written.
                if (!surveyItem.isChecked()) {
                    continue;
                }
                String itemId = surveyItem.getItemid();
                if (TextUtils.isEmpty(itemId)) {
                    Logger.debug("VoteDBManager", "itemid is null");
                    // A checked option without an id aborts the whole save. The return skips
                    // setTransactionSuccessful, so endTransaction in the finally block rolls back
                    // rows already inserted in this loop.
                    return;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("vote_id", voteId);
                contentValues.put("questionid_id", questionId);
                contentValues.put("item_id", itemId);
                // Joins the three ids with underscores, so vote v1, question q2 and item i3 give
                // v1_q2_i3. With CONFLICT_REPLACE, a row that clashes with an existing unique key
                // replaces it.
                contentValues.put("question_item_id", voteId + "_" + questionId + "_" + itemId);
                contentValues.put("item_title", surveyItem.getTitle());
                // uid is stored only when a user id is present, so rows saved with no user id lack
                // it.
                if (!TextUtils.isEmpty(UserManager.getInstance().getValue("uid"))) {
                    contentValues.put("uid", UserManager.getInstance().getValue("uid"));
                }
                long flag;
                if (!(db instanceof SQLiteDatabase)) {
                    flag = db.insertWithOnConflict("table_vote_items", null, contentValues,
                            SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    flag = NBSSQLiteInstrumentation.insertWithOnConflict(db, "table_vote_items", null, contentValues,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                Logger.debug("VoteDBManager", "insertWithOnConflict:" + flag);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("VoteDBManager", "insertChoseVote exception:" + e.getMessage());
        } finally {
            // endTransaction runs only if the database was opened, and its own failure is caught
            // so closeDatabase still runs.
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Returns true as soon as any row for this vote id has a non-empty item_id. Rows with empty
     * ids, no rows at all and errors all give false.
     */
    public boolean hasVoteItems(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            String selection = "vote_id =? ";
            String[] selectionArgs = new String[]{serviceId};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_vote_items", null, selection, selectionArgs,
                        null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "table_vote_items", null, selection, selectionArgs,
                        null, null, null);
            }
            String itemId;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    itemId = cursor.getString(cursor.getColumnIndex("item_id"));
                    if (!TextUtils.isEmpty(itemId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }
        return false;
    }


}
