/*
 * Deep-copies an object graph through Java serialization, either fully buffered in memory or
 * streamed through a pipe to a reader thread. Everything reachable from the argument must be
 * serializable. Failures surface as the IOException or ClassNotFoundException of the stream
 * classes.
 */
package com.norvelin.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class DeepCopier {
    public static Object copy(Object o)
        throws IOException, ClassNotFoundException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole serialized form sits in memory before reading starts, so peak use is the
        // encoded graph plus the copy.
        new ObjectOutputStream(bos).writeObject(o);
        ByteArrayInputStream bis =
            new ByteArrayInputStream(bos.toByteArray());
        return new ObjectInputStream(bis).readObject();
    }

    /**
     * This serializes the input <code>o</code> in the calling thread,
     * while a sub-thread concurrently deserializes it through a pipe.
     *
     * @param o object to deep-copy
     *
     * @return copy of <i>o</i>
     */
    public static Object copyParallel(Object o)
        throws IOException, ClassNotFoundException
    {
        PipedOutputStream pos = new PipedOutputStream();
        PipedInputStream pis = new PipedInputStream(pos);
        ObjectOutputStream oos = new ObjectOutputStream(pos);
        // The Receiver starts in its constructor, before writeObject runs. A pipe's buffer is
        // bounded, so writing with no reader draining it would block once the buffer fills.
        Receiver reader = new Receiver(pis);
        try {
            oos.writeObject(o);
        } finally {
            // Closing the writer ends the pipe, which lets the receiver's drain loop see -1 and
            // finish, and a write failure propagates at once without the join.
            oos.close();
        }
        return reader.getResult();
    }

    private static class Receiver extends Thread {
        private final InputStream inputStream;
        private volatile Object result;
        private volatile Throwable throwable = null;

        public Receiver(InputStream is) {
            inputStream = is;
            start();
        }

        public void run() {
            try {
                ObjectInputStream ois = new ObjectInputStream(inputStream);
                try {
                    // Reading stops at the end of the object, so the loop below drains trailing
                    // bytes and the writer never blocks on a full buffer.
                    result = ois.readObject();

                    // Consume the rest of the available input
                    try {
                        //noinspection StatementWithEmptyBody
                        while ((inputStream.read() != -1)) ;
                    } catch (IOException ignore) {
                    }
                } finally {
                    ois.close();
                }
            } catch (Throwable t) {
                throwable = t;
            }
        }

        public Object getResult()
            throws ClassNotFoundException, IOException
        {
            try {
                join();
            } catch (InterruptedException ex) {
                throw new RuntimeException("Unexpected InterruptedException",
                    ex);
            }
            // Checked failures from the reader thread are rethrown as they are, and anything else
            // becomes a RuntimeException carrying only the message.
            if (throwable != null) {
                if (throwable instanceof ClassNotFoundException) {
                    throw (ClassNotFoundException) throwable;
                } else if (throwable instanceof IOException) {
                    throw (IOException) throwable;
                } else {
                    throw new RuntimeException(throwable.getMessage());
                }
            }
            return result;
        }
    }
}
