/*
 * Maps each Alarm to one row of the alarms table and back, through one helper per application
 * context. Reads go through query, which orders the rows and builds each Alarm from the columns by
 * position. Writes build their ContentValues with toValues.
 */
package app.ringtone

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.velmelix.talvedex.objects.Alarm

/**
 * SQLite store of the alarms: one row an Alarm, one column a field. The id is the AlarmManager
 * request code and notification id; ids start at 2, since the power pre-alarm is stored as id 1.
 */
class AlarmDatabase private constructor(val context: Context) : SQLiteOpenHelper(context, "alarms.db", null, 1) {
    companion object {
        private const val TABLE = "alarms"
        /**
         * fromCursor reads these columns by index, so this order, the indexes there and Alarm's
         * constructor order must stay in step.
         */
        private val COLUMNS = arrayOf("id", "time_in_minutes", "days", "is_enabled", "vibrate", "sound_title",
            "sound_uri", "image_uri", "time_snooze", "label", "repeat_one", "check_ramdom", "time_ramdom",
            "random_before", "power_alarm", "random_mode", "task_content", "task_mode")
        private var instance: AlarmDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AlarmDatabase {
            val app = context.applicationContext
            // The check compares by identity, so a new helper is made only when the application
            // context differs. On the first call instance is null, and null !== app holds.
            if (instance?.context !== app) instance = AlarmDatabase(app)
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, time_in_minutes INTEGER, days INTEGER, " +
                "is_enabled INTEGER, vibrate INTEGER, sound_title TEXT, sound_uri TEXT, image_uri TEXT, time_snooze INTEGER, " +
                "label TEXT, repeat_one INTEGER, check_ramdom INTEGER, time_ramdom INTEGER, random_before INTEGER, " +
                "power_alarm INTEGER, random_mode TEXT, task_content TEXT, task_mode TEXT)")
        // With the sequence at 1, the first insert without an id gets 2. The row must follow
        // CREATE TABLE, which creates sqlite_sequence for an AUTOINCREMENT table.
        db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)", arrayOf<Any>(TABLE, 1))
    }

    /**
     * Runs only when the constructor's version exceeds the stored one. As written, an upgrade
     * leaves the table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getAlarms(): ArrayList<Alarm> = query(null, null)

    fun getEnabledAlarms(): ArrayList<Alarm> = query("is_enabled = ?", arrayOf("1"))

    fun getAlarmById(id: Int): Alarm? = query("id = ?", arrayOf(id.toString())).firstOrNull()

    /** Inserts an alarm with id 0 under a new id (written back into it), else stores it under its id. */
    fun upsertAlarm(alarm: Alarm): Int {
        val values = toValues(alarm)
        // Without an id, AUTOINCREMENT picks the next one. With a nonzero id, CONFLICT_REPLACE
        // deletes any row with that id and inserts this one.
        if (alarm.id == 0) values.remove("id")
        // insertWithOnConflict returns -1 on failure, and that value is then written into the
        // alarm.
        alarm.id = writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE).toInt()
        return alarm.id
    }

    /**
     * Returns false when no row has the alarm's id. Unlike upsertAlarm, it never inserts.
     */
    fun updateAlarm(alarm: Alarm): Boolean =
        writableDatabase.update(TABLE, toValues(alarm), "id = ?", arrayOf(alarm.id.toString())) > 0

    fun deleteAlarm(id: Int) {
        writableDatabase.delete(TABLE, "id = ?", arrayOf(id.toString()))
    }

    private fun toValues(alarm: Alarm) = ContentValues().apply {
        put("id", alarm.id)
        put("time_in_minutes", alarm.timeInMinutes)
        put("days", alarm.days)
        // Boolean flags are stored as 1 or 0, which the "1" selection in getEnabledAlarms and the
        // == 1 checks in fromCursor rely on.
        put("is_enabled", alarm.isEnabled)
        put("vibrate", alarm.vibrate)
        put("sound_title", alarm.soundTitle)
        put("sound_uri", alarm.soundUri)
        put("image_uri", alarm.imageUri)
        put("time_snooze", alarm.timeSnooze)
        put("label", alarm.label)
        put("repeat_one", alarm.repeatOne)
        put("check_ramdom", alarm.checkRamdom)
        put("time_ramdom", alarm.timeRamdom)
        put("random_before", alarm.randomBefore)
        put("power_alarm", alarm.powerAlarm)
        put("random_mode", alarm.randomMode)
        put("task_content", alarm.taskContent)
        put("task_mode", alarm.taskMode)
    }

    private fun query(selection: String?, args: Array<String>?): ArrayList<Alarm> {
        val alarms = ArrayList<Alarm>()
        // An alarm at 6:00 (360) comes before one at 7:30 (450), and alarms with equal times come
        // in id order.
        readableDatabase.query(TABLE, COLUMNS, selection, args, null, null, "time_in_minutes, id").use { c ->
            while (c.moveToNext()) alarms.add(fromCursor(c))
        }
        return alarms
    }

    /**
     * Null text columns become empty strings, and null integer columns read as 0.
     */
    private fun fromCursor(c: Cursor) = Alarm(
        c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3) == 1, c.getInt(4) == 1, c.getString(5) ?: "",
        c.getString(6) ?: "", c.getString(7) ?: "", c.getInt(8), c.getString(9) ?: "", c.getInt(10) == 1,
        c.getInt(11) == 1, c.getInt(12), c.getInt(13) == 1, c.getInt(14) == 1, c.getString(15) ?: "",
        c.getString(16) ?: "", c.getString(17) ?: ""
    )
}
