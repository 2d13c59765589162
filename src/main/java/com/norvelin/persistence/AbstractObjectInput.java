/*
 * Base for ObjectInput implementations that support only some operations. Every stream and
 * DataInput method here throws via throwNotImplemented, so a subclass overrides just what it
 * handles. It must still supply readObject, which is left abstract.
 */
package com.norvelin.persistence;

import java.io.IOException;
import java.io.ObjectInput;

public abstract class AbstractObjectInput
    implements ObjectInput
{
    /**
     * Each return after throwNotImplemented is reached only if a subclass overrides that hook to
     * return normally, and then unsupported reads yield 0, false or null.
     */
    @Override
    public int available()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public void close()
        throws IOException
    {
        // close throws too, so callers that close in a finally block need a subclass that
        // overrides it.
        throwNotImplemented();
    }

    @Override
    public int read()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public int read(byte b[])
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public int read(byte b[], int off, int len)
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public long skip(long n)
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    //
    // DataInput
    //

    @Override
    public boolean readBoolean()
        throws IOException
    {
        throwNotImplemented();
        return false;
    }

    @Override
    public byte readByte()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public char readChar()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public double readDouble()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public float readFloat()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    /**
     * readFully has nothing to return, so with a non-throwing hook it leaves b unchanged.
     */
    @Override
    public void readFully(byte b[])
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void readFully(byte b[], int off, int len)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public int readInt()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public String readLine()
        throws IOException
    {
        throwNotImplemented();
        return null;
    }

    @Override
    public long readLong()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public short readShort()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public String readUTF()
        throws IOException
    {
        throwNotImplemented();
        return null;
    }

    @Override
    public int readUnsignedByte()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public int readUnsignedShort()
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    @Override
    public int skipBytes(int n)
        throws IOException
    {
        throwNotImplemented();
        return 0;
    }

    //
    // Internals
    //

    protected void throwNotImplemented() {
        // This is a RuntimeException, not IOException, so handlers that catch only the declared
        // IOException let it pass. Because this one protected method is overridable, it decides
        // the behaviour of every unsupported call.
        throw new RuntimeException("Not implemented");
    }
}
