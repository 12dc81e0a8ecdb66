/*
 * Gives process-wide access to one SQLite database that holds the subject question tables and a
 * webnow table. The first getInstance call builds the helper, which opens the database file under
 * Api.getDiskCacheDir and first copies it from a bundled raw resource when the file is absent.
 * Later calls return the same helper until closeDatabase clears it. Question queries return
 * cursors in random order, and the webnow methods insert, look up and update rows.
 */
package cn.brilabex.driving.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brilabex.driving.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelperSubject {
    private static DatabaseHelperSubject mInstance = null;
    private Context mContext;
    private SQLiteDatabase db = null;
    public static final String DATABASE_NAME = "v0.01.db";
    private static final String TABLE_SCHOOL_NAME = "webnow";
    private final int BUFFER_SIZE = 400000;

    DatabaseHelperSubject(Context context) {
        mContext = context;
        this.openDateBase();
    }

    /**
     * The stored context is the one from the first call; later arguments are ignored while an
     * instance exists.
     */
    public synchronized static DatabaseHelperSubject getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelperSubject(context);
        }
        return mInstance;
    }

    public void openDateBase() {
        // The path is plain string concatenation, so the directory string must end with a
        // separator for the file to land inside that directory.
        File dbf = new File(Api.getDiskCacheDir(mContext) + DATABASE_NAME);
		/* 判断文件是否存在，不存在则调用createDateBase函数，生成数据库文件 */
        if (!dbf.exists()) {
            db = createDateBase(dbf);
        } else {
            db = SQLiteDatabase.openOrCreateDatabase(
                    Api.getDiskCacheDir(mContext) + DATABASE_NAME, null);
        }
    }

    /**
     * Copies the raw resource in BUFFER_SIZE chunks and then opens the copy; on an IOException it
     * logs and returns null, which leaves db null.
     */
    private SQLiteDatabase createDateBase(File dbf) {
        SQLiteDatabase dbtemp = null;
        InputStream is = mContext.getResources().openRawResource(R.raw.jxedt_user);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dbf);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            dbtemp = SQLiteDatabase.openOrCreateDatabase(dbf, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dbtemp;
    }


    public void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        // Clearing the singleton makes the next getInstance reopen the file instead of returning a
        // closed helper.
        mInstance = null;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * 插入至webnow表
     */
    public long insertSchoolTable(ContentValues values) {
        // Empty values return 0 without touching the table, whereas SQLiteDatabase.insert returns
        // -1 when an insert fails.
        if(values.size()==0){
            return 0;
        }
        return db.insert(TABLE_SCHOOL_NAME, null, values);
    }

    /**
     * 科目一数据读取
     */
    public Cursor selectSubjectOne() {
        return db.rawQuery("select  *  from " + "web_note " + " order by RANDOM() ", null);
    }
    /**
     * 科目四数据读取
     */
    public Cursor selectSubjectFour() {
        return db.rawQuery("select  *  from " + "web_note1 " + " order by RANDOM() ", null);
    }
    /**
     * 科目一练习数据读取
     */
    public Cursor selectExamSubjectOne(String table,int type,int num) {
        Cursor cursor=null;
        // Type 1 selects only rows of type 1, and any other type selects every row above 1.
        // Example: type 2 with num 50 gives up to 50 random rows of types 2 and up.
        if(type==1){
            cursor = db.rawQuery("select  *  from " + table + " where type="+type+" order by RANDOM() "+"limit  "+num, null);
        }else {
            cursor = db.rawQuery("select  *  from " + table + " where type >1 order by RANDOM() "+"limit  "+num, null);
        }
        return cursor;
    }
    /**
     * 科目四练习数据读取
     */
    public Cursor selectExamSubjectFour(String table,int type,int num) {
        // Unlike the subject-one query, this one matches the type exactly.
        return db.rawQuery("select  *  from "+table+" where type="+type+" order by RANDOM() "+"limit  "+num, null);
    }

    public Cursor findSchoolTable(String key, String value) {
        // key is spliced in as a column name while value is bound. The cursor is moved to the
        // first row, and it has no rows when nothing matched.
        Cursor cursor = db.query(TABLE_SCHOOL_NAME, null, key + "=?",
                new String[]{value}, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }
    public void updateSchoolTableCode(String id, String name, String provinceID,String updateTime,String status,String splashImg) {
        String sql="update " + TABLE_SCHOOL_NAME + " set name=? ,provinceID=? ,updateTime=? ," +
                "status=? ,splashImg=? "+
                "where id = ?";
        // Arguments are bound in placeholder order, with id last for the where clause.
        db.execSQL(sql, new Object[]{name, provinceID, updateTime, status, splashImg, id});
    }

}
