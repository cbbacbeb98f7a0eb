/*
 * Manages the game's SQLite database through SQLiteOpenHelper, and keeps one writable and one
 * readable handle open under a use count. Schema and default rows come from SQL text in string
 * resources, split on semicolons and run in one transaction. Subclasses add their own tables and
 * data through abstract hooks. Creation runs createTables, initializeTables and
 * initializeDefaultTables in that order. An upgrade saves the GameSetting values, drops and
 * rebuilds every table, then writes the saved values back. Helpers read single values or whole
 * tables into ContentValues or HashMap arrays, and insert or update rows, most of them matched on
 * the uniqueKey column.
 */
package com.wellelia.pixelengine.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.wellelia.pixelengine.R;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.HashMap;

public abstract class GameDatabase extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper by the constructor, so every subclass opens this same
     * database.
     */
    protected final static String DATABASE_NAME = "GameData";

    // Database Tables
    public final static String SETTING_TABLE = "GameSetting";
    /**
     * Rows here are keyed by uniqueKey in the form setID-className, built by
     * getSuperPoolUniqueKey.
     */
    public final static String SUPERPOOL_TABLE = "SuperPoolTable";

    ///////////////// Internal Variables /////
    protected int ConnectionCount = 0;

    //////////////  Abstract Methods //////////////////////
    protected abstract void preUpgradeReset(SQLiteDatabase db, int oldVersion);
    /**
     * Subclass hook that createTables runs after the default tables exist, on the same handle.
     */
    protected abstract void onCreateTable(SQLiteDatabase db);
    /**
     * Run by dropTables after the default tables have been dropped.
     */
    protected abstract void onDeleteTables(SQLiteDatabase db);
    /**
     * Fills the subclass tables after they are created, before the default setting rows are
     * inserted.
     */
    protected abstract void initializeTables(SQLiteDatabase db);
    /**
     * During updateDatabase, preUpgradeReset runs before the tables are rebuilt and
     * postUpgradeReset runs after the saved settings are written back. Both receive the old
     * version number.
     */
    protected abstract void postUpgradeReset(SQLiteDatabase db, int oldVersion);

    ///////////////////// Internal ///////////////////
    protected SQLiteDatabase DBR;
    /**
     * Shared writable handle used by most writes; DBR serves the read helpers. executeSQLStrings
     * replaces DBW with any non-null handle it is given.
     */
    protected SQLiteDatabase DBW;
    protected final Context mContext;
    /**
     * Version given to the constructor. The no-argument updateDatabase passes it to the upgrade
     * steps as the old version.
     */
    private int databaseVersion = 0;

    /**
     * The first getWritableDatabase in open may call onCreate or onUpgrade from here. Those run
     * the abstract hooks before a subclass's field initializers and constructor body have run.
     */
    public GameDatabase(Context context, int databaseVersion) {
        super(context, DATABASE_NAME, null, databaseVersion);
        this.databaseVersion = databaseVersion;
        this.mContext = context;

        open();
    }



    @Override
    public void close() {
        // Closing is counted. After two open calls and one close the count is 1 and both handles
        // stay open; only the last close shuts them.
        ConnectionCount--;
        if (ConnectionCount <= 0) {
            if (DBW != null && DBW.isOpen())
                DBW.close();
            if (DBR != null && DBR.isOpen())
                DBR.close();
        }
    }

    public void open() {
        // Each call adds one use even when the handles are already open, so every open needs a
        // matching close. A handle is fetched again only when it is missing or has been closed.
        ConnectionCount++;
        if (DBW == null || !DBW.isOpen()) {
            DBW = getWritableDatabase();
        }
        if (DBR == null || !DBR.isOpen()) {
            DBR = getReadableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The tables must exist before the subclass data and then the default settings are
        // inserted into them.
        createTables(db);
        initializeTables(db);
        initializeDefaultTables(db);

    }

    public void executeSQLDelete(String sqlExpression)
    {
        // Runs a statement that returns no rows on the writable handle. SQL errors reach the
        // caller.
        DBW.execSQL(sqlExpression);
    }

    public Cursor executeSQL(String sqlExpression)
    {
        // Runs the text as a query on the writable handle and returns the cursor still open, so
        // the caller must close it.
        return DBW.rawQuery(sqlExpression, null);
    }

    protected void executeSQLFromXML(int resourceID)
    {
        // Passing null makes the overload below fall back to DBW.
        executeSQLFromXML(resourceID, null);
    }

    protected void executeSQLFromXML(int resourceID, SQLiteDatabase db)
    {
        SQLiteDatabase database = DBW;
        if(db != null)
            database = db;

        // Get all SQL statements from the string resource
        String[] SQLStrings = mContext.getString(resourceID).split(";");

        // Execute SQL
        executeSQLStrings(database, SQLStrings);

    }

    protected void createTables(SQLiteDatabase db)
    {
        SQLiteDatabase database = DBW;
        if(db != null)
            database = db;

        // The default tables are created before the subclass tables, on the same handle.
        executeSQLFromXML(R.string.CreateGameDatabaseDefault, database);

        onCreateTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // newVersion is not used. Every upgrade takes the same export, rebuild and restore path in
        // updateDatabase, whatever the versions.
        updateDatabase(db, oldVersion);
    }

    protected void dropTables(SQLiteDatabase db)
    {
        SQLiteDatabase database = DBW;
        if(db != null)
            database = db;

        // The default tables are dropped first, then the subclass drops its own.
        executeSQLFromXML(R.string.DeleteGameDatabaseDefault, database);

        onDeleteTables(database);

    }

    protected void clearTable(String table) {

        // Removes every row but keeps the table. The name is pasted into the SQL text.
        DBW.execSQL("DELETE FROM " + table);

    }

    private void execMultipleSQL(SQLiteDatabase db, String[] sql)
            throws SQLException {
        // Skips pieces that are empty or only whitespace, such as the text after the final ';'.
        for (String s : sql)
            if (s.trim().length() > 0)
                db.execSQL(s);
    }

    /**
     * Returns the first column of the first matching row, or null when no row matches. Table and
     * column names are placed in the statement text, and only the key value is bound as an
     * argument.
     */
    public Integer getIntDataFromTable(String table, String select, String uniqueKeyName, String uniqueKey)
    {
        Integer ret = null;

        Cursor cursor = DBR.rawQuery("SELECT " + select + " FROM " + table + " WHERE " + uniqueKeyName + " = ?", new String[] { uniqueKey });
        if(cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }

        if(!cursor.isClosed())
            cursor.close();

        return ret;
    }

    /**
     * Same lookup as getIntDataFromTable, read as a Float.
     */
    public Float getFloatDataFromTable(String table, String select, String uniqueKeyName, String uniqueKey)
    {
        Float ret = null;

        Cursor cursor = DBR.rawQuery("SELECT " + select + " FROM " + table + " WHERE " + uniqueKeyName + " = ?", new String[] { uniqueKey });
        if(cursor.moveToFirst()) {
            ret = cursor.getFloat(0);
        }

        if(!cursor.isClosed())
            cursor.close();

        return ret;
    }

    /**
     * Same lookup, read as a String; null when no row matches.
     */
    public String getStringDataFromTable(String table, String select, String uniqueKeyName, String uniqueKey)
    {
        String ret = null;

        Cursor cursor = DBR.rawQuery("SELECT " + select + " FROM " + table + " WHERE " + uniqueKeyName + " = ?", new String[] { uniqueKey });
        if(cursor.moveToFirst()) {
            ret = cursor.getString(0);
        }

        if(!cursor.isClosed())
            cursor.close();

        return ret;
    }


    public Cursor getAllRowsFromTables(String table)
    {
        // Returns the cursor still open. The caller closes it, as convertCursorToHashMaps does.
        return DBR.rawQuery("SELECT * FROM " + table, null);
    }

    public ContentValues[] getAllRowsFromTablesAsContentValues(String table)
    {
        // Reads every column of every row, each value as a string.
        return getAllRowsFromTablesAsContentValues(table, "*");
    }

    protected ContentValues[] getAllRowsFromTablesAsContentValues(String table, String select)
    {
        return getAllRowsFromTablesAsContentValues(DBR, table, select);
    }

    public boolean isTableExists(String table) {
        return isTableExists(DBR, table);
    }

    protected boolean isTableExists(SQLiteDatabase db, String table) {
        boolean bExists = false;

        // Looks the name up in sqlite_master with type 'table', so views and indexes do not count.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });

        if(cursor.getCount() > 0){
            bExists = true;
        }

        cursor.close();

        // Logs at error level on every call, whatever the result.
        DebugLog.e("GameDatabase", table + " isTableExists: " + bExists);

        return bExists;
    }

    protected ContentValues[] getAllRowsFromTablesAsContentValues(SQLiteDatabase db, String table, String select)
    {
        // Stays null when the table does not exist, while an existing empty table gives a
        // zero-length array. Callers must handle both.
        ContentValues[] maps = null;

        if(isTableExists(db, table)) {

            Cursor cursor = db.rawQuery("SELECT " + select + " FROM " + table, null);

            // Sized from the row count, so each row fills one slot in cursor order.
            maps = new ContentValues[cursor.getCount()];

            if(cursor.moveToFirst()){
                int row = 0;
                do{
                    ContentValues map = new ContentValues();

                    int cols = cursor.getColumnCount();
                    for(int i = 0; i < cols; i ++){
                        // Every value is stored as a string whatever the column type, so numbers
                        // come back as text in the map.
                        map.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    maps[row] = map;

                    row++;
                }while(cursor.moveToNext());
            }

            cursor.close();
        }

        return maps;
    }

    protected ContentValues[] getSpecificRowsFromTablesAsContentValues(SQLiteDatabase db, String table, String select, String key)
    {
        ContentValues maps[] = null;
        // The match column is always uniqueKey. There is no check that the table exists, and a
        // query with no match returns a zero-length array, not null.
        Cursor cursor = db.rawQuery("SELECT " + select + " FROM " + table + " WHERE uniqueKey=?",
                new String[] {key});

        maps = new ContentValues[cursor.getCount()];

        if(cursor.moveToFirst()){
            int row = 0;
            do{
                ContentValues map = new ContentValues();

                int cols = cursor.getColumnCount();
                for(int i = 0; i < cols; i ++){
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                maps[row] = map;

                row++;
            }while(cursor.moveToNext());
        }

        cursor.close();

        return maps;
    }

    protected ContentValues[] getRowsFromTablesAsContentValues(SQLiteDatabase db, String table, String select, String whereKey, String whereItem)
    {
        ContentValues maps[] = null;
        // Works like getSpecificRowsFromTablesAsContentValues, except that whereKey names the
        // match column.
        Cursor cursor = db.rawQuery("SELECT " + select + " FROM " + table + " WHERE " + whereKey + "=?",
                new String[] {whereItem});

        maps = new ContentValues[cursor.getCount()];

        if(cursor.moveToFirst()){
            int row = 0;
            do{
                ContentValues map = new ContentValues();

                int cols = cursor.getColumnCount();
                for(int i = 0; i < cols; i ++){
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                maps[row] = map;

                row++;
            }while(cursor.moveToNext());
        }

        cursor.close();

        return maps;
    }

    protected HashMap<String, String>[] getAllRowsFromTablesAsHashMap(String table)
    {
        // The conversion below closes this cursor.
        Cursor cursor = getAllRowsFromTables(table);

        return convertCursorToHashMaps(cursor);
    }

    protected HashMap<String, String>[] convertCursorToHashMaps(Cursor cursor) {

        // Builds an unchecked generic array with one map per row, in cursor order.
        HashMap<String, String>[] maps = new HashMap[cursor.getCount()];

        if(cursor.moveToFirst()){
            int row = 0;
            do{

                HashMap<String, String> map = new HashMap<String, String>();

                int cols = cursor.getColumnCount();
                for(int i = 0; i < cols; i ++){
                    String toValue = cursor.getString(i);
                    // A NULL column becomes the string '0': a row whose score is NULL maps to
                    // score='0'. A stored 0 therefore reads the same as NULL.
                    if(toValue == null)
                        toValue = "0";
                    map.put(cursor.getColumnName(i), toValue);
                }
                maps[row] = map;

                row++;
            }while(cursor.moveToNext());
        }

        // Closes the cursor it was given, so the caller must not use that cursor afterwards.
        cursor.close();

        return maps;
    }

    protected void updateOrInsertTable(SQLiteDatabase db, String table, ContentValues map)
    {
        String whereArgs[] = new String[1];
        // The key is read before the id entry is removed. The caller's map is changed in place and
        // loses its id.
        whereArgs[0] = map.getAsString("uniqueKey");

        map.remove("id");

        try {
            // The existence check runs on DBR, not on db. If a row with this uniqueKey exists it
            // is updated; otherwise a new row is inserted.
            if(isExists(table, map.getAsString("uniqueKey")))
                db.update(table, map, "uniqueKey=?", whereArgs);
            else
                insertTable(db, table, map);
        }
        catch (SQLException e)
        {
            // SQL errors are logged and not rethrown, so the caller gets no sign that the write
            // failed.
            Log.e("Error writing new job", e.toString());
        }
    }

    protected void insertIntoTable(String table, DataObject data)
    {
        // Make sure unique key is set
        data.setUniqueKey();

        try {
            DBW.insert(table, null, data.map);
        }
        catch (SQLException e)
        {
            Log.e("Error writing new " + table, e.toString());
        }
    }

    public void insertIntoTable(String table, ContentValues map)
    {
        try {
            // Any id entry in the map is written as is, unlike insertTable, which removes it.
            DBW.insert(table, null, map);
        }
        catch (SQLException e)
        {
            Log.e("Error writing new " + table, e.toString());
        }
    }

    protected void insertIntoTable(String table, ContentValues[] maps)
    {
        // Each row is inserted on its own, outside a transaction, and a failure logged for one row
        // does not stop the loop.
        for(ContentValues map : maps) {

            try {
                DBW.insert(table, null, map);
            }
            catch (SQLException e)
            {
                Log.e("Error writing new " + table, e.toString());
            }

            Log.d("GameDatabase", "inserting:" + map);
        }
    }

    protected void insertIntoTable(String table, Cursor cursor)
    {
        // One ContentValues is reused and cleared for each row, so no column from an earlier row
        // carries into the next.
        ContentValues map = new ContentValues();

        // Reads from the first row and leaves the cursor open; closing it is up to the caller.
        if(cursor.moveToFirst()){
            do{

                map.clear();

                int cols = cursor.getColumnCount();
                for(int i = 0; i < cols; i ++){
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }

                try {
                    DBW.insert(table, null, map);
                }
                catch (SQLException e)
                {
                    Log.e("Error writing new " + table, e.toString());
                }

                Log.d("GameDatabase", "inserting:" + map);
            }while(cursor.moveToNext());
        }
    }

    public void updateTable(String table, DataObject data)
    {
        // The match value is computed again by getUniqueKeyFromData, and the match column is
        // data.uniquekey. The value stored in map under that column is not used to find the row.
        String id = data.getUniqueKeyFromData();

        String whereArgs[] = new String[1];
        whereArgs[0] = id;

        try {

            // Writes all of data.map, including the key column. The id entry is not removed here.
            DBW.update(table, data.map, data.uniquekey + "=?", whereArgs);

        }
        catch (SQLException e)
        {
            Log.e("Error writing new job", e.toString());
        }
    }

    public void deleteRow(String table, String where, String whereArg)
    {
        // where is a column name; '=?' is appended and whereArg is bound. For example,
        // deleteRow(t, "uniqueKey", "a") deletes the rows whose uniqueKey is a.
        DBW.delete(table, where + "=?", new String[] {whereArg});
    }

    public void updateTable(String table, ContentValues map)
    {
        // Matches on the map's own uniqueKey value, using the writable handle.
        updateTable(DBW, table, map);
    }

    public void updateTable(String table, String whereName, String whereValue, ContentValues map)
    {
        updateTable(DBW, table, whereName, whereValue, map);
    }

    protected void updateTable(SQLiteDatabase db, String table, ContentValues map)
    {
        String whereArgs[] = new String[1];
        // The map must hold uniqueKey. That value picks the row, and the key column is written
        // back unchanged along with the other columns.
        whereArgs[0] = map.getAsString("uniqueKey");

        // Removes id from the caller's map in place, so the row's id is not overwritten.
        map.remove("id");

        try {

            // Rows with no matching uniqueKey stay as they are, and nothing is inserted.
            db.update(table, map, "uniqueKey=?", whereArgs);

        }
        catch (SQLException e)
        {
            Log.e("Error writing new job", e.toString());
        }
    }


    protected void updateTable(SQLiteDatabase db, String table, ContentValues [] data)
    {
        // Each row is matched by its own uniqueKey. data must not be null here, or the loop
        // throws.
        for(ContentValues row: data)
        {
            updateTable(db, table, row);
        }
    }

    public void updateTable(SQLiteDatabase db, String table, String uniqueKeyName, ContentValues [] data)
    {
        for(ContentValues row: data)
        {
            // In each row, the value under uniqueKeyName picks the target. With uniqueKeyName
            // 'name', the row {name: a, count: 3} updates the row whose name is a.
            updateTable(db, table, uniqueKeyName, row.getAsString(uniqueKeyName), row);
        }
    }

    protected void updateTable(SQLiteDatabase db, String table, String whereName, String whereValue, ContentValues map)
    {
        String whereArgs[] = new String[1];
        whereArgs[0] = whereValue;

        // Same as above: the id entry is removed from the caller's map so it is not written.
        map.remove("id");

        try {

            db.update(table, map, whereName + "=?", whereArgs);

        }
        catch (SQLException e)
        {
            Log.e("Error writing new job", e.toString());
        }
    }

    protected void insertTable(SQLiteDatabase db, String table, ContentValues map)
    {
        // Removes id from the caller's map, so the insert does not write it.
        map.remove("id");

        try {

            db.insert(table, null, map);

        }
        catch (SQLException e)
        {
            Log.e("Error writing new job", e.toString());
        }
    }


    protected void executeSQLStrings(SQLiteDatabase db, String[] dataStrings) {

        // A non-null db replaces DBW, so after this call the shared writable handle is db. With
        // null, the current DBW is used.
        if(db != null)
            DBW = db;

        // setTransactionSuccessful is reached only if every statement succeeds. endTransaction in
        // finally then commits, or rolls back on failure, and the exception is rethrown to the
        // caller.
        DBW.beginTransaction();
        try {

            execMultipleSQL(DBW, dataStrings);

            DBW.setTransactionSuccessful();

        } catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            DBW.endTransaction();
        }

    }

    public void resetAllData()
    {
        // Steps in order: drop the tables, create the default and then the subclass tables, fill
        // the subclass tables, then insert the default settings.
        dropTables(DBW);
        createTables(DBW);
        initializeTables(DBW);
        initializeDefaultTables(DBW);
    }

    public void resetAllData(SQLiteDatabase db)
    {
        // Same steps on the given handle; updateDatabase passes the handle it received from
        // onUpgrade.
        dropTables(db);
        createTables(db);
        initializeTables(db);
        initializeDefaultTables(db);
    }

    protected void updateTable(String table, ContentValues [] data)
    {
        // A null array is skipped, and an empty one updates nothing.
        if(data != null) {
            updateTable(DBW, table, data);
        }
    }

    protected void insertTable(SQLiteDatabase db, String table, ContentValues [] data)
    {
        if(data != null) {
            for (ContentValues row : data) {
                insertTable(db, table, row);
            }
        }
    }

    public void initializeDefaultTables(SQLiteDatabase db)
    {
        SQLiteDatabase database = DBW;
        if(db != null)
            database = db;

        // The default setting rows come from a string resource, run as SQL statements in one
        // transaction.
        executeSQLFromXML(R.string.InitializeSettingDataDefault, database);
    }

    public void updateDatabase()
    {
        // Passes the version now in use as oldVersion, so the hooks see the current version, not
        // an earlier one.
        updateDatabase(DBW, databaseVersion);
    }

    public void updateDatabase(SQLiteDatabase db, int oldVersion)
    {
        // The settings are read before the reset wipes them. export is null if GameSetting does
        // not exist yet.
        ContentValues[] export = getAllRowsFromTablesAsContentValues(db, SETTING_TABLE, "uniqueKey, value");

        preUpgradeReset(db, oldVersion);

        // Drops every table, subclass tables included, and rebuilds them with their default rows.
        resetAllData(db);

        // Saved values are written back by update, matched on uniqueKey. A saved setting returns
        // only if the rebuilt defaults contain a row with that key; the others are not restored.
        if (export != null)
            updateTable(db, "GameSetting", export);

        postUpgradeReset(db, oldVersion);
    }

    public int getResourceCount(String setID, String className)
    {
        // -1 means no row exists for this set and class; otherwise the stored count is returned as
        // is.
        int count = -1;
        Integer temp = getIntDataFromTable(SUPERPOOL_TABLE,
                "count",
                "uniqueKey",
                getSuperPoolUniqueKey(setID, className));

        if(temp != null)
            count = temp;

        return count;
    }

    public void setResourceCount(String setID, String className, int num)
    {
        int count = -1;
        count = getResourceCount(setID, className);

        // Any negative result is treated as a missing row and takes the insert path. A stored
        // count of -1 or below therefore leads to another insert.
        if(count < 0)
        {
            //Insert
            ContentValues map = new ContentValues();
            map.put("uniqueKey", getSuperPoolUniqueKey(setID, className));
            map.put("setID", setID);
            map.put("className", className);
            map.put("count", num);
            insertIntoTable(SUPERPOOL_TABLE, map);

        }
        else
        {
            //update
            ContentValues map = new ContentValues();
            map.put("count", num);
            // uniqueKey both picks the row for updateTable and is written back unchanged, so only
            // count changes.
            map.put("uniqueKey", getSuperPoolUniqueKey(setID, className));
            updateTable(SUPERPOOL_TABLE, map);
        }
    }

    private static String getSuperPoolUniqueKey(String setID, String className)
    {
        // For example, setID 'forest' and className 'Tree' give the key 'forest-Tree'.
        return setID + "-" + className;
    }

    public void updateSetting(String key, String value)
    {
        ContentValues map = new ContentValues();

        map.put("value", value);
        map.put("uniqueKey", key);

        // Updates an existing setting row only; a key not already in GameSetting is not added.
        updateTable(SETTING_TABLE, map);
    }

    public boolean isExists(String tableName, String uniqueKey)
    {
        boolean bExists;
        // 'select 1' only tests whether a row exists. tableName is placed in the text, and
        // uniqueKey is bound as an argument.
        Cursor cursor = DBR.rawQuery("select 1 from " + tableName + " where uniqueKey=?", new String[] { uniqueKey });
        bExists = cursor.getCount() > 0;
        cursor.close();

        return  bExists;
    }
}
