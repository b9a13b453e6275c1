/*
 * Lists the device's ringtone-manager sounds as SongIos entries, each holding a title and a path
 * built from the content URI and row id. It then filters that list in place: each name is scanned
 * and dropped when it has a digit anywhere after the first character, while a name that starts
 * with a digit is always kept.
 */
package app.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.velmelix.talvedex.objects.SongIos;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RingtoneSongLoader {

    /**
     * Used only to build the RingtoneManager when loadSongs runs.
     */
    public Context context;

    public RingtoneSongLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Builds a new list on each call by querying RingtoneManager with TYPE_ALL.
     */
    public final List<SongIos> loadSongs() {
        List<SongIos> songs = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALL);
        Cursor ringtoneCursor = manager.getCursor();
        while (ringtoneCursor.moveToNext()) {
            String title = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // Appends the row id to the collection URI, for example a collection URI plus "/42"
            // gives that sound's URI.
            String path = ringtoneCursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + ringtoneCursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            songs.add(new SongIos(title, path));
        }
        // Drops every song whose name contains a digit, unless the name starts with a digit
        int size = songs.size() - 1;
        // Walks from the last index down, so removing one entry never shifts the entries still to
        // be checked. An empty list skips the loop.
        if (size >= 0) {
            do {
                int i = size - 1;
                int length = songs.get(size).getName().length();
                for (int charIndex = 0; charIndex < length; charIndex++) {
                    // A leading digit ends the scan and keeps the song: "2 Beep" stays, "Beep 2"
                    // goes, and an empty name is never scanned.
                    if (Intrinsics.compare(songs.get(size).getName().charAt(0), '0') >= 0 && Intrinsics.compare(songs.get(size).getName().charAt(0), '9') <= 0) {
                        break;
                    }
                    if (Intrinsics.compare(songs.get(size).getName().charAt(charIndex), '0') >= 0 && Intrinsics.compare(songs.get(size).getName().charAt(charIndex), '9') <= 0) {
                        songs.remove(size);
                        break;
                    }
                }
                size = i;
            } while (size >= 0);
        }
        return songs;
    }
}
