/*
 * Reads lines from a byte stream one byte at a time, ending each line at CR, LF or end of stream.
 * A CR LF pair yields an extra empty line, and null comes only at end of stream with nothing read.
 */
package com.norvelin.legacy.bluetooth;

import java.io.IOException;
import java.io.InputStream;

public class LineInputStream {

	private InputStream in;

	public LineInputStream(InputStream in) {
		this.in = in;
	}

	private char lineBuffer[];

	public final String readLine() throws IOException {
		char buf[] = lineBuffer;

        if (buf == null) {
            buf = lineBuffer = new char[128];
        }

        int room = buf.length;
        int offset = 0;
        int c;

loop:   while (true) {
			c = in.read();
			
			switch (c) {
				case -1:
					break loop;

				// a line ends at either CR or LF
				case '\n':
				case '\r':
					break loop; 

				default:
					// When the buffer is full it grows to offset+128: the 129th char gives 256
					// chars with 127 left.
					if (--room < 0) {
						buf = new char[offset + 128];
						room = buf.length - offset - 1;
						System.arraycopy(lineBuffer, 0, buf, 0, offset);
						lineBuffer = buf;
					}
					buf[offset++] = (char)c;
					break;
			}
		}

        if (c == -1 && offset == 0) {
			return null;
		}

		return String.copyValueOf(buf, 0, offset);
	}

	
	public void close() throws IOException {
		in.close();
	}
}
