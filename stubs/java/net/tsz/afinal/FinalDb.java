// Stand-in for afinal's FinalDb (net.tsz.afinal), not served: the app only opens its database with
// create(), so this opens (or makes) the SQLite file of that name and keeps it.
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FinalDb {
    private final SQLiteDatabase db;

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }
}
