/*
 * Unpacks a level archive on a worker thread and then acts on the outcome on the UI thread. The
 * constructor creates the target directory. AsyncTask.execute runs doInBackground, which calls
 * unzip and turns its boolean into 1 or 0. onPostExecute then deletes the archive and either posts
 * the file-not-found window or records the world and starts the level. Entry names are appended
 * straight onto _location, so it needs a trailing separator.
 */
package com.fenbevo.smashingcardssaga.extensions;

import android.os.AsyncTask;
import android.util.Log;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.objects.GameBoard;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips an archive off the UI thread. Afterwards it deletes the archive; when every entry was
 * unpacked it marks the world as downloaded and starts the level, else it shows the file not
 * found window.
 */
public class Decompress extends AsyncTask<String, Void, Integer>{

	private String _zipFile;
	private String _location;
	/**
	 * Used only in onPostExecute, to reach the scene, the application and the level start.
	 */
	private final GameBoard gameBoard;
	private final int levelNumber;

    public Decompress(String zipFile, String location, GameBoard gameBoard, int levelNumber) { 

        _zipFile = zipFile; 
        _location = location;
        this.gameBoard = gameBoard;
        this.levelNumber = levelNumber;
        // Creating the base directory here lets root-level entries be written even when the
        // archive has no directory entries.
        _dirChecker(""); 
    }

    /** False when an error stopped the unpacking. The streams are closed either way. */
    public boolean unzip() { 
        try (FileInputStream fin = new FileInputStream(_zipFile); 
            ZipInputStream zin = new ZipInputStream(fin)) { 
            ZipEntry ze = null; 
            while ((ze = zin.getNextEntry()) != null) { 
                Log.v("Decompress", "Unzipping " + ze.getName()); 

                // Entries pointing outside the target directory are skipped
                if (hasParentReference(ze.getName())) {
                    continue;
                }

                if(ze.isDirectory()) { 
                    _dirChecker(ze.getName()); 
                } else { 
                    // A fresh 1 KB buffer is made per file entry and also sets the buffered
                    // stream's size.
                    byte[] buffer = new byte[1024];
                    try (FileOutputStream outStream = new FileOutputStream(_location + ze.getName());
                        BufferedOutputStream bufferOut = new BufferedOutputStream(outStream, buffer.length)) {
                        Log.e("PATH", _location + ze.getName());
                        int size;
                        // read returns -1 at the end of the current entry, not the archive, so
                        // this loop copies exactly one file.
                        while ( (size = zin.read(buffer, 0, buffer.length)) != -1) { 
                            bufferOut.write(buffer, 0, size); 
                        } 
                        bufferOut.flush(); 
                    }
                }
            }
            // Reached only after every entry; an exception stops the loop, and files already
            // written stay on disk.
            return true;
        } catch(Exception e) { 
            Log.e("Decompress", "unzip", e); 
            return false;
        } 

    } 

    /**
     * Splits on both slash and backslash: "a/../b" yields "a", "..", "b" and returns true, while
     * "a..b" stays one part and passes.
     */
    private static boolean hasParentReference(String name) {
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    private void _dirChecker(String dir) { 
        File f = new File(_location + dir); 

        if(!f.isDirectory()) { 
            f.mkdirs(); 
        } 
    }

	@Override
	protected Integer doInBackground(String... params) {
		// The params are ignored; the source and target come from the constructor.
		return unzip() ? 1 : 0;
	}
	
	 protected void onPostExecute(Integer result) {
			// The archive is deleted before the result is checked, so it is gone after a failure
			// as well.
			if(new File(_zipFile).delete()){
				Log.i("INFO_FILES","Zip file successfuly deleted");
			}
			if (result == 0) {
				// The window is opened on the engine's update thread rather than the UI thread
				// this method runs on.
				gameBoard.getGameScene().getEngine().runOnUpdateThread(new Runnable() {
					public void run() {
						gameBoard.getGameScene().showFileNotFoundWindow();
					}
				});
				return;
			}
			((MainApplication) gameBoard.getMainApplication()).mDownloadedWorlds[(levelNumber-1)/15] = true;
			((MainApplication) gameBoard.getMainApplication()).saveDownloadedLevels();
			// Reached only on success, after the world flag at index (levelNumber-1)/15 has been
			// set and saved: levels 1 to 15 give 0, level 16 gives 1.
			gameBoard.initGame(levelNumber);
	 }

}
