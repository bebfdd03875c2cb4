/*
 * Maps VideoRecord objects to rows of a five-column table keyed by a text id: it writes the create
 * and drop statements, binds entity fields to insert and update statements in column order, and
 * rebuilds entities from cursor columns starting at an offset. Properties, the SQL, the bind
 * indexes and the cursor offsets all follow the same order, so a new column must be added to each
 * at the same position.
 */
package library.tools.cookie;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalrodex.medicine.entity.VideoRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the table "VEDIO_MODEL" (entity VideoRecord), in the form greenDAO's generator writes.
 */
public class VedioModelDao extends AbstractDao<VideoRecord, String> {

    public static final String TABLENAME = "VEDIO_MODEL";

    /**
     * Columns of the table, in column order.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key: the text id supplies the key, so the table's row id is not
         * used for identity.
         */
        public final static Property IdNbr = new Property(0, String.class, "idNbr", true, "ID_NBR");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        /**
         * Stored NOT NULL as an int; it has no null check when reading or binding.
         */
        public final static Property Stata = new Property(4, int.class, "stata", false, "STATA");
    }

    public VedioModelDao(DaoConfig config) {
        super(config);
    }

    public VedioModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS, so running it on an existing
        // table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VEDIO_MODEL\" (" +
                "\"ID_NBR\" TEXT PRIMARY KEY NOT NULL ," +
                "\"PHONE\" TEXT," +
                "\"URL\" TEXT," +
                "\"PATH\" TEXT," +
                "\"STATA\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEDIO_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecord entity) {
        // Bind indexes are 1-based; after clearBindings a null field stays unbound and is stored
        // as NULL.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getIdNbr());
        bindString(stmt, 2, entity.getPhone());
        bindString(stmt, 3, entity.getUrl());
        bindString(stmt, 4, entity.getFilePath());
        stmt.bindLong(5, entity.getStata());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecord entity) {
        stmt.clearBindings();
        // The fourth column, PATH, is filled from getFilePath; readEntity later sets it back with
        // setPath.
        String[] texts = {entity.getIdNbr(), entity.getPhone(), entity.getUrl(), entity.getFilePath()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        stmt.bindLong(5, entity.getStata());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public VideoRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: id, phone, url, path, then the int column at offset +
        // 4.
        return new VideoRecord(
                cursor.isNull(offset) ? null : cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, VideoRecord entity, int offset) {
        entity.setIdNbr(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStata(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoRecord entity, long rowId) {
        // The text key is already on the entity, so the insert's row id is ignored.
        return entity.getIdNbr();
    }

    @Override
    public String getKey(VideoRecord entity) {
        return entity != null ? entity.getIdNbr() : null;
    }

    @Override
    public boolean hasKey(VideoRecord entity) {
        return entity.getIdNbr() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls; they match rows by the id column.
        return true;
    }
}
