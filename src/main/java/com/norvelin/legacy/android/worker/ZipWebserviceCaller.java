/*
 * Posts one Java-serialized request to a URL and reads back a gzip-compressed, Java-serialized
 * response object. The string form resolves urlFinal against urlBase as a relative URL and
 * delegates. The URL form writes the request straight onto the connection stream, with caching
 * off, a 20-second connect timeout and a two-minute read timeout.
 */
package com.norvelin.legacy.android.worker;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class ZipWebserviceCaller {
    public static Object invokeRemoteMethod(String urlBase, String urlFinal, Object request) throws ClassNotFoundException, IOException {
        URL url = new URL( urlBase );
        url = new URL( url, urlFinal );
        
        return invokeRemoteMethod( url, request);
    }
    
    public static Object invokeRemoteMethod(URL url, Object request) throws ClassNotFoundException, IOException {
        URLConnection connection = null;
        ObjectInputStream in = null;
        ObjectOutputStream out = null;
        try {
            connection = url.openConnection();
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setConnectTimeout( 20 * 1000 );
	    connection.setReadTimeout( 2 * 60 * 1000);
            
            connection.connect();
            
            OutputStream outputStream = connection.getOutputStream();
            // The request is serialized directly onto the connection, so a serialization failure
            // can happen after connecting, with part of the body already written.
            out = new ObjectOutputStream( outputStream );
            out.writeObject( request );
            out.flush();
            
            InputStream inputStream = connection.getInputStream();
            in = new ObjectInputStream(new GZIPInputStream( inputStream ));
            return in.readObject();
            
        } finally {
            try { in.close();  } catch (Throwable t) {}
            try { out.close(); } catch (Throwable t) {}
        }
    }
}
