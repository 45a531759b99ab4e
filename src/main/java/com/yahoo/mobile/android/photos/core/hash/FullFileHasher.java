/*
 * Computes a SHA-256 digest over the whole contents of a file and reports the algorithm label that
 * belongs with it. Open and read failures are logged through a logger fetched lazily from the
 * injector. In those cases the method returns null instead of throwing.
 */
package com.yahoo.mobile.android.photos.core.hash;

import com.yahoo.mobile.android.photos.contract.Logger;
import com.yahoo.mobile.android.photos.core.util.DigestUtils;
import com.yahoo.squidi.DependencyInjector;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.annotation.Annotation;

public class FullFileHasher implements Hasher {

    private Logger logger;

    @Override
    public String hashFile(String filepath) {
        // Stays null when either catch block runs, so callers see null on any failure.
        String hash = null;
        try {
            FileInputStream input = new FileInputStream(filepath);
            hash = DigestUtils.sha256(input);
            input.close();
        } catch (FileNotFoundException e) {
            getLogger().log("FullFileSampleHasher", "Asset file not found: " + filepath);
        } catch (IOException  e) {
            getLogger().log("FullFileSampleHasher", "Error closing the file: " + filepath);
        }
        return hash;
    }

    @Override
    public String getAlgorithm() {
        return "fullFileSha256";
    }

    private Logger getLogger(){
        // The logger is looked up from the injector only on first use and reused after that.
        if(logger == null){
            logger = DependencyInjector.get(Logger.class, new Annotation[0]);
        }
        return logger;
    }
}
