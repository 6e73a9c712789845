/*
 * Pairs a SocketHeader with a body and serialises them as the header bytes followed by the body
 * bytes.
 */
package com.nordenix.library.bean;

import com.nordenix.library.log.MMLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SocketMessage {
	private SocketHeader socketHeader;
	private byte[] content;

	/**
	 * length is stored as given and is not derived from content.
	 */
	public SocketMessage(long msgId, int length, byte type, byte[] content) {
		socketHeader = new SocketHeader(msgId, length, type);
		this.content = content;
	}

	public SocketMessage(SocketHeader socketHeader, byte[] content) {
		this.socketHeader = socketHeader;
		this.content = content;
	}

	public byte[] getBytes() {
		byte result[] = null;

		try {
			byte bHeader[] = socketHeader.getBytes();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(bHeader);
			// A null body leaves only the header bytes; the whole method returns null if writing
			// fails or memory runs out.
			if (content != null) {
				bos.write(content);
			}
			bos.flush();
			bos.close();
			result = bos.toByteArray();
		} catch (IOException e) {
			MMLog.printThrowable(e);
		} catch (OutOfMemoryError e) {
			MMLog.printThrowable(e);
		}

		return result;
	}

	public SocketHeader getSocketHeader() {
		return socketHeader;
	}

	public byte[] getContent() {
		return content;
	}
}
