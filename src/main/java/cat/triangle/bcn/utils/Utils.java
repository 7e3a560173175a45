package cat.triangle.bcn.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import cat.triangle.bcn.R;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Utils {
	
	/**
	 * Puts glueString between elements, e.g. [a, b, c] with "-" gives "a-b-c". An empty list gives
	 * "".
	 */
	public static String implodeArray(ArrayList<String> inputArray, String glueString) {

		/** Output variable */
		String output = "";

		if (inputArray.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(inputArray.get(0));

			for (int i=1; i<inputArray.size(); i++) {
				sb.append(glueString);
				sb.append(inputArray.get(i));
			}

			output = sb.toString();
		}

		return output;
	}
	
	/**
	 * Null or empty input gives an empty list. The separator is a regular expression, so
	 * characters such as "." or "|" must be escaped.
	 */
	public static ArrayList<String> explodeString(String inputString, String separator) {

		if (inputString==null || inputString.isEmpty()) {
			return new ArrayList<String>();
		}
		// split drops trailing empty strings, so "a,b,," with "," gives [a, b].
		String[] array = inputString.split(separator);

		ArrayList<String> result = new ArrayList<String>();

		/** Build result */
		for (int i = 0; i < array.length; i++) {
			result.add(array[i]);
		}

		return result;
	}
	
	public static String objectToJson(Object object) {

		Gson gson = new Gson();
		return gson.toJson(object);
	}
	
	public static <T> T JsonToObject(String jsonString,Class<T> t) {

		Gson gson = new Gson();
		return gson.fromJson(jsonString,t);
	}
	
	/*
     * Copies the given input stream into the given file.
     */
    public static void inputstreamToFile(InputStream openInputStream,File file) {

        FileOutputStream fileOutput = null;
        try {

            //Gets an output stream for the given file
            fileOutput = new FileOutputStream(file);


            //The buffer is configured to be in 1024 bytes so it can read this particular length.
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            //Read this buffer to write on the output stream
            while ((bufferLength = openInputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }

        } catch (Exception e) {
            // Errors are only logged and the caller gets no signal, so the file may be partly
            // written. Closing openInputStream is left to the caller.
            Log.d("Utils.downloadFile()", String.valueOf(e.getMessage()));
        } finally {
            //Close the output stream, complete or not
            closeStream(fileOutput);
        }
    }

	/**
	 * The action for a tel: link: ACTION_CALL dials straight away and needs the CALL_PHONE
	 * permission; without it ACTION_DIAL opens the dialler with the number.
	 */
	public static String callAction(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
				== PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
	}

	/**
	 * Closes a stream that was read or written; null is skipped and a failure to close is only
	 * printed.
	 */
	public static void closeStream(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a shown, non-cancelable dialog that uses the dialog_progress layout on a transparent
	 * window.
	 */
	public static ProgressDialog createProgressDialog(Context mContext) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			// show() throws BadTokenException if the context's window is gone. That is only
			// printed, and the dialog is still configured and returned.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		dialog.setCancelable(false);
		// ColorDrawable(0) is fully transparent, so only the custom layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_progress);                
		return dialog;
	}	
	
	/**
	 * Rounds half up, e.g. round(1.125, 2) gives 1.13. new BigDecimal(double) keeps the exact
	 * binary value, so a decimal stored slightly below its written form rounds down. Negative
	 * places throw.
	 */
	public static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();

	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}
	
	/**
	 * Gives display names for a few special codes. Any other code, metro lines included, is
	 * returned unchanged.
	 */
	public static String getNameTransport(String nameTransport) {
		
		switch (nameTransport) {
	        case "T2A":
	        	nameTransport = "Tibibus A";
	            break;
	            
	        case "T2B":
	        	nameTransport = "Tibibus B";
	            break;
	            
	        case "TM":
	        	nameTransport = "Telefèric de Montjuïc";
	            break;

	        case "TB":
	        	nameTransport = "Tramvia Blau";
	            break;

	        case "FT":
	        	nameTransport = "Funicular Tibidabo";
	            break;

	        case "TBCN":
	        	nameTransport = "Transbordador del Port";
	            break;
	    }
		
		return nameTransport;
	}
	
	 /**
	 * Approximate distance between two points in latitude and longitude,
	 * from the planar distance of the coordinates scaled by a fixed factor.
	 * lat1, lon1 Start point lat2, lon2 End point
	 */	
	
	public static int getDistance(double lat1, double lon1, double lat2,
            double lon2) {

		// Degrees of latitude and longitude count as equal planar units scaled by 125000, e.g. a
		// 0.01 degree offset gives 1250. The int cast truncates toward zero.
		return (int) (Math.hypot(lat2 - lat1, lon2 - lon1) * 100000.0 * 1.25);
	}
}
