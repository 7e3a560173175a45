package cat.triangle.bcn.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import cat.triangle.bcn.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Copies the bundled SQLite file for the device language from assets into the app database folder
 * and opens it read-write.
 */
public class GuideDatabaseOpenHelper {
	private static final String DATABASE_PREFIX = "triangle";
	private static final String DEFAULT_DATABASE_NAME = "triangle_en.sqlite";
	private static final int DATABASE_VERSION = 8;
	public SQLiteDatabase dataBase;
        
	private final Context context;
	/**
	 * Captured once per instance; languageChanged compares the current locale against it.
	 */
	private final String language = getPreferredLanguage();
	
	public GuideDatabaseOpenHelper(Context context) throws IOException {
    	this.context = context;
 
    	boolean dbExist = checkdatabase();
        if(dbExist){
        	this.opendatabase();
        	int version = dataBase.getVersion();
        	Log.v("DBVersion", "Ver: " + version);
        	// An installed copy whose user_version is below DATABASE_VERSION is deleted and
        	// recopied from assets, discarding local changes. The bundled file must carry
        	// DATABASE_VERSION or more, or it is replaced on every start.
        	if (version < DATABASE_VERSION ){
        	 dataBase.close();
        	 context.deleteDatabase(getLocalizedDatabase(context));
        	 this.copydatabase();
        	 this.opendatabase();
        	}
        }else{
       	 System.out.println("Database doesn't exist");
       	 this.copydatabase();
       	 this.opendatabase();
        }
    }
 
    private boolean checkdatabase() {
        boolean checkdb = false;
        try{
        	String myPath = context.getDatabasePath(getLocalizedDatabase(context)).getPath();
        	File dbfile = new File(myPath);
        	checkdb = dbfile.exists();
        }
        catch(SQLiteException e){
        	System.out.println("Database doesn't exist");
        }
        return checkdb;
    }
 
    private void copydatabase() throws IOException{
    	//Open your local db as the input stream
    	String localizedDb = getLocalizedDatabase(context);
    	InputStream myinput = context.getAssets().open(localizedDb);
 
    	// Path to the just created empty db
    	String outfilename = context.getDatabasePath(localizedDb).getPath();
 
    	if ( !( new File(outfilename) ).exists() ) {
    	   // Create or open an empty db
    	   context.openOrCreateDatabase(localizedDb, Context.MODE_PRIVATE, null).close();
    	}
 
    	OutputStream myoutput = null;
    	try {
    		//Open the empty db as the output stream
    		myoutput = new FileOutputStream(outfilename);

    		//transfer bytes from the inputfile to the outputfile
    		byte[] buffer = new byte[1024];
    		int length;
    		// read returns -1 at end of stream, which ends the loop.
    		while ((length = myinput.read(buffer))>0){
    			myoutput.write(buffer, 0, length);
    		}
    		myoutput.flush();
    	} finally {
    		//Close the streams, also when the copy fails
    		Utils.closeStream(myoutput);
    		Utils.closeStream(myinput);
    	}
    }
 
    public void opendatabase() throws SQLException{
    	//Open the database
        String myPath = context.getDatabasePath(getLocalizedDatabase(context)).getPath();
    	dataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
    
    public boolean languageChanged() {
    	return !language.equals(getPreferredLanguage());
    }
 
    public synchronized void close() {
    	    if(dataBase != null)
    		    dataBase.close();
    }
    
    /**
     * Uses triangle_<lang>.sqlite when that asset exists, else triangle_en.sqlite, e.g. "de" gives
     * triangle_de.sqlite only if bundled.
     */
    private static String getLocalizedDatabase(Context context) {
    	String databaseName = DATABASE_PREFIX + "_" + getPreferredLanguage() + ".sqlite";
    	try {
			InputStream inStream = context.getAssets().open(databaseName);
			if (inStream == null) {
				databaseName = DEFAULT_DATABASE_NAME;
			}
			Utils.closeStream(inStream);
		} catch (IOException e) {
			// no database for this language, fall back to the default one
			databaseName = DEFAULT_DATABASE_NAME;
		}
    	return databaseName;
    }
    
    private static String getPreferredLanguage() {
        String theLanguage = Locale.getDefault().getLanguage();
        // Longer language codes are cut to two letters.
        if (theLanguage.length() > 2) {
        	theLanguage = theLanguage.substring(0, 2);
        }
        // Catalan devices get the Spanish database.
        if (theLanguage.equals("ca")) {
        	theLanguage = "es";
        }
        return theLanguage;
    }

	public SQLiteDatabase getDatabase() {
		return dataBase;
	}
 
}
