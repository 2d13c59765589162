/*
 * Posts one Java-serialized object to a URL and returns the one object deserialized from the
 * response. The URL-only form sends an empty Hashtable, and the three-argument form resolves a
 * path against a base URL and then delegates.
 */
package com.norvelin.legacy.android.worker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class WebserviceCaller {
	
    public static Object invokeRemoteMethod(URL url) throws ClassNotFoundException, IOException {
        return invokeRemoteMethod( url, new Hashtable() );
    }
    
    public static Object invokeRemoteMethod(URL url, Object obj) throws ClassNotFoundException, IOException {
        URLConnection connection = null;
        ObjectInputStream in = null;
        OutputStream   out = null;
        try {
            connection = url.openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Serializing into memory first means an unserializable argument fails before any
            // connection is made.
            new ObjectOutputStream(os).writeObject(obj);
            
            connection.connect();
                     
            out = connection.getOutputStream();
            out.write(os.toByteArray());
            out.flush();
            
            in = new ObjectInputStream(connection.getInputStream());
            return in.readObject();
        } finally {
            // If the connection fails early, in and out are still null, and the resulting
            // NullPointerException is swallowed along with any close error.
            try { in.close();  } catch (Throwable t) {}
            try { out.close(); } catch (Throwable t) {}
        }
    }
    
    public static Object invokeRemoteMethod(String urlBase, String urlFinal, Object obj) throws ClassNotFoundException, IOException {
        URL url = new URL( urlBase );
        // Standard relative resolution applies: a base ending in /app/ plus svc gives /app/svc,
        // while /app plus svc gives /svc.
        url = new URL( url, urlFinal );
        
        return invokeRemoteMethod( url, obj );
    }
}
