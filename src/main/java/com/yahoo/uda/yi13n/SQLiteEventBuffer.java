package com.yahoo.uda.yi13n;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Concrete implementation of {@link com.yahoo.uda.yi13n.EventQueueWorker} that
 *  implements persistent storage of events using SQLite.
 */
public class SQLiteEventBuffer extends EventQueueWorker {

    /**
     * Rows read per sendBatch call. It is reset on every call: to maxBatchSize on Wi-Fi, otherwise
     * to 100.
     */
    private static int                      batchSize         = 100;
    /**
     * Upper row count per batch on Wi-Fi. setMaxBatchSize can only raise it, never lower it.
     */
    private static int                      maxBatchSize      = 1000;
    /**
     * Name of the database file. In a multi-process app it is replaced by the process name before
     * the helper opens it.
     */
    private static String                   dbName            = "YI13N";
    private static String                   assetDbName       = "YI13N";
    /**
     * Run by onCreate, and again after a file is copied from assets. Every statement uses IF
     * EXISTS or IF NOT EXISTS, so running the list twice changes nothing. The DROP lines remove a
     * row-count table and triggers that older files may hold.
     */
    private static final String[]           createStatements  = {
            "DROP TABLE IF EXISTS RowCount;",
            "DROP TRIGGER IF EXISTS test_trigger_update;",
            "DROP TRIGGER IF EXISTS test_trigger_del;",
            "CREATE TABLE IF NOT EXISTS EventLog (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIMESTAMP INTEGER, ETYPE INTEGER, SPACEID INTEGER, PAGEPARAMS TEXT NOT NULL, LINKVIEWS TEXT NOT NULL, CLICKINFO TEXT NOT NULL, LOGLEVEL INTEGER, RESERVED TEXT NOT NULL);",
            "CREATE INDEX IF NOT EXISTS eventlog_ts_idx ON EventLog (timestamp ASC);" };
    private EventDbHelper                   dbHelper          = null;
    SQLiteDatabase                          database          = null;
    /**
     * Trim threshold for onIdle and isReady. setUp never lets it fall below 1024.
     */
    int                                     maxRows           = 1024;
    private SQLiteStatement                 insertStatement   = null;
    private SQLiteStatement                 countStatement    = null;
    /**
     * Set to false by a failed createDatabase and set from the retry's result in setUp. setUp
     * reads it to decide whether the worker thread starts.
     */
    private volatile boolean                dbReady           = true;

    @Override
    public void setUp(int queueStorageSize) {
        // Holds the instance lock for the whole setup, so the nested synchronized block only
        // re-enters the same lock.
        synchronized (this) {
            // An open database means setup already ran, so a second call returns before touching
            // maxRows or starting another thread.
            if (database != null) {
                Logger.debug("YI13N Error: dbpointer was not null!");
                return;
            }

            // Takes the storage size from the caller but clamps it to at least 1024. For example,
            // 500 becomes 1024 and 5000 stays 5000.
            maxRows = queueStorageSize;
            if (maxRows < 1024) {
                maxRows = 1024;
            }
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("sqlite max rows: " + maxRows);
            }

            running = true;

            String processName = getProcessName();
            String packageName = getPackageName( Yi13n.getInstance().context );

            synchronized (this) {
                // An empty process or package name, for example when the /proc read fails, keeps
                // the default file name.
                if (!Yi13nUtils.isEmpty(processName) && !Yi13nUtils.isEmpty(packageName) && !processName.equals(packageName)) {// if the process name is not the same as the package name, then this is a multi-process application
                    String newName = processName; // we use process name as the DB file's name to avoid concurrent access to the same DB file from both processes
                    setDbName(newName);
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("YI13N SQLiteEventBuffer : processName and packageName doesn't match. Must be a multi-process application. DB file is named to be "
                                        + newName);
                    }
                }

                // One retry only. dbReady records the outcome of the retry when the first attempt
                // fails.
                if (!createDatabase()) { // if the first attempt fails, retry once.
                    dbReady = createDatabase();
                }
            }

            // only when we successfully created DB or we determined no need to create, will we kick off the worker thread
            if (dbReady) {
                // The worker thread starts only when the database is usable, so handleEvent never
                // runs against a closed database here.
                this.start();
                Yi13n.getInstance().dbReady = true;
            } else {
                Yi13n.getInstance().dbReady = false;
                Yi13n.getInstance().logInternal("Failed to create DB. This user can not be tracked", null);
            }

            Yi13n.getInstance().startFailed = true;
        }
    }

    /**
     * 1. check if database exists => copy assets database, if not exists; 2. onCreate/onUpgrade
     * creates tables; 3. init insertStatement and countStatement.
     *
     * @return true only when db is created or we determine no need to create; otherwise return false.
     *
     */
    private synchronized boolean createDatabase() {

        // Stays false when the file already exists, so the create statements then run only through
        // the helper's onCreate or onUpgrade.
        boolean copied = false;

        try {

            // The asset copy is tried only when no file exists yet. It must happen before the
            // helper opens the path, or the helper would create an empty file there first.
            if (!dbFileExists(dbName)) {
                copied = copyDatabase(assetDbName, dbName);
            }

            dbHelper = new EventDbHelper( Yi13n.getInstance().context );
            // May call onCreate or onUpgrade of EventDbHelper. It throws SQLiteException on
            // failure, which the catch below handles.
            database = dbHelper.getWritableDatabase();

            // If the database was copied from assets, make sure its tables exist.
            if (copied && database != null) {
                for (int i = 0; i < createStatements.length; i++) {
                    database.execSQL(createStatements[i]);
                }

                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YI13N SQLiteEventBuffer : DB file " + dbName
                                    + " is copied successfully and sqlite statements inside oncreate() are executed");
                }
            }

            if (database != null) {
                // ID is bound as NULL so AUTOINCREMENT assigns it. The eight ? placeholders map to
                // bind indexes 1 to 8 in insertEvent.
                insertStatement = database.compileStatement("INSERT INTO EventLog (ID, TIMESTAMP, ETYPE, SPACEID, PAGEPARAMS, LINKVIEWS, CLICKINFO, LOGLEVEL, RESERVED) VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?)");
                countStatement = database.compileStatement("SELECT COUNT(id) FROM EventLog");
            }

        }
        catch (SQLiteException e) {
            Yi13n.getInstance().logExceptionEvent("createDataBase", Yi13nUtils.getStackSummary(e));
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N SQLiteEventBuffer : exception happened when trying to access the real database. Exception: "
                                + e.toString());
            }
            // Closes the helper after a failed open so the retry in setUp starts from a fresh
            // helper.
            if (dbHelper != null) {
                try {
                    dbHelper.close();
                }
                catch (IllegalStateException e3) {
                    Yi13n.getInstance().logExceptionEvent("createDataBase",
                                    Yi13nUtils.getStackSummary(e3));
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("YI13N SQLiteEventBuffer : Illegal state exception happened when trying to close the database after one failed attempt. Exception: "
                                        + e3.toString());
                    }
                }
                catch (Exception e2) {// to catch other strange exceptions that cannot be handled
                    Yi13n.getInstance().logExceptionEvent("createDataBase",
                                    Yi13nUtils.getStackSummary(e2));
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("YI13N SQLiteEventBuffer : exception happened when trying to close the database after one failed attempt. Exception: "
                                        + e2.toString());
                    }
                }
            }

            // A failure here disables tracking in setUp unless the retry succeeds.
            dbReady = false;
            return false;
        }

        return true;
    }

    /**
     * check if database(of given name) already exists in the application's "data/databases" folder
     *
     * @param databaseName
     *            : name of the database, such as "DBFile"
     * @return true if file exists, false otherwise
     */
    private boolean dbFileExists(String databaseName) {

        // An empty or null name is reported as missing without touching the file system.
        boolean result = false;
        if (!Yi13nUtils.isEmpty(databaseName)) {
            try {
                Context context = Yi13n.getInstance().context.getApplicationContext();

                File dbFile = context.getDatabasePath(databaseName);
                if (dbFile.exists()) {
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("YI13N SQLiteEventBuffer : DB file " + databaseName + " exists");
                    }
                    result = true;
                }
                else {
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("YI13N SQLiteEventBuffer : DB file " + databaseName
                                        + " doesn't exist");
                    }
                    result = false;
                }

            }
            catch (Exception e) {
                Yi13n.getInstance().logExceptionEvent("checkDbExist", Yi13nUtils.getStackSummary(e));
                result = false;
                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YI13N SQLiteEventBuffer : exception happened when checking whether we have a DB already. Exception :"
                                    + e.toString());
                }
            }
        }
        return result;
    }

    /**
     * Copies the database file from the assets into the application's databases folder.
     *
     * @param srcName
     *            name of the asset to copy
     * @param targetName
     *            name of the database file to write
     * @return true if the copy succeeded, false otherwise
     */
    private boolean copyDatabase(String srcName, String targetName) {

        // The copy succeeds unless an exception is thrown. An empty asset still yields an empty
        // file and true.
        boolean result = true;
        try {
            // The databases folder path is derived from the files folder by text replacement of
            // "files" with "databases".
            File dbfile = new File(Yi13n.getInstance().context.getFilesDir()
                            .getAbsolutePath().replace("files", "databases"));
            // mkdirs also returns false when the folder already exists, so a false result alone
            // does not mean failure.
            if (!dbfile.mkdirs()) {
                dbfile.mkdirs(); // try it once more: to prevent from bad luck.
            }

            String outFileName = Yi13n.getInstance().context.getFilesDir().getAbsolutePath()
                            .replace("files", "databases") + File.separator + targetName;

            InputStream in = Yi13n.getInstance().context.getAssets().open(srcName);
            OutputStream out = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;

            // Stops at the first read that returns 0 or -1.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }

            out.flush();
            // The streams are closed only on the success path. An exception skips these closes.
            out.close();
            in.close();
        }
        catch (FileNotFoundException e) {
            Yi13n.getInstance().logExceptionEvent("copyDataBase", Yi13nUtils.getStackSummary(e));
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N SQLiteEventBuffer : copy DB file " + targetName
                                + " failed with exception: " + e.toString());
            }
            result = false;
        }
        catch (IOException e) {
            Yi13n.getInstance().logExceptionEvent("checkDbExist", Yi13nUtils.getStackSummary(e));
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N SQLiteEventBuffer : copy DB file " + targetName
                                + " failed with exception: " + e.toString());
            }
            result = false;
        }
        catch (Exception e) {
            // to catch other strange exceptions that cannot be handled here.
            Yi13n.getInstance().logExceptionEvent("checkDbExist", Yi13nUtils.getStackSummary(e));
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N SQLiteEventBuffer : copy DB file " + targetName
                                + " failed with exception: " + e.toString());
            }
            result = false;
        }

        if (Yi13n.getInstance().isLoggingEnabled() && result) {
            Logger.debug("YI13N SQLiteEventBuffer : copy DB file " + targetName + " succeeded!");
        }
        return result;
    }

    /**
     * Returns the name of the current process, read from /proc. If the method fails or an
     * exception is caught, "" will be returned.
     *
     * @return current process's name
     */
    private String getProcessName() {

        // Remains null if opening /proc fails, which yields "".
        StringBuilder sb = null;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                            "iso-8859-1"));

            try {
                int c;
                sb = new StringBuilder();
                // cmdline is NUL-terminated, so reading stops at the first 0 byte and keeps only
                // the process name. ISO-8859-1 maps each byte to one char.
                while ((c = reader.read()) > 0) {
                    sb.append((char) c);
                }
            }
            finally {
                reader.close();
            }

        }
        catch (Exception e) {
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N SQLiteEventBuffer : getProcessName encountered an exception : "
                                + e.toString());
            }
        }

        return sb == null ? "" : sb.toString();
    }

    /**
     * This method is used to get your package name
     *
     * @return current package name
     */
    private String getPackageName(Context context) {
        // Returned unchanged when the lookup throws, which makes the caller keep the default
        // database name.
        String packageName = "";
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Logs to stderr on every false result. Callers use it as a guard before each database access.
     */
    private boolean isDbOpen() {
        boolean result = false;
        if (database != null && database.isOpen()) {
            result = true;
        }
        else {
            System.err.println("YI13N Error: YI13N SQLite not open but attempt to access made.");
        }

        return result;
    }

    @Override
    public void flush() {
        try {
            // Drops events still queued in memory. Rows already written to SQLite are not
            // affected.
            queue.clear();
        }
        catch (UnsupportedOperationException e) {

        }
    }

    @Override
    public void process(Event e) {
        // offer never blocks. A full or refusing queue drops the event and only logs it.
        if (!queue.offer(e)) {
            Yi13n.getInstance().logInternal("SqliteEventBuffer is not able to add event to queue",
                            null);
        }
    }

    @Override
    public void handleEvent(Event e) {
        // Location and telemetry are requested only for app start or active events, before the row
        // is written.
        if (isAppStartEvent(e)) {
            LocationTracker.getInstance().attachLocationIfAvailable(e);
        }

        insertEvent(e);
    }

    /**
     * Check if it is "APP_START" or "APP_ACTIVE". For those events location and telemetry
     * data are collected.
     */
    private boolean isAppStartEvent(Event e) {

        boolean result = false;

        // Any null along the chain, or an empty _E value, counts as not an app start. The name
        // match ignores case.
        if (e != null && e.context != null && e.context.pageParams != null
                        && e.context.pageParams.getParam("_E") != null) {
            String eventName = e.context.pageParams.getParam("_E").toString();
            if (!Yi13nUtils.isEmpty(eventName)) {
                result = Yi13n.AppEvent.APP_START.toString().equalsIgnoreCase(eventName)
                                || Yi13n.AppEvent.APP_ACTIVE.toString().equalsIgnoreCase(eventName);
            }
        }

        return result;
    }

    /**
     * Generate a JSON string including location and telemetry information if available
     */
    private static String toExtrasJson(Event e) {

        // Stored in the RESERVED column. _ms is always written, and _loc and _telemetry only when
        // present. sendBatch reads these same keys back.
        JSONObject extrasJson = new JSONObject();
        try {
            extrasJson.put("_ms", e.timestampMillis);
            if (e.location != null) {
                extrasJson.put("_loc", e.location.toJson());
            }
            if (e.telemetry != null) {
                extrasJson.put("_telemetry", e.telemetry.toJson());
            }
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }

        return extrasJson.toString();
    }

    // Insert one event into our database
    public synchronized void insertEvent(Event event) {

        if (isDbOpen()) {
            if (insertStatement != null) {
                try {
                    // Bind indexes follow the column order of insertStatement: 1 TIMESTAMP through
                    // 8 RESERVED.
                    insertStatement.bindLong(1, event.timestampSeconds);
                    insertStatement.bindLong(2, (long) event.type.ordinal());
                    insertStatement.bindLong(3, event.spaceId);
                    // pageParams is dereferenced without a check. EventPayload never leaves it
                    // null, because both constructors set it.
                    insertStatement.bindString(4, event.context.pageParams.toJsonString());

                    // Absent link views or click info are stored as empty strings because those
                    // columns are NOT NULL. parse treats "" as absent.
                    String linkViewString = "";
                    if (event.context.linkViews != null) {
                        linkViewString = event.context.linkViews.toJson().toString();
                    }
                    String clickInfoString = "";
                    if (event.context.clickInfo != null) {
                        clickInfoString = event.context.clickInfo.toJson();
                    }

                    insertStatement.bindString(5, linkViewString);
                    insertStatement.bindString(6, clickInfoString);
                    insertStatement.bindLong(7, (long) event.level.ordinal());
                    insertStatement.bindString(8, toExtrasJson(event));
                    // Only SQLiteException is caught. A JSON or null failure above propagates to
                    // the caller.
                    insertStatement.executeInsert();

                }
                catch (SQLiteException e) {
                    Yi13n.getInstance().logExceptionEvent("appendToDB", Yi13nUtils.getStackSummary(e));
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("Executed Insertion encountered sqliteException :"
                                        + e.toString());
                    }
                }
            }
        }
    }

    private synchronized int getRowCount() {
        int result = 0;
        if (isDbOpen()) {
            try {
                // Counts rows with a non-null id. Any SQL error reports 0, which makes isReady
                // false and onIdle skip trimming.
                result = (int) countStatement.simpleQueryForLong();
            }
            catch (SQLiteException e) {
                Yi13n.getInstance().logExceptionEvent("getEventLogRowCount",
                                Yi13nUtils.getStackSummary(e));
            }
        }

        return result;
    }

    // When the table holds more than twice maxRows, the oldest rows are deleted so that
    // about one and a half times maxRows remain.
    @Override
    public synchronized void onIdle() {

        // Skips trimming while an upload is in progress, so rows already read by sendBatch are not
        // deleted underneath it.
        if (isDbOpen() && !Yi13nClient.getSending()) {

            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("Trimmed event from YI13N");
            }

            int count = getRowCount();
            // Trimming starts only above twice maxRows. With maxRows 1024 and 3000 rows, cutoff is
            // 3000 - 2048 = 952.
            int cutoff = count - (maxRows * 2);
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("num rows: " + count);
            }

            if (cutoff > 0) {
                // Adds half of maxRows. In the example, 952 + 512 = 1464 rows are deleted, leaving
                // 1536, which is 1.5 × maxRows.
                cutoff += (maxRows / 2);

                // Deletes the oldest rows by event timestamp, not by insertion ID.
                String trimCommand = "rowid IN (SELECT rowid FROM EventLog ORDER BY timestamp ASC LIMIT "
                                + cutoff + ")";
                try {
                    database.delete("EventLog", trimCommand, null);
                }
                catch (SQLiteException e) {
                    Yi13n.getInstance().logExceptionEvent("trim", Yi13nUtils.getStackSummary(e));
                }

                Yi13n.getInstance().logInternal(
                                "Trim() is triggered for " + Integer.valueOf(cutoff).toString()
                                                + " events", null);
            }
        }
    }

    @Override
    public synchronized boolean isReady() {
        int count = getRowCount();
        // Signals a send once the stored row count reaches maxRows.
        return count >= maxRows;
    }

    protected static void setMaxBatchSize(int size) {
        if (size > maxBatchSize) {
            maxBatchSize = size;
        }
    }

    private static void setDbName(String name) {
        dbName = name;
    }

    /**
     * retrieve events into a JSON array from SQLite db. This method is called when we're about to
     * send out what we have in the database.
     *
     * @param output
     * @param idsLinkedToArray
     * @param limit
     */
    @Override
    public synchronized void sendBatch(JSONArray output, ArrayList<Integer> idsLinkedToArray,
                    int limit) {

        if (isDbOpen()) {

            if (Yi13n.getInstance().isOnWifi()) {
                // batchSize is static, so this setting is shared by every instance. The limit
                // parameter is not consulted.
                batchSize = maxBatchSize;
            }
            else {
                batchSize = 100;
            }

            Cursor cursor = null;

            try {
                // Rows are read oldest ID first. Only IDs added to idsLinkedToArray are later
                // passed to removeIds.
                cursor = database.rawQuery("SELECT ID, TIMESTAMP, ETYPE, SPACEID, PAGEPARAMS, LINKVIEWS, CLICKINFO, LOGLEVEL, RESERVED FROM EventLog ORDER BY ID ASC", null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();

                // read at most batchSize event rows
                int row_position = 0;

                // Reads at most batchSize rows, each turned into one JSON entry.
                while (!cursor.isAfterLast() && row_position < batchSize) {
                    row_position++;
                    long id = cursor.getLong(0);
                    long seconds = cursor.getLong(1);
                    long eventTypeInt = cursor.getLong(2);
                    long spaceId = cursor.getLong(3);
                    String contextPageParamsString = cursor.getString(4);
                    String contextLinkViewsString = cursor.getString(5);
                    String contextClickInfoJsonString = cursor.getString(6);
                    // Column 7, LOGLEVEL, is not read. Rebuilt events always carry INFO.
                    String extrasJsonString = cursor.getString(8);

                    int milliSeconds = 0;
                    LocationSnapshot location = null;
                    TelemetryData telemetry = null;

                    EventPayload payload = EventPayload.parse(contextPageParamsString, contextLinkViewsString, contextClickInfoJsonString);

                    // A malformed extras string leaves milliseconds at 0 and no location or
                    // telemetry. The event is still sent.
                    try {
                        if (extrasJsonString != null) {
                            JSONObject extras = new JSONObject(extrasJsonString);
                            milliSeconds = extras.getInt("_ms");
                            if (extras.has("_loc")) {
                                location = LocationSnapshot.fromJson((JSONObject) extras.get("_loc"));
                            }

                            if (extras.has("_telemetry")) {
                                telemetry = TelemetryData.fromJson((JSONObject) extras.get("_telemetry"));
                            }
                            else {
                                telemetry = null;
                            }
                        }
                    }
                    catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    int eventOrdinal = (int) eventTypeInt;
                    // An out-of-range stored type falls back to EVENT, so changing the EventType
                    // order changes how existing rows decode.
                    if (eventOrdinal < 0 || eventOrdinal > Event.EventType.values().length - 1) {
                        eventOrdinal = Event.EventType.EVENT.ordinal();
                    }

                    Event e = new Event(Event.EventType.values()[eventOrdinal], (int) spaceId,
                                    Yi13n.LogLevel.INFO, payload, (int) seconds, milliSeconds);
                    e.setLocation(location);
                    e.setTelemetry(telemetry);

                    output.put(e.toJson());
                    idsLinkedToArray.add((int) id);
                    cursor.moveToNext();
                }

            }
            catch (SQLiteException e) {
                Yi13n.getInstance().logExceptionEvent("prepareToFlush",
                                Yi13nUtils.getStackSummary(e));
            }
            catch (RuntimeException runtime) {
                Yi13n.getInstance().logExceptionEvent("prepareToFlush",
                                Yi13nUtils.getStackSummary(runtime));
            }
            finally {
                // Closes the cursor on every path, including the early exit.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * remove specified ids from SQLite db.
     *
     * @param ids
     *            Which IDs we've uploaded, and are safe to delete. note only one thread can be here
     *            at once due to synchronized.
     */
    @Override
    protected synchronized void removeIds(ArrayList<Integer> ids) {
        if (!isDbOpen()) {
            return;
        }

        // An empty list would produce "rowid IN ()", so it returns early.
        if (ids == null || ids.size() == 0) {
            return;
        }

        /*
         * Create a condition statement fitting sql language.
         * ex. {1, 2, 3} -> rowid in (1, 2, 3)
         */
        StringBuilder clause = new StringBuilder();

        clause.append("rowid IN (");

        // Produces, for example, rowid IN (4,5,9). The IDs are integers, so no quoting is needed.
        clause.append(Yi13nUtils.join(ids, ','));
        clause.append(")");

        try {
            database.delete("EventLog", clause.toString(), null);
        }
        catch (SQLiteException e) {
            Yi13n.getInstance().logExceptionEvent("commitDelete", Yi13nUtils.getStackSummary(e));
        }
    }

    // use subclass of SQLiteOpenHelper to interact with SQLiteDatabase
    private static class EventDbHelper extends SQLiteOpenHelper {

        public EventDbHelper(Context context) {
            // Version 2. A file at version 1 runs onUpgrade, and a new file runs onCreate.
            super(context, dbName, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (int i = 0; i < createStatements.length; i++) {
                db.execSQL(createStatements[i]);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The upgrade only drops the old objects. EventLog is left as is and its rows are
            // kept.
            db.execSQL("DROP TABLE IF EXISTS RowCount;");
            db.execSQL("DROP TRIGGER IF EXISTS test_trigger_update;");
            db.execSQL("DROP TRIGGER IF EXISTS test_trigger_del;");
        }

    }

}
