/*
 * Builds and migrates the app's main SQLite database through the Android SQLiteOpenHelper
 * lifecycle. Each create method issues one CREATE TABLE statement, sent through an instrumentation
 * wrapper's execSQL when db is a non-null SQLiteDatabase and through db.execSQL otherwise.
 * onCreate builds every table through createAllTables, and onUpgrade applies per-version schema
 * steps in fall-through order from the stored version up to DATABASE_VERSION. onDowngrade and any
 * failed migration call dropAllTables, which drops each known table and rebuilds the set empty.
 * Beyond the name and version passed to the superclass, the helper holds no state.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class IfengMainDbHelper extends SQLiteOpenHelper {
  /**
   * SQLiteOpenHelper compares this with the version stored in the file. A lower stored version
   * triggers onUpgrade and a higher one triggers onDowngrade. Raising it to 21 therefore needs a
   * matching case 20 placed before default in onUpgrade, or existing installs get no new steps.
   */
  private static final int DATABASE_VERSION = 20;
  /**
   * File name under the app's database directory; changing it makes the helper open a new, empty
   * database instead of the existing one.
   */
  private static final String DATABASE_NAME = "ifeng_main.db";
  public static final String TAG = IfengMainDbHelper.class.getSimpleName();

  /**
   * IF NOT EXISTS makes this a no-op on an existing table, which lets onUpgrade case 7 call it on
   * databases that may already have the table.
   */
  public final void createCollectionTable(SQLiteDatabase db) {
    if (db instanceof SQLiteDatabase) {

      // The create_time default stores local wall-clock text such as 2020-01-02 03:04:05 whenever
      // an insert omits the column; the other columns are plain nullable TEXT.
      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS ifeng_collection (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id TEXT, type VARCHAR(30)," + " thumbnail TEXT," + "url TEXT," + "title TEXT," + "create_time TIMESTAMP default (datetime('now', 'localtime'))," + "guid TEXT," + "source TEXT," + "publish_time TEXT," + "publish_time_timestamp TEXT," + "video_length TEXT," + "slide_count TEXT," +

      "query_params TEXT," + "crowd_id TEXT," + "ext_one TEXT," + "ext_two TEXT," + "ext_three TEXT);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS ifeng_collection (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id TEXT, type VARCHAR(30)," + " thumbnail TEXT," + "url TEXT," + "title TEXT," + "create_time TIMESTAMP default (datetime('now', 'localtime'))," + "guid TEXT," + "source TEXT," + "publish_time TEXT," + "publish_time_timestamp TEXT,"
          + "video_length TEXT," + "slide_count TEXT," +

          "query_params TEXT," + "crowd_id TEXT," + "ext_one TEXT," + "ext_two TEXT," + "ext_three TEXT);");

    }
  }

  /**
   * Unlike most create methods here, the statement has no IF NOT EXISTS, so it throws if
   * ifeng_channel already exists; it is only reached from createAllTables, which runs on a new
   * database or right after dropAllTables has removed the table.
   */
  public final void createChannelTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      // channel_id is UNIQUE, so a second row with the same channel_id violates the constraint;
      // how the conflict is handled is up to the caller's insert method.
      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE ifeng_channel(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "channel_id TEXT UNIQUE, " + "channel_name TEXT, " + "channel_api TEXT, " + "channel_type TEXT, " + "channel_cache TEXT, " + "channel_from TEXT, " + "is_new INTEGER, " + "position INTEGER, " + "ad_site TEXT, " + "flag INTEGER, " + "ch_type TEXT, " + "choice_type TEXT, " + "channel_order INTEGER, " + "is_hot INTEGER, " + "is_fixed INTEGER, " + "is_from INTEGER, " + "is_updown_support INTEGER, " + "is_focus_algor INTEGER, " + "ad_refresh_site TEXT, " + "boot_visit INTEGER, " + "ch_img TEXT, " + "choice_name TEXT, " + "need_region INTEGER, " + "auto_location INTEGER ," +

      "is_order_play TEXT )");

    } else {

      db.execSQL("CREATE TABLE ifeng_channel(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "channel_id TEXT UNIQUE, " + "channel_name TEXT, " + "channel_api TEXT, " + "channel_type TEXT, " + "channel_cache TEXT, " + "channel_from TEXT, " + "is_new INTEGER, " + "position INTEGER, " + "ad_site TEXT, " + "flag INTEGER, " + "ch_type TEXT, " + "choice_type TEXT, " + "channel_order INTEGER, " + "is_hot INTEGER, " + "is_fixed INTEGER, " + "is_from INTEGER, " + "is_updown_support INTEGER, " + "is_focus_algor INTEGER, " + "ad_refresh_site TEXT, " + "boot_visit INTEGER, " + "ch_img TEXT, " + "choice_name TEXT, " + "need_region INTEGER, " + "auto_location INTEGER ," +

      "is_order_play TEXT )");

    }
  }

  /**
   * eventId is the primary key, giving at most one config row per event id; IF NOT EXISTS lets
   * onUpgrade case 13 call this without touching existing rows.
   */
  public final void createActiveConfigTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS ACTIVE_CONFIG_TABLE (" + "eventId TEXT PRIMARY KEY, " + "eventPosition TEXT," + "eventType TEXT," + "eventRef TEXT," + "icon TEXT," + "prompt TEXT );");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVE_CONFIG_TABLE (" + "eventId TEXT PRIMARY KEY, " + "eventPosition TEXT," + "eventType TEXT," + "eventRef TEXT," + "icon TEXT," + "prompt TEXT );");

    }
  }

  /**
   * Reading history is keyed by ARTICLE_ID, so each article has one row; TYPE and READED_TIME are
   * NOT NULL and reject inserts that omit them. SQLite does not enforce the VARCHAR lengths, so
   * longer values are stored as given.
   */
  public final void createReadingHistoryTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      // QUERY_PARAMS and CROWD_ID are included here for new databases; older ones get them through
      // onUpgrade cases 16 and 14.
      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS NEWS_READING_HISTORY (" + "LINK_URL TEXT, " + "ARTICLE_ID VARCHAR(30) PRIMARY KEY, " + "TITLE TEXT," + "TYPE VARCHAR(10) NOT NULL," + "READED_TIME DATE NOT NULL, " + "DEVICE_ID VARCHAR(21),"

          + "USER_ID VARCHAR(21), "

          + "PAGE_ATTRIBUTE_SRC VARCHAR(50) ," + "THUMBNAIL TEXT," + "SOURCE TEXT," + "VIDEO_LENGTH VARCHAR(10)," + "SLIDE_COUNT VARCHAR(10)," +

          "QUERY_PARAMS TEXT," + "CROWD_ID TEXT);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS NEWS_READING_HISTORY (" + "LINK_URL TEXT, " + "ARTICLE_ID VARCHAR(30) PRIMARY KEY, " + "TITLE TEXT," + "TYPE VARCHAR(10) NOT NULL," + "READED_TIME DATE NOT NULL, " + "DEVICE_ID VARCHAR(21),"

          + "USER_ID VARCHAR(21), "

          + "PAGE_ATTRIBUTE_SRC VARCHAR(50) ," + "THUMBNAIL TEXT," + "SOURCE TEXT," + "VIDEO_LENGTH VARCHAR(10)," + "SLIDE_COUNT VARCHAR(10)," +

          "QUERY_PARAMS TEXT," + "CROWD_ID TEXT);");

    }
  }

  /**
   * Search keywords are the primary key, so each keyword has one row. wemedia_id is declared
   * without a type, which in SQLite gives it no type affinity, so values are stored as passed.
   */
  public final void createHistoryTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      // update_date is NOT NULL, so an insert must supply it even though the table sets no default
      // for it.
      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS history (" + "key_word TEXT PRIMARY KEY NOT NULL, " + "wemedia_id , " + "update_date DATE NOT NULL);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS history (" + "key_word TEXT PRIMARY KEY NOT NULL, " + "wemedia_id , " + "update_date DATE NOT NULL);");

    }
  }

  /**
   * Same layout as the history table under another name, keeping video searches apart from general
   * searches; added for upgrades by onUpgrade case 18.
   */
  public final void createVideoSearchHistoryTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS video_search_history (" + "key_word TEXT PRIMARY KEY NOT NULL, " + "wemedia_id , " + "update_date DATE NOT NULL);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS video_search_history (" + "key_word TEXT PRIMARY KEY NOT NULL, " + "wemedia_id , " + "update_date DATE NOT NULL);");
    }
  }

  /**
   * Third copy of the keyword layout for audio searches; onUpgrade reaches it from case 19, and IF
   * NOT EXISTS makes that call a no-op when the table already exists.
   */
  public final void createAudioSearchHistoryTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS audio_search_history (" + "key_word TEXT PRIMARY KEY NOT NULL, " + "wemedia_id , " + "update_date DATE NOT NULL);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS audio_search_history (" + "key_word TEXT PRIMARY KEY NOT NULL, " + "wemedia_id , " + "update_date DATE NOT NULL);");
    }
  }

  /**
   * Holds one row per download URL because download_base_url is UNIQUE; the size, percent and
   * pause columns are INTEGER so they can be compared and summed numerically.
   */
  public final void createDownloadBaseTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      // download_url and create_time are part of the fresh schema; onUpgrade case 17 adds them to
      // older tables and copies download_base_url into download_url.
      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_download_base (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE, download_base_file_name TEXT," + " download_base_save_dir TEXT," + "download_BASE_file_total_size INTEGER," + "download_BASE_file_completed_size INTEGER,"

          + "download_BASE_file_type INTEGER,"

          + "download_BASE_when_add_net_type INTEGER," + "download_BASE_is_pause_by_user INTEGER," + "download_base_completed_percent INTEGER," + "download_base_finished_file_path TEXT,"

          + "download_base_last_changed_time INTEGER," + "download_url TEXT,"

          + "create_time INTEGER);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS table_download_base (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE, download_base_file_name TEXT," + " download_base_save_dir TEXT," + "download_BASE_file_total_size INTEGER," + "download_BASE_file_completed_size INTEGER,"

          + "download_BASE_file_type INTEGER,"

          + "download_BASE_when_add_net_type INTEGER," + "download_BASE_is_pause_by_user INTEGER," + "download_base_completed_percent INTEGER," + "download_base_finished_file_path TEXT,"

          + "download_base_last_changed_time INTEGER," + "download_url TEXT,"

          + "create_time INTEGER);");

    }
  }

  /**
   * Only records the name and version; the file is opened, and onCreate, onUpgrade or onDowngrade
   * runs, when the superclass is first asked for a database.
   */
  public IfengMainDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * 创建下载app专用表（存app专用的数据）。
   *
   * @param db
   */
  public final void createDownloadExtendAppTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      // Repeats the base download columns and adds app-specific columns for notification,
      // auto-install and package tracking; download_base_url is UNIQUE here too, so each URL has
      // at most one app download row.
      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_download_extend_app (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE, download_base_file_name TEXT," + " download_base_save_dir TEXT,"

          + "download_BASE_file_total_size INTEGER," + "download_BASE_file_completed_size INTEGER," + "download_BASE_file_type INTEGER," + "download_BASE_when_add_net_type INTEGER,"

          + "download_BASE_is_pause_by_user INTEGER," + "download_base_completed_percent INTEGER," + "download_base_finished_file_path TEXT," + "download_base_last_changed_time TEXT,"

          + "download_extend_app_showtype TEXT,"

          + "download_extend_app_async_download TEXT," + "download_extend_app_download_complete_url TEXT," + "download_extend_app_need_notification INTEGER," + "download_extend_app_need_auto_install INTEGER,"

          + "package_name TEXT," + "install_when_foreground INTEGER," + "install_completed_url TEXT," + "go_to_install_page_url TEXT," + "hold_installed_state_url TEXT,"

          + "download_url TEXT," + "create_time INTEGER);");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS table_download_extend_app (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE, download_base_file_name TEXT," + " download_base_save_dir TEXT,"

          + "download_BASE_file_total_size INTEGER," + "download_BASE_file_completed_size INTEGER," + "download_BASE_file_type INTEGER," + "download_BASE_when_add_net_type INTEGER,"

          + "download_BASE_is_pause_by_user INTEGER," + "download_base_completed_percent INTEGER," + "download_base_finished_file_path TEXT," + "download_base_last_changed_time TEXT,"

          + "download_extend_app_showtype TEXT,"

          + "download_extend_app_async_download TEXT," + "download_extend_app_download_complete_url TEXT," + "download_extend_app_need_notification INTEGER," + "download_extend_app_need_auto_install INTEGER,"

          + "package_name TEXT," + "install_when_foreground INTEGER," + "install_completed_url TEXT,"

          + "go_to_install_page_url TEXT," + "hold_installed_state_url TEXT," + "download_url TEXT," + "create_time INTEGER);");
    }

  }

  /**
   * Like the app table, this copies the base download columns and adds video metadata columns, all
   * TEXT, including the size in KB.
   */
  public final void createDownloadExtendVideoTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_download_extend_video (" +

      "_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE, download_base_file_name TEXT," + " download_base_save_dir TEXT,"

          + "download_BASE_file_total_size INTEGER," + "download_BASE_file_completed_size INTEGER," + "download_BASE_file_type INTEGER," + "download_BASE_when_add_net_type INTEGER,"

          + "download_BASE_is_pause_by_user INTEGER," + "download_base_completed_percent INTEGER," + "download_base_finished_file_path TEXT," + "download_base_last_changed_time TEXT,"

          + "download_url TEXT,"

          + "create_time INTEGER,"

          + "download_extend_video_title TEXT,"

          + "download_extend_video_static_id TEXT," + "download_extend_video_img TEXT," + "download_extend_video_duration TEXT," + "download_extend_video_link TEXT,"

          + "download_extend_video_wemedia_name TEXT," + "download_extend_video_file_size_KB TEXT);");

    } else {
      db.execSQL("CREATE TABLE IF NOT EXISTS table_download_extend_video (" +

      "_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE, download_base_file_name TEXT," + " download_base_save_dir TEXT,"

          + "download_BASE_file_total_size INTEGER," + "download_BASE_file_completed_size INTEGER," + "download_BASE_file_type INTEGER," + "download_BASE_when_add_net_type INTEGER,"

          + "download_BASE_is_pause_by_user INTEGER," + "download_base_completed_percent INTEGER," + "download_base_finished_file_path TEXT," + "download_base_last_changed_time TEXT,"

          + "download_url TEXT,"

          + "create_time INTEGER,"

          + "download_extend_video_title TEXT,"

          + "download_extend_video_static_id TEXT," + "download_extend_video_img TEXT," + "download_extend_video_duration TEXT," + "download_extend_video_link TEXT,"

          + "download_extend_video_wemedia_name TEXT," + "download_extend_video_file_size_KB TEXT);");
    }

    // Logged only after the statement returns; an exception from execSQL propagates and skips this
    // line.
    Logger.d(TAG, "createDownloadVideoTable success!");

  }

  /**
   * ad_id is UNIQUE, so the table holds each splash ad id at most once.
   */
  public final void createSplashAdIdsTable(SQLiteDatabase db) {
    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS ifeng_splash_ad_ids (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "ad_id TEXT UNIQUE " + ");");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS ifeng_splash_ad_ids (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "ad_id TEXT UNIQUE " + ");");

    }
  }

  /**
   * cache_id is UNIQUE, so each cache key maps to one stored result; effective_time_ms holds an
   * integer millisecond value, and how it is used is left to the reader of the table.
   */
  public final void createApiResultCacheTable(SQLiteDatabase db) {

    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS api_result_cache (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, cache_id TEXT UNIQUE, type TEXT,result TEXT," + "task_priority INTEGER," + "offline INTEGER,"

          + "effective_time_ms INTEGER );");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS api_result_cache (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, cache_id TEXT UNIQUE, type TEXT,result TEXT," + "task_priority INTEGER," + "offline INTEGER,"

          + "effective_time_ms INTEGER );");

    }

    // The index statement has no IF NOT EXISTS, so calling this method again on a database that
    // already has the index throws; the catch prints the trace and returns, leaving the table as
    // it was.
    try {
      if (db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL(db, "CREATE UNIQUE INDEX 'api_cache_index' ON api_result_cache ('cache_id')");
      } else {
        db.execSQL("CREATE UNIQUE INDEX 'api_cache_index' ON api_result_cache ('cache_id')");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * question_item_id is UNIQUE, so each question and item pair is stored once; uid is included
   * here and added to older tables by onUpgrade case 14.
   */
  public final void createVoteItemsTable(SQLiteDatabase db) {
    if (db instanceof SQLiteDatabase) {

      NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_vote_items (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "vote_id TEXT, " + "questionid_id TEXT, " + "item_id TEXT, " + "question_item_id TEXT UNIQUE, " + "item_title TEXT, " + "uid TEXT " + ");");

    } else {

      db.execSQL("CREATE TABLE IF NOT EXISTS table_vote_items (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "vote_id TEXT, " + "questionid_id TEXT, " + "item_id TEXT, " + "question_item_id TEXT UNIQUE, " + "item_title TEXT, " + "uid TEXT " + ");");

    }
  }

  /**
   * Every call except createChannelTable and the index inside createApiResultCacheTable tolerates
   * existing objects, so this must run on an empty database or right after the drops in
   * dropAllTables.
   */
  public final void createAllTables(SQLiteDatabase db) {
    createChannelTable(db);
    createDownloadBaseTable(db);
    createDownloadExtendAppTable(db);
    createDownloadExtendVideoTable(db);
    createCollectionTable(db);
    createSplashAdIdsTable(db);
    createVoteItemsTable(db);
    createApiResultCacheTable(db);
    createActiveConfigTable(db);
    createHistoryTable(db);
    createReadingHistoryTable(db);
    // Delegates to AudioHistoryDao for its own table; onUpgrade reaches the same call in case 17.
    createExtraTables(db);
    createVideoSearchHistoryTable(db);
    createAudioSearchHistoryTable(db);
  }

  /**
   * Each DROP uses IF EXISTS, so missing tables are skipped, and all stored rows in the listed
   * tables are lost. ifeng_theme and downloadVideo are dropped here but created by no method in
   * this class, so they are removed and not rebuilt.
   */
  public final void dropAllTables(SQLiteDatabase db) {
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_channel");
    } else {
      db.execSQL("DROP TABLE IF EXISTS ifeng_channel");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_theme");
    } else {
      db.execSQL("DROP TABLE IF EXISTS ifeng_theme");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_download_base");
    } else {
      db.execSQL("DROP TABLE IF EXISTS table_download_base");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_download_extend_app");
    } else {
      db.execSQL("DROP TABLE IF EXISTS table_download_extend_app");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS downloadVideo");
    } else {
      db.execSQL("DROP TABLE IF EXISTS downloadVideo");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_download_extend_video");
    } else {
      db.execSQL("DROP TABLE IF EXISTS table_download_extend_video");
    } if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_collection");
    } else {
      db.execSQL("DROP TABLE IF EXISTS ifeng_collection");
    } if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_splash_ad_ids");
    } else {
      db.execSQL("DROP TABLE IF EXISTS ifeng_splash_ad_ids");
    } if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_vote_items");
    } else {
      db.execSQL("DROP TABLE IF EXISTS table_vote_items");
    } if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS api_result_cache");
    } else {
      db.execSQL("DROP TABLE IF EXISTS api_result_cache");
    } if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ACTIVE_CONFIG_TABLE");
    } else {
      db.execSQL("DROP TABLE IF EXISTS ACTIVE_CONFIG_TABLE");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS history");
    } else {
      db.execSQL("DROP TABLE IF EXISTS history");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS NEWS_READING_HISTORY");
    } else {
      db.execSQL("DROP TABLE IF EXISTS NEWS_READING_HISTORY");
    }
    if (db instanceof SQLiteDatabase) {
      // audio_history is dropped here, and onUpgrade case 19 alters a table of that name;
      // createAllTables rebuilds tables through createExtraTables afterward.
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS audio_history");
    } else {
      db.execSQL("DROP TABLE IF EXISTS audio_history");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS video_search_history");
    } else {
      db.execSQL("DROP TABLE IF EXISTS video_search_history");
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS audio_search_history");
    } else {
      db.execSQL("DROP TABLE IF EXISTS audio_search_history");
    }
    // Rebuilding last gives callers an empty database with the full schema of version 20. Without
    // it, onDowngrade or a failed upgrade would leave a database with no tables.
    createAllTables(db);
  }

  /**
   * Called by SQLiteOpenHelper only when the file has no stored version, so createAllTables runs
   * on an empty database, and ifeng_channel's CREATE without IF NOT EXISTS cannot clash.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    Logger.debug(TAG, "onCreate");
    createAllTables(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Logger.e(TAG, "onUpgrade,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
    // Each case falls through to apply every later migration; any failure recreates all tables.
    try {

      // oldVersion is the stored version, always below 20 here, so each value from 1 to 19 enters
      // at its case and runs every later case down to default. For example, oldVersion 17 runs
      // cases 17, 18 and 19, then breaks.
      switch (oldVersion) {

        // Version 1 lacked boot_visit, which later versions include in ifeng_channel.
        case 1:
          if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD boot_visit INTEGER ");
          } else {
            db.execSQL("ALTER TABLE ifeng_channel ADD boot_visit INTEGER ");
          }

          case 2:
            if (db instanceof SQLiteDatabase) {
              NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD ch_img TEXT ");
            } else {
              db.execSQL("ALTER TABLE ifeng_channel ADD ch_img TEXT ");
            }

          // Two columns are added for version 3 databases, choice_name and need_region, both
          // before falling into case 4.
          case 3:
            if (db instanceof SQLiteDatabase) {
              NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD choice_name TEXT ");
            } else {
              db.execSQL("ALTER TABLE ifeng_channel ADD choice_name TEXT ");
            }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD need_region INTEGER ");
              } else {
                db.execSQL("ALTER TABLE ifeng_channel ADD need_region INTEGER ");
              }

            case 4:

              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD auto_location INTEGER ");
              } else {
                db.execSQL("ALTER TABLE ifeng_channel ADD auto_location INTEGER ");
              }

              // Case 5 has no statements of its own and falls straight into case 6, so databases
              // at version 5 or 6 run the same download-table creation.
              case 5:

              case 6:

                // These use IF NOT EXISTS, so any table already present is kept with its rows.
                createDownloadBaseTable(db);
                 createDownloadExtendAppTable(db);

            case 7:
              // The collection table created here already contains every column, so the ALTER
              // statements in later cases add columns that are already present. An ALTER that
              // fails throws, and the catch below then calls dropAllTables.
              createCollectionTable(db);
              Logger.e(TAG, "createCollectionTable finish");

            case 8:
              createSplashAdIdsTable(db);

            case 9:
              createVoteItemsTable(db);

            // Four collection columns are added one statement at a time; if one fails, later ones
            // are skipped and control jumps to the catch.
            case 10:
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD source TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD source TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD publish_time TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD publish_time TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD video_length TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD video_length TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD slide_count TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD slide_count TEXT ");
              }
            // Creates the API cache table and its unique index; an error from the index is caught
            // inside createApiResultCacheTable and does not reach the catch here.
            case 11:
              createApiResultCacheTable(db);

            case 12:

              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD publish_time_timestamp TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD publish_time_timestamp TEXT ");
              }

            // Creates three tables with IF NOT EXISTS, then adds two columns to the app download
            // table that the fresh schema already declares.
            case 13:

              createActiveConfigTable(db);
              createHistoryTable(db);
              createReadingHistoryTable(db);
              Logger.e(TAG, "createActiveConfig finish");
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD package_name TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD package_name TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD install_completed_url TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD install_completed_url TEXT ");
              }

            // Adds five collection columns and one column each to reading history, channels and
            // vote items, all as nullable TEXT, so existing rows read NULL in them.
            case 14:

              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD query_params TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD query_params TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD crowd_id TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD crowd_id TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD ext_one TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD ext_one TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD ext_two TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD ext_two TEXT ");
              }
              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_collection ADD ext_three TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_collection ADD ext_three TEXT ");
              }

              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE NEWS_READING_HISTORY ADD CROWD_ID TEXT ");
              } else {
                db.execSQL("ALTER TABLE NEWS_READING_HISTORY ADD CROWD_ID TEXT ");
              }

              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD is_order_play TEXT ");
              } else {
                db.execSQL("ALTER TABLE ifeng_channel ADD is_order_play TEXT ");
              }

              if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_vote_items ADD uid TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_vote_items ADD uid TEXT ");
              }

            // Adds the install_when_foreground flag for version 15 databases.
            case 15:
              if (db instanceof SQLiteDatabase) { // install_when_foreground
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD install_when_foreground INTEGER ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD install_when_foreground INTEGER ");
              }

            case 16:
              if (db instanceof SQLiteDatabase) {// QUERY_PARAMS
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE NEWS_READING_HISTORY ADD QUERY_PARAMS TEXT ");
              } else {
                db.execSQL("ALTER TABLE NEWS_READING_HISTORY ADD QUERY_PARAMS TEXT ");
              }

            // Adds the delegated extra tables, then extends both download tables with install
            // URLs, download_url and create_time.
            case 17://补上其他表
              createExtraTables(db);

              if (db instanceof SQLiteDatabase) { // go_to_install_page_url
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD go_to_install_page_url TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD go_to_install_page_url TEXT ");
              }

              if (db instanceof SQLiteDatabase) { // hold_installed_state_url
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD hold_installed_state_url TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD hold_installed_state_url TEXT ");
              }

              if (db instanceof SQLiteDatabase) { // download_url
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_base ADD download_url TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_base ADD download_url TEXT ");
              }

              if (db instanceof SQLiteDatabase) { // create_time
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_base ADD create_time TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_base ADD create_time TEXT ");
              }

              if (db instanceof SQLiteDatabase) { // create_time
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD create_time TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD create_time TEXT ");
              }

              if (db instanceof SQLiteDatabase) { // download_url
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE table_download_extend_app ADD download_url TEXT ");
              } else {
                db.execSQL("ALTER TABLE table_download_extend_app ADD download_url TEXT ");
              }

              // Fills the new download_url column for rows that existed before the upgrade by
              // copying download_base_url. Without it, those rows would hold NULL there; for
              // example, a row whose download_base_url is u gets download_url u.
              if (db instanceof SQLiteDatabase) { // download_url
                NBSSQLiteInstrumentation.execSQL(db, "UPDATE  table_download_base SET download_url = download_base_url");
              } else {
                db.execSQL("UPDATE  table_download_base SET download_url = download_base_url");
              }
              if (db instanceof SQLiteDatabase) { // download_url
                NBSSQLiteInstrumentation.execSQL(db, "UPDATE table_download_extend_app SET download_url = download_base_url");
              } else {
                db.execSQL("UPDATE table_download_extend_app SET download_url = download_base_url");
              }

            // Adds the video search history table for version 18 databases.
            case 18:

              createVideoSearchHistoryTable(db);

            // The video download and audio search tables use IF NOT EXISTS; the three ALTERs then
            // add columns to audio_history, which must exist by this point, otherwise the first
            // ALTER throws.
            case 19:

              createDownloadExtendVideoTable(db);
              createAudioSearchHistoryTable(db);
              if (db instanceof SQLiteDatabase) {

                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE audio_history ADD playTimeStr VARCHAR ");
              } else {
                db.execSQL("ALTER TABLE audio_history ADD playTimeStr VARCHAR ");
              }

              if (db instanceof SQLiteDatabase) {

                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE audio_history ADD playTimeStrs VARCHAR ");
              } else {
                db.execSQL("ALTER TABLE audio_history ADD playTimeStrs VARCHAR ");
              }

              if (db instanceof SQLiteDatabase) {

                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE audio_history ADD totalCounts VARCHAR ");
              } else {
                db.execSQL("ALTER TABLE audio_history ADD totalCounts VARCHAR ");
              }

            // Stored versions with no matching case end up here and run no migration.
            default:

              break;

      }
    } catch (Exception e) {
      // Any exception from a migration step, including a duplicate or missing column, lands here.
      // SQLiteOpenHelper runs onUpgrade inside a transaction, and because the exception is caught,
      // the drops and rebuild below are committed, so all data in the listed tables is lost.
      e.printStackTrace();
      dropAllTables(db);
    }
  }

  /**
   * Creates whatever tables AudioHistoryDao defines, using the same db handle; called from both
   * createAllTables and onUpgrade case 17.
   */
  public final void createExtraTables(SQLiteDatabase db) {
   new AudioHistoryDao().createTable(db);
  }

  /**
   * SQLiteOpenHelper's default onDowngrade throws; overriding it makes opening with a lower
   * version than the stored one wipe and rebuild the schema.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Logger.debug(TAG, "onDowngrade,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
    // The framework calls this only when the stored version is higher than the requested one, so
    // the two values differ here and the drop always runs.
    if (oldVersion != newVersion) {
      dropAllTables(db);
    }
  }

}
