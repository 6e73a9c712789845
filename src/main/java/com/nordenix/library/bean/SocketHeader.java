/*
 * Fixed-size frame header carrying a message id, a total length and a type byte. getBytes writes
 * them through ByteUtil in that order, and setBuffer reads them back from the first HEADER_SIZE
 * bytes of a buffer. isHeader, flipped by toggle, makes getSize report either the header size or
 * the stored length.
 */
package com.nordenix.library.bean;

import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.utils.ByteUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SocketHeader {
	private boolean isHeader = true;
	private long msgId = 0;
	//消息总长度
	private int length = 0;
	//消息类型
	private byte type = 0;

	public SocketHeader(long msgId, int length, byte type) {
		this.msgId = msgId;
		this.length = length;
		this.type = type;
	}

	public String toString() {
		return "SocketHeader{" +
				"isHeader=" + isHeader +
				", msgId=" + msgId +
				", length=" + length +
				", type=" + type +
				'}';
	}

	public SocketHeader(byte buffer[]) {
		setBuffer(buffer);
	}


	public SocketHeader() {
	}

	public byte[] getBytes() {
		byte result[] = null;

		try {
			byte bId[] = ByteUtil.toBytes(msgId);
			byte bLength[] = ByteUtil.toBytes(length);
			byte bType[] = ByteUtil.toBytes(type);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(bId);
			bos.write(bLength);
			bos.write(bType);
			bos.flush();
			bos.close();
			result = bos.toByteArray();
		} catch (IOException e) {
			MMLog.printThrowable(e);
		} catch (OutOfMemoryError e) {
			MMLog.printThrowable(e);
		}

		// Null when writing fails or memory runs out.
		return result;
	}

	public void setBuffer(byte[] buffer) {
		if (buffer != null) {
			// Only the first HEADER_SIZE bytes are read: 8 for the id, 4 for the length and 1 for
			// the type, in the order getBytes writes them.
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer, 0, SocketConstant.HEADER_SIZE);
			byte[] b = new byte[8];
			bis.read(b, 0, 8);
			msgId = ByteUtil.toLong(b);
			bis.read(b, 0, 4);
			length = ByteUtil.toInt(b);
			bis.read(b, 0, 1);
			type = ByteUtil.toByte(b);
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isHeader() {
		return isHeader;
	}

	public int getHeaderSize() {
		return SocketConstant.HEADER_SIZE;
	}

	/**
	 * isHeader starts true, so the first call returns the header size; after one toggle it returns
	 * length.
	 */
	public int getSize() {
		return (isHeader ? getHeaderSize() : length);
	}

	public int getLength() {
		return length;
	}

	public void toggle() {
		isHeader = !isHeader;
	}

	public long getMsgId() {
		return msgId;
	}

	public byte getType() {
		return type;
	}
}
