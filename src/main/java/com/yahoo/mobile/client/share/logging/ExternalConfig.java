/*
 * Loads an optional config.properties file from the debug directory into one shared static
 * Properties object, but only after checking it against a built-in DSA public key. The file is
 * read into memory and split into lines; each line holding "=" is paired with the signature text
 * from the following line that has no "=", and every pair must pass SHA1withDSA verification, or
 * the whole file is dropped. getInstance creates the singleton once, which runs the first load,
 * and loadConfig can be called again later to reload.
 */
package com.yahoo.mobile.client.share.logging;

import android.content.Context;

import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public final class ExternalConfig {
	/**
	 * Volatile, as double-checked locking needs, so that another thread never sees a partly built
	 * instance.
	 */
	private static volatile ExternalConfig instance;
	/**
	 * Shared by all callers and cleared at the start of every load, so a missing or unverified
	 * file leaves it empty.
	 */
	private static Properties properties = new Properties();

	protected ExternalConfig(Context context) {
		ExternalConfig.loadConfig(context);
	}

	/**
	 * The outer check avoids locking once the instance exists, and the inner check stops two
	 * threads that both saw null from each building an instance and loading twice. The context
	 * passed on later calls is ignored.
	 */
	public static ExternalConfig getInstance(Context context) {
		if (instance == null) {
			synchronized(ExternalConfig.class)
			{
				if (instance == null) {
					instance = new ExternalConfig(context);
				}
			}
		}

		return instance;
	}
	
	public static void loadConfig(Context context)
	{
		InputStream is = null;
		try
		{
			// Drop previously loaded properties.
			ExternalConfig.properties.clear();
			
			// Load external config properties, if they exist.
	        if (Log.level <= android.util.Log.INFO)
	        {
	            Log.info("ExternalConfig", (context == null ? "com.yahoo.log" : context.getPackageName()) + ": Loading external properties");
	        }
			
			String filePath = DebugHelper.getDebugFilePath(context);
			filePath += "/config.properties";
			
			File file = new File(filePath);
			// A missing file is the normal case and ends the load with only an info message.
			if (!file.exists())
			{
		        if (Log.level <= android.util.Log.INFO)
		        {
		            Log.info("ExternalConfig", "No external config");
		        }
				return;
			}

            // Hex text of an X.509-encoded DSA public key, turned into bytes and a PublicKey
            // inside verifySignature.
            String key = "308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818500028181009af11a1229615bd856b32b1e0bfc858b973bb5d677d8ee5b5dd3a06fca3331eadfbf92cb7263802de11c4d20bc7747113193274e2515c9b28ecd259d7ee89130bf865a54660f92f7bd3d70d01518e9c93be13ab86d858317a16934933999e43508e9565b5d733ae9ea855d2ee6444c6745a11d16fd4bd299a76eb611b00eb024";
            // readBytes throws IOException for an unreadable file, which the catch below logs.
            byte[] content = readBytes(file);
            if(!verifySignature(key,content))
            {
                Log.errorMessage("ExternalConfig", "The external config file could not be verified.");
                return;
            }

			is = new ByteArrayInputStream(content);
			// Properties are read from the same bytes that were verified.
			ExternalConfig.properties.load(is);
			
			// Each loaded key and value is logged at INFO level.
			for (Object k: ExternalConfig.properties.keySet()) {
				if (Log.level <= android.util.Log.INFO)
				{
					Log.info("ExternalConfig", (context == null ? "com.yahoo.log" : context.getPackageName()) + ": k=" + k + ", v=" + ExternalConfig.properties.get(k));
				}
			}
		}
		catch (IOException exc) 
		{
	        if (Log.level <= android.util.Log.ERROR)
	        {
	            Log.errorMessageWithTrace("ExternalConfig", (context == null ? "com.yahoo.log" : context.getPackageName()) + ": ", exc);
	        }
		}
		finally
		{
			// The stream stays null on every early return, so it is closed only once loading from
			// the verified bytes has begun.
			if (is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}
	}

    /**
     * Returns true only when the content yields at least one entry and every entry verifies. Any
     * exception from parsing, decoding the key or verifying is caught and gives false, while an
     * empty key throws before the try block and is not turned into false.
     */
    private static boolean verifySignature(String key, byte[] content)
    {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException("The key can not be null or empty.");
        }

        boolean result = false;
        try
        {
            List<KeyValuePair> resourcesInTinyApk = readEntries(content);

            if(resourcesInTinyApk == null || resourcesInTinyApk.size() == 0)
            {
                return false;
            }
            KeyFactory keyFactory = KeyFactory.getInstance("DSA");
            if (keyFactory != null && key != null && key.length() > 0) {
                final byte[] data = StringUtils.hexToBytes(key);
                PublicKey pKey = keyFactory.generatePublic(new X509EncodedKeySpec(data));
                Signature sig = Signature.getInstance("SHA1withDSA");
                sig.initVerify(pKey);
                result = verifyContents(resourcesInTinyApk, null, sig);
            }
        }
        catch (Exception e)
        {
            if (Log.level <= android.util.Log.DEBUG)
                Log.debug("ExternalConfig", "config.properties ignored. Either the file does not exist or the signature is not valid!");
        }
        return result;
    }

    /**
     * Feeds each entry's key line, UTF-8 encoded, to the signature and checks it against the
     * entry's value decoded from hex, stopping at the first mismatch. Signature.verify resets the
     * object to its initVerify state, so each line is checked on its own and not as a running
     * total.
     */
    private static boolean verifyContents(List<KeyValuePair> contents, String path, Signature sig) throws IOException, SignatureException
    {
        if (contents == null || contents.isEmpty())
        {
            throw new IllegalArgumentException("The contents object can not be null.");
        }

        if (StringUtils.isEmpty(path)) {
        }

        if (sig == null)
        {
            throw new IllegalArgumentException("The Signature object can not be null.");
        }

        for (KeyValuePair entry : contents)
        {
            sig.update(toBytes(entry.getKey(), null));
            if(!sig.verify(StringUtils.hexToBytes(entry.getValue())))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the whole file into a byte array in 4096-byte chunks; the stream is closed in finally
     * even when a read fails.
     */
    private static byte[] readBytes(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;)
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Decodes the content as UTF-8 and builds one pair per line containing "=". Example: lines
     * "a=1", "xAB", "b=2", "xCD" give ("a=1", "AB") and ("b=2", "CD"), because the first character
     * of each value line is dropped. Empty lines are skipped, and a later value line replaces the
     * earlier one.
     */
    private static List<KeyValuePair> readEntries(byte[] content) throws IOException
    {
        List<KeyValuePair> entries = new ArrayList<KeyValuePair>();

        if (content != null)
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content), "UTF8"));
                for(String line;(line = reader.readLine()) != null;)
                {
                    if(line.toLowerCase(Locale.US).contains("="))
                    {
                        entries.add(new KeyValuePair(line, null));
                    }
                    else
                    {
                        // The file must begin with a line holding "="; otherwise entries is empty
                        // here and get(-1) throws, which verifySignature turns into false.
                        KeyValuePair pair = entries.get(entries.size() - 1);
                        if(StringUtils.isEmpty(line)) continue;
                        pair.setValue(line.substring(1));
                        entries.set(entries.size() - 1, pair);
                    }
                }
            }
            finally
            {
                if(reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch(IOException e)
                    {
                        //nothing to do really
                    }
                }
            }
        }

        return entries;

    }

    /**
     * Returns null for a null or empty string, and otherwise encodes it with the given charset,
     * UTF-8 when none is given.
     */
    private static byte[] toBytes(String s, String encoding) throws UnsupportedEncodingException
    {
        if (StringUtils.isEmpty(s)) {
            return null;
        }

        // On default use the UTF-8 encoding.
        if(StringUtils.isEmpty(encoding)){
            encoding = "UTF-8";
        }

        return s.getBytes(encoding);
    }
	
	/**
	 * Reloads with a null context, so every lookup that needs one gets null, and logs an error
	 * message on each call.
	 */
	@Deprecated
	public static void reload() {
		ExternalConfig.loadConfig(null);
		Log.errorMessage("com.yahoo.log", "Reloaded ECB with bad value.");
	}

	/**
	 * Building through this constructor runs a reload.
	 */
	@Deprecated
	protected ExternalConfig() {
		ExternalConfig.reload();
	}
}
