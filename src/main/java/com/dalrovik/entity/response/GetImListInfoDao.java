/*
 * Maps GetImListInfo objects to rows of GET_IM_LIST_INFO and back, keyed by the nullable Long id
 * held in column _id. Writes go through bindValues, which fills parameters 1 to 4 in column order.
 * Reads go through readKey and the readEntity pair, which take columns offset to offset + 3 in
 * that same order. DaoMaster calls the static createTable and dropTable, and Properties gives each
 * column's index and name for queries.
 */
package com.dalrovik.entity.response;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "GET_IM_LIST_INFO" (greenDAO 3 generated shape).
 */
public class GetImListInfoDao extends AbstractDao<GetImListInfo, Long> {

    public static final String TABLENAME = "GET_IM_LIST_INFO";

    /**
     * Properties of entity GetImListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImAccountName = new Property(1, String.class, "imAccountName", false, "IM_ACCOUNT_NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserImageUrl = new Property(3, String.class, "userImageUrl", false, "USER_IMAGE_URL");
    }


    public GetImListInfoDao(DaoConfig config) {
        super(config);
    }

    public GetImListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting with no id
        // bound makes SQLite assign the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"GET_IM_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IM_ACCOUNT_NAME\" TEXT," + // 1: imAccountName
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"USER_IMAGE_URL\" TEXT);"); // 3: userImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GET_IM_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GetImListInfo entity) {
        // A statement can be reused, so clearing first matters: otherwise a null field would keep
        // the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, leaving parameter 1 NULL so the insert gets a fresh rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imAccountName = entity.getImAccountName();
        // Null strings are skipped the same way and end up as SQL NULL.
        if (imAccountName != null) {
            stmt.bindString(2, imAccountName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userImageUrl = entity.getUserImageUrl();
        if (userImageUrl != null) {
            stmt.bindString(4, userImageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GetImListInfo entity) {
        // Same binding as the DatabaseStatement version above, for a raw Android SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imAccountName = entity.getImAccountName();
        if (imAccountName != null) {
            stmt.bindString(2, imAccountName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userImageUrl = entity.getUserImageUrl();
        if (userImageUrl != null) {
            stmt.bindString(4, userImageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row start part-way into a cursor; with offset 4, for example, the
        // key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GetImListInfo readEntity(Cursor cursor, int offset) {
        // Null columns come back as null, not 0 or an empty string, passed in the constructor's
        // id, account, nickname, avatar order.
        GetImListInfo entity = new GetImListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imAccountName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // userImageUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GetImListInfo entity, int offset) {
        // Overwrites every field of the given instance, id included, with this row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(GetImListInfo entity, long rowId) {
        // Writes the assigned rowid into the entity, so one inserted with a null id has its key
        // afterward.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GetImListInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GetImListInfo entity) {
        // True only once an id is set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
