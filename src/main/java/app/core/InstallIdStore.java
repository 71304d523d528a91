/*
 * Holds one install ID behind a readiness flag: the constructor starts a WaitThread given this
 * store, and awaitInstallId blocks callers on readyLock until ready is true, then returns
 * installId. loadInstallId reads the ID from a private file and discards files that are empty or
 * longer than 128 bytes. When no usable ID was read, it generates a new random UUID and writes it
 * back through saveInstallId. File names, the single recognised info key and the log messages all
 * come from decode over the class's byte table.
 */
package app.core;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Supplies the install ID, read from a private file or newly generated and
 * stored there.
 *
 * Requests for the ID block until a background thread has marked it ready.
 */
public final class InstallIdStore implements InfoProvider{

    /**
     * Returned by awaitInstallId once ready is true; loadInstallId returns its result instead of
     * storing it here.
     */
    String installId;

    private static int seed = 42;

    static final Object instanceLock = new Object();
    static InstallIdStore instance;
    private Context context;
    /**
     * Whoever sets this to true must do so while holding readyLock and notify on it, or callers of
     * awaitInstallId keep waiting.
     */
    boolean ready;
    Object readyLock;

    /**
     * Leaves context and readyLock null and starts no thread.
     */
    public InstallIdStore(){

    }

    /**
     * @param context used to read and write the install ID file
     */
    InstallIdStore(Context context){
        // The flag and lock are set before the thread starts; Thread.start makes these writes
        // visible to the new thread.
        ready = false;
        readyLock = new Object();
        this.context = context;
        WaitThread waitThread = new WaitThread(this, decode(encodedTable[100],
                encodedTable[5],
                encodedTable[5] | 0x60));
        waitThread.start();



    }

    // Builds a string from a running sum over the table deltas.
    private static String decode(int count, int first, int start) {
        // The first byte is 103 - first; each later byte adds the next table entry plus two. For
        // example, count 5 gives 9 bytes, reading entries 264 - start through 271 - start.
        int pos = 0;
        byte[] table = encodedTable;
        int index = 263 - start;
        int size = count + 4;
        int value = 103 - first;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = last + value + 2;
        }

        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            byte delta = table[index];
            pos++;
            value = value + delta + 2;
        }
    }

    /**
     * Returns the shared instance.
     */
    public static InstallIdStore getInstance() {
        // Returns null until instance has been assigned.
        synchronized(instanceLock) {
            return instance;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String getInfo(final String infoKey) {
        // Only one key is recognised; a null infoKey makes equals return false, so it yields null.
        if(decode(encodedTable[59],encodedTable[27],encodedTable[27] << 2).equals(infoKey)) {
            return awaitInstallId();
        }else{
            return null;
        }

    }

    /**
     * @return the current install ID, waiting until it has been marked ready
     */
    private String awaitInstallId() {
        if(!ready) { // check if creating thread has called notify
            synchronized (readyLock) {
                if (!ready) { // double check
                    Logger.instance.debug(decode(
                            -encodedTable[73],
                            -encodedTable[41],
                            (-encodedTable[41] | 0xe8)
                    ));
                    do{
                        try {
                            readyLock.wait(); // must always re-check ready
                        } catch (InterruptedException e) {
                            // An interrupt is logged and the loop waits again, so interruption
                            // never ends the wait while ready is false.
                            Logger.instance.warn(decode(
                                    seed & 0xf7,
                                    seed & 0xf7,
                                    207) + e);
                        }
                    }while(!ready);
                }
            }
        }
        // Reached on both the fast path and after waiting, so this message is logged on every
        // call.
        Logger.instance.debug(decode(
                encodedTable[179],
                encodedTable[179] | 0x10,
                0xdd));
        return installId;
    }

    /**
     * Saves the install ID to disk
     * @param installId the ID to write
     * @return true if saved successfully
     */
    private boolean saveInstallId(String installId) {

        FileOutputStream outputStream;
        try {
            Logger.instance.debug(decode(
                    encodedTable[100],
                    20,
                    seed + 4));
            // MODE_PRIVATE replaces any existing content of the file.
            outputStream = context.openFileOutput(decode(
                    encodedTable[17],
                    encodedTable[59],
                    encodedTable[59] | 0x101), Context.MODE_PRIVATE);
            // getBytes uses the platform default charset; a UUID string is ASCII, so its 36
            // characters become 36 bytes.
            outputStream.write(installId.getBytes());
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            Logger.instance.warn(decode(
                    encodedTable[15],
                    (seed & 0xf7),
                    (seed & 0xf7) | 0x88));
            return false;
        } catch (IOException e) {
            Logger.instance.warn(decode(27,(seed & 0xf7),(seed & 0xf7)-4));
            return false;
        }
    }

    /**
     * Loads the install ID from its private file, or creates and saves a new one.
     * @return the install ID, or "0" if a new one could not be saved
     */
    final String loadInstallId(){
        String installId = null;

        try {
            FileInputStream fileInputStream = context.openFileInput(decode(encodedTable[17], encodedTable[59], (encodedTable[59] | 0x101)));
            // A 128-byte buffer holds a 36-character UUID with room to spare; anything longer is
            // treated as invalid below.
            byte[] reducedEncodedTable = new byte[128];
            int bytesRead = fileInputStream.read(reducedEncodedTable, 0, reducedEncodedTable.length);
            // Bytes still available after filling the buffer mean the file exceeds 128 bytes; it
            // is deleted and installId stays null, so a fresh ID is generated.
            if(fileInputStream.available() > 0) {
                // file contains more bytes than expected
                Logger.instance.warn(decode(encodedTable[9],encodedTable[5],encodedTable[5] | 0x8a));
                fileInputStream.close();
                context.deleteFile(decode(encodedTable[17],encodedTable[59],encodedTable[59] | 0x101));
            }
            else if (bytesRead <= 0) {
                Logger.instance.warn(decode(35, encodedTable[5], -encodedTable[26]));
                fileInputStream.close();
                context.deleteFile(decode(encodedTable[17],encodedTable[59],encodedTable[59] | 0x101));
            }
            else {
                installId = new String(reducedEncodedTable, 0, bytesRead);
                fileInputStream.close();

            }

        } catch (FileNotFoundException e) {
            // no file yet
        } catch (IOException e){
            Logger.instance.warn(decode(seed - 5,seed - 5 - 3,encodedTable[59]));
            // Any other read failure deletes the file so the next load starts from a fresh ID.
            context.deleteFile(decode(encodedTable[17],encodedTable[59],encodedTable[59] | 0x101));
        }

        // generate and store a new ID; "0" if it cannot be saved
        if(installId == null){
            // UUID.toString yields 36 characters of lowercase hex and hyphens.
            installId = UUID.randomUUID().toString().toLowerCase();
            if(!saveInstallId(installId)){
                // The caller receives "0" instead of an ID that failed to be stored.
                installId = "0";
            }
        }

        return installId;
    }
    private final static byte[] encodedTable = new byte[]{5,-11,-29,-23,59,4,-7,-8,
            -32,39,-5,-6,
            7,4,-45,
            25,8,6,9,
            -13,3,-9,-73,
            68,7,1,-84,
            65,7,-5,-6,
            7,4, -45,25,
            -70,82,-7,-81,
            74,1,-16,1,
            33,-16,1, -1,
            -3,-70,65,
            7,-5,-6,7,
            4,-45,25,49,
            -23,0,9,2,
            -13,4,-3,-80,
            85,-17,-1,1,
            -9,-71,85,
            -24,6,9,-13,
            3,-9,-73,68,7,
            1,-84,65,
            7,-5,-6,7,
            4,-45,25,-44,
            -28,43,-2,-5,
            1,-84,65,13,
            -15,-6,17,-13,
            3,-9,-73,65,7,
            -5,-6,7,4,-45,
            25,-70,68,1,1,
            -9,-57,7,-5,-6,
            7,4,-45,25,-70,
            68,1,1,-9,-71,
            81,-16,-2,6,4,
            -85,65, 10,1,
            -2,1,-7,2,-17,
            -3,-58,-14,66,
            -1,5,-9,13,
            -13,3,-9,-73,
            71,9,-72, 7,
            -5,-6,7,4, -23,
            8,-7,-7,5,-3,13,
            -19,3,-5,11, 7,
            -5,-6,7,4,-45,
            25,-70,68,1,1,
            -9,-71,81,-16,
            -2,6,4,-85,67,
            6,1,2,3,-79,-14,
            66,-1,5,-9,13,-13,
            3,-9,-73,71,9,
            -72,31,-7,1,-11,
            3,-9,-73,65,7,
            -5,-6,7,4,-45,
            25,-56,43,-2,-5,
            1,-84,85,-7,-11,
            9,-13,3,-9, -73,
            82, -7, -81, 65,
            7,-5,-6,7,4,
            -45, 25,-70,68,
            1,1,-9,-57,43,
            -2,-5, 1,-84,
            80,-15,-6,1,3,
            3,-9, -73,65, 7,
            -5,-6,7,4, -45,
            25,-70, 68, 1,
            1,-9,-59,-14,66,
            -1,5,-9,13,-13,
            3,-9,-73, 71,9,-72};
}
