package me.kyle.plotz.obj;

import java.io.File;
import java.io.IOException;

import me.kyle.plotz.Main;

/*
 * A marker file in the plugin's "locks" folder. If the file exists, the
 * lock is set; this can be used to stop something from being run twice.
 */
public class LockFile {

    public static final File locks = new File(Main.p.getDataFolder(), "locks");

    private File file;

    public LockFile(String name) {
        if (!locks.exists()) locks.mkdirs();

        // Adds the ".lck" suffix only when it is missing, so "a" and "a.lck" name the same lock.
        file = new File(locks, name.endsWith(".lck") ? name : name + ".lck");
    }

    /*
     * Simple boolean to say if this file has been set
     * 
     * @return boolean
     */
    public boolean isSet() {
        return file.exists();
    }

    /**
     * Method used to set the file
     */
    public void set() {
        try {
            // If the file already exists, nothing changes, so calling set again has no effect.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "[LOCK FILE: " + file.getAbsolutePath() + "]";
    }

}
