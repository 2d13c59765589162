/*
 * Base for ObjectOutput implementations that override only the operations they support. Every
 * method, writeObject included, defaults to throwNotImplemented, so a subclass compiles without
 * defining any and fails at run time on whatever it leaves out.
 */
package com.norvelin.persistence;

import java.io.IOException;
import java.io.ObjectOutput;

public abstract class AbstractObjectOutput implements ObjectOutput {
    /**
     * close and flush also throw by default, so even a writer that buffers nothing must override
     * them before it can be closed or flushed without error.
     */
    @Override
    public void close()
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void flush()
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void write(int b)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void write(byte b[])
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void write(byte b[], int off, int len)
        throws IOException
    {
        throwNotImplemented();
    }

    /**
     * Unlike AbstractObjectInput, which leaves readObject abstract, writeObject has a throwing
     * default here.
     */
    @Override
    public void writeObject(Object obj)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeBoolean(boolean v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeByte(int v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeBytes(String s)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeChar(int v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeChars(String s)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeDouble(double v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeFloat(float v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeInt(int v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeLong(long v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeShort(int v)
        throws IOException
    {
        throwNotImplemented();
    }

    @Override
    public void writeUTF(String s)
        throws IOException
    {
        throwNotImplemented();
    }

    //
    // Internals
    //

    protected void throwNotImplemented() {
        // The exception is unchecked, so it escapes handlers written for the declared IOException,
        // and overriding this hook turns every unsupported write into a silent no-op.
        throw new RuntimeException("Not Implemented");
    }
}
