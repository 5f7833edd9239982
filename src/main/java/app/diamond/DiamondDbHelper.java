/*
 * Reads diamond clarity choices and rates from a prebuilt SQLite file in the app's databases
 * directory, and can overwrite that file from a backup. Each query method opens the file into the
 * shared static myDataBase and picks its SQL from the "diamond_rate_based_on" setting:
 * weight-range tables when that setting is "wt_range" in any case, sieve/shape/cut tables
 * otherwise. It then closes the cursor and the helper. onCreate and onUpgrade do nothing, so the
 * schema comes entirely from the file. DB_PATH is static and is reset by the constructor, so
 * copyDatabaseFile writes to the context's path only once a helper has been built.
 */
package app.diamond;

import app.format.NumberFormatter;
import app.work.Logger;
import app.product.Product;
import app.ui.AppConfig;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class DiamondDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "diamond_v3.sqlite";
    private static final int DATABASE_VERSION = 3;
    /**
     * Static, so every instance and copyDatabaseFile see the value written by the most recent
     * constructor: the app's dataDir plus "/databases/".
     */
    public static String DB_PATH = "/data/data/com.evravan.jewelflowpro.acpl/databases/";
    /**
     * Replaced on every openDatabase call and closed in close(), so all helpers share one handle
     * at a time.
     */
    public static SQLiteDatabase myDataBase;

    /**
     * backupDir is read as a single file, and its bytes overwrite the database file at DB_PATH,
     * which FileOutputStream truncates first.
     */
    public static void copyDatabaseFile(File backupDir) throws IOException {
        final String TAG = "REPLACING_DB";

        File dbFile = new File(DB_PATH + DATABASE_NAME);
        dbFile.deleteOnExit();
        Logger.log(TAG, DATABASE_NAME);

        // Open your local db as the input stream
        InputStream myInput = new FileInputStream(backupDir);
        String outFileName = DB_PATH + DATABASE_NAME;
        // Open the database file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks, so a 2500-byte file is written as 1024, 1024 and 452 bytes;
        // read returns -1 at end of input, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    public final ArrayList<Product.Attribute> getClarities(String colorId, String fromWt, String toWt, String sieveId, String shapeId, String cutId) {
        fromWt = NumberFormatter.format(fromWt, "3");
        toWt = NumberFormatter.format(toWt, "3");
        ArrayList items = new ArrayList();
        this.openDatabase();

        String clarityQuery;
        String[] queryArgs;
        // In wt_range mode a clarity qualifies when a rate row's from_cts..to_cts covers the whole
        // fromWt..toWt span; for example, a row 0.100-0.500 matches 0.200-0.300. Sieve, shape and
        // cut are then ignored, and in the other mode the weights are ignored.
        if (AppConfig.getInstance().settings.get("diamond_rate_based_on").equalsIgnoreCase("wt_range")) {
            clarityQuery = "SELECT id AS clarity_id, clarity AS clarity_name FROM clarity_master WHERE id IN (SELECT DISTINCT(clarity_id) FROM set_rate_diamond_wt_range WHERE color_id = ? AND from_cts <= ? AND to_cts >= ?) ORDER BY clarity ASC";
            queryArgs = new String[]{String.valueOf(colorId), String.valueOf(fromWt), String.valueOf(toWt)};
        } else {
            clarityQuery = "SELECT id AS clarity_id, clarity AS clarity_name FROM clarity_master WHERE id IN (SELECT DISTINCT(clarity_id) FROM set_rate_diamond WHERE color_id = ? AND seive_size_id = ? AND shape_id = ? AND cut_id = ?) ORDER BY clarity ASC";
            queryArgs = new String[]{String.valueOf(colorId), String.valueOf(sieveId), String.valueOf(shapeId), String.valueOf(cutId)};
        }
        Logger.log("Diamond_DB", clarityQuery);

        // String.valueOf turns a null id into the text "null", which is what gets bound.
        Cursor c = myDataBase.rawQuery(clarityQuery, queryArgs);
        Product.Attribute clarity;
        // No matching rows gives an empty list, with only a log line.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    clarity = new Product.Attribute();
                    clarity.valueText = c.getString(0);
                    clarity.label = c.getString(1);
                    items.add(clarity);
                } while (c.moveToNext());
            }

        } else {
            Logger.log("Diamond_DB", "error");
        }

        c.close();
        // The list holds strings already read from the cursor, so it stays usable after both
        // connections close.
        this.close();

        return items;
    }

    public final double getDiamondRate(String colorId, String clarityId, String shapeId, String cutId, String slabId, String fromWt, String toWt, String sieveId) {
        fromWt = NumberFormatter.format(fromWt, "3");
        toWt = NumberFormatter.format(toWt, "3");
        // Returned unchanged when no row matches.
        double rate = (double) 0.0F;
        this.openDatabase();

        String rateQuery;
        String[] queryArgs;
        if (AppConfig.getInstance().settings.get("diamond_rate_based_on").equalsIgnoreCase("wt_range")) {
            rateQuery = "SELECT rate FROM set_rate_diamond_wt_range WHERE color_id = ? AND clarity_id = ? AND shape_id = ? AND cut_id = ? AND user_slab_id = ? AND from_cts <= ? AND to_cts >= ?";
            queryArgs = new String[]{String.valueOf(colorId), String.valueOf(clarityId), String.valueOf(shapeId), String.valueOf(cutId), String.valueOf(slabId), String.valueOf(fromWt), String.valueOf(toWt)};
        } else {
            rateQuery = "SELECT rate FROM set_rate_diamond WHERE color_id = ? AND clarity_id = ? AND shape_id = ? AND cut_id = ? AND user_slab_id = ? AND seive_size_id = ?";
            queryArgs = new String[]{String.valueOf(colorId), String.valueOf(clarityId), String.valueOf(shapeId), String.valueOf(cutId), String.valueOf(slabId), String.valueOf(sieveId)};
        }
        Logger.log("Diamond_DB", rateQuery);
        Log.d("Diamond_DB", rateQuery);
        Cursor c = myDataBase.rawQuery(rateQuery, queryArgs);
        // When several rows match, each one overwrites rate, so the last row in cursor order wins.
        // parseDouble throws on null or non-numeric rate text.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    rate = Double.parseDouble(c.getString(0));
                    Logger.log("Diamond_DB", "" + rate);
                } while (c.moveToNext());
            }

        }

        c.close();
        this.close();
        return rate;
    }

    public final void openDatabase() {
        // Opening through SQLiteOpenHelper first lets it create the database file and directory
        // when absent; the second open uses the fixed path with flag 0, which is OPEN_READWRITE.
        this.getWritableDatabase();
        SQLiteDatabase myPath = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, 0);
        myDataBase = myPath;
    }

    public DiamondDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
    }

}
