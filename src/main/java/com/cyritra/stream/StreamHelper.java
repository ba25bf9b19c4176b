/*
 * Reads and writes the fields of a binary record over DataInputStream and DataOutputStream, and
 * converts shorts, ints and longs to and from byte arrays, lowest byte first. Each stream method
 * catches IOException, passes it to CrashHandler and carries on. A failed read therefore returns
 * 0, false or a buffer left partly zero, and a failed write leaves the stream short. Most
 * multi-byte values get their byte order and text encoding from FormatTransfer, but
 * ReadUnsignedInt and ReadUnsignedLong use DataInputStream's own big-endian readers. Both sides
 * must read and write the fields in the same order and with the same sizes.
 */
package com.cyritra.stream;

import com.cyritra.log.CrashHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StreamHelper {

	/**
	 * Returns false both for a stored false and for a failed read, so the two cannot be told
	 * apart.
	 */
	public static boolean ReadBoolean(DataInputStream dis) {
		boolean bResult = false;
		try {
			bResult = dis.readBoolean();
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}

		return bResult;
	}

	public static byte ReadByte(DataInputStream dis) {
		byte value = 0;
		try {
			value = dis.readByte();
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return value;
	}

	/**
	 * Reads one signed byte and masks it into 0..255 inside a short; for example, a stored 0xF0
	 * reads as -16 and is returned as 240.
	 */
	public static short ReadUnsignedByte(DataInputStream dis) {
		short value = 0;
		try {
			value = dis.readByte();
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return (short) (value & 0XFF);
	}

	public static short ReadShort(DataInputStream dis) {
		byte[] retbuffer = new byte[2];
		try {
			// Reads two bytes into a zeroed buffer and lets FormatTransfer.lBytesToShort decide
			// their order; any byte that is not filled stays 0.
			dis.read(retbuffer, 0, 2);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return FormatTransfer.lBytesToShort(retbuffer);
	}

	public static int ReadUnsignedShort(DataInputStream dis) {
		// Masks the signed short into 0..65535, so a stored -1 comes back as 65535.
		int bResult = ReadShort(dis) & 0XFFFF;
		return bResult;
	}

	public static int ReadInt(DataInputStream dis) {
		byte[] retbuffer = new byte[4];
		try {
			dis.read(retbuffer, 0, 4);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return FormatTransfer.lBytesToInt(retbuffer);
	}

	public static long ReadUnsignedInt(DataInputStream dis) {
		int iValue = 0;
		try {
			// This is DataInputStream's big-endian readInt, not the FormatTransfer path that
			// ReadInt uses; the mask then widens without sign extension, so the bits 0xFFFFFFFF
			// give 4294967295 instead of -1.
			iValue = dis.readInt();
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		long iResult = (iValue & 0XFFFFFFFFL);
		return iResult;
	}

	public static int ReadLong(DataInputStream dis) {

		byte[] retbuffer = new byte[8];

		try {
			dis.read(retbuffer, 0, 8);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return FormatTransfer.lBytesToLong(retbuffer);
	}

	public static long ReadUnsignedLong(DataInputStream dis) {
		long iValue = 0;
		try {
			iValue = dis.readLong();
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		long iResult = (iValue & 0XFFFFFFFFFFFFFFFFL);
		return iResult;
	}

	public static String ReadString(DataInputStream dis, int length) {
		// Lengths outside 1..1024000 return "" without reading, so nothing is consumed from the
		// stream.
		if (length <= 0 || length > 1024000) {
			return "";
		}

		String strRet = "";
		// in Unicode each character occupy two bytes
		byte[] retbuffer = new byte[2 * length];
		try {
			// Reads 2 * length bytes; for length 10 that is 20 bytes, which
			// FormatTransfer.bytesToString then decodes.
			dis.read(retbuffer, 0, 2 * length);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		strRet = FormatTransfer.bytesToString(retbuffer);

		try {
			// The decoded text is cut at its first NUL character, which drops the padding of the
			// fixed-size field; if the substring throws, the result is "".
			int iNullCharacter = strRet.indexOf('\0');
			iNullCharacter = iNullCharacter < 0 ? strRet.length() - 1
					: iNullCharacter;
			strRet = strRet.substring(0, iNullCharacter);
		} catch (Exception ex) {
			CrashHandler.getInstance().RecordException(ex);
			strRet = "";
		}

		return strRet;
	}

	public static String ReadString2(DataInputStream dis, int length) {
		if (length <= 0 || length > 1024000) {
			return "";
		}

		// Reads length bytes, one per unit instead of two, and returns the whole decoded text
		// without cutting it at a NUL.
		byte[] retbuffer = new byte[length];
		try {
			dis.read(retbuffer, 0, length);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return FormatTransfer.bytesToString(retbuffer);
	}

	public static byte[] ReadByteArray(DataInputStream dis, int iStart,
			int iLength) {
		byte[] ArrReturn = new byte[iLength];

		try {
			// The array is iLength long and read fills it from offset iStart, so
			// DataInputStream.read throws IndexOutOfBoundsException, which is not caught here, for
			// any iStart except 0.
			dis.read(ArrReturn, iStart, iLength);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}

		return ArrReturn;
	}

	public static void WriteBoolean(DataOutputStream dos, boolean value) {
		try {
			dos.writeBoolean(value);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
	}

	public static void WriteByte(DataOutputStream dos, byte value) {
		try {
			dos.writeByte((int) value);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
	}

	public static void WriteShort(DataOutputStream dos, short value) {
		// Encoded through FormatTransfer.toLH instead of DataOutputStream.writeShort, so the bytes
		// come in whatever order toLH produces.
		byte[] retBuffer = FormatTransfer.toLH(value);
		try {
			dos.write(retBuffer);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
	}

	public static void WriteInt(DataOutputStream dos, int value) {
		byte[] retBuffer = FormatTransfer.toLH(value);
		try {
			dos.write(retBuffer);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
	}

	public static int getStringLength(String value) {
		// Counts the bytes of FormatTransfer.stringToBytes, the same encoding that WriteCnString
		// writes.
		byte[] retBuffer = FormatTransfer.stringToBytes(value);
		return retBuffer.length;
	}

	public static void WriteEnString(DataOutputStream dos, String value,
			int length) {

		value = FormatTransfer.toSizeString(value, length);

		byte[] retBuffer = FormatTransfer.stringToBytes(value);
		try {
			dos.write(retBuffer);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
	}

	public static void WriteCnString(DataOutputStream dos, String value) {
		byte[] retBuffer = FormatTransfer.stringToBytes(value);
		try {
			dos.write(retBuffer);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
	}

    public static void WriteCnString(DataOutputStream dos, String value, int minLength) {
		byte[] retBuffer = FormatTransfer.stringToBytes(value);
		try {
            dos.write(retBuffer);
        } catch (IOException e) {
            CrashHandler.getInstance().RecordException(e);
        }

        // Pads when the encoded length divided by 2 is below minLength; for 6 bytes and minLength
        // 5, 6 / 2 = 3, so WriteEnString is asked to write an empty string of size 2 after the
        // text.
        if(retBuffer.length / 2 < minLength) {

            int supplementLength = minLength - retBuffer.length / 2;
            WriteEnString(dos, "", supplementLength);
        }
	}

	public static void WriteFont(DataOutputStream dos) {
		String strFont = "SimSun";
		int length = FormatTransfer.stringToBytes(strFont).length;

		// Writes 51 zero bytes, then the ints 134, 0 and 9 through WriteInt, then one zero byte;
		// the sequence is the same on every call.
		byte[] fillByte = new byte[51];

		try {
			dos.write(fillByte);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		WriteInt(dos, 134);
		WriteInt(dos, 0);
		WriteInt(dos, 9);
		WriteByte(dos, (byte) 0);
	}

	public static String ReadGuid(DataInputStream dis) {
		// A GUID field is 33 bytes, decoded as UTF-8 and cut at the first NUL character.
		byte[] retbuffer = new byte[33];

		try {
			dis.read(retbuffer, 0, 33);
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		String strRet = new String(retbuffer, Charset.forName("UTF-8"));

		try {
			int iNullCharacter = strRet.indexOf('\0');
			iNullCharacter = iNullCharacter < 0 ? strRet.length() - 1
					: iNullCharacter;
			strRet = strRet.substring(0, iNullCharacter);

		} catch (Exception ex) {
			CrashHandler.getInstance().RecordException(ex);
			strRet = "";
		}

		return strRet;
	}

	public static void WriteGuid(DataOutputStream dos, String guid) {
		String strFill = FormatTransfer.toSizeString(guid, 33);
		// getBytes with no charset uses the platform default, while ReadGuid decodes as UTF-8.
		byte[] retBuffer = strFill.getBytes();

		int iLen = retBuffer.length;

		try {
			dos.write(retBuffer);
			// When the encoded text is under 33 bytes, setLength fills a StringBuilder with 33 -
			// iLen NUL characters, which are written through stringToBytes as padding; a 32-byte
			// GUID gets one NUL character.
			if (iLen < 33) {
				StringBuilder fillString = new StringBuilder("");
				fillString.setLength(33 - iLen);
				retBuffer = FormatTransfer.stringToBytes(fillString.toString());
				dos.write(retBuffer);
			}
		} catch (IOException e) {
			CrashHandler.getInstance().RecordException(e);
		}

	}

	public static byte[] inputStream2Byte(InputStream inStream)
			throws Exception {
		
		// Reads until the end of the stream, waiting in read() for data that has not arrived.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int count;
		// Copies only count bytes on each pass, because a read before the end of the stream may
		// fill only part of the 4096-byte buffer.
		while ((count = inStream.read(b)) != -1) {
			out.write(b, 0, count);
		}
		return out.toByteArray();
	}

	public static InputStream byte2InputStream(byte[] b) throws Exception {
		InputStream in = new ByteArrayInputStream(b);
		return in;
	}

	// short与byte[]互相转换的方法
	public static byte[] shortToByte(short number) {
		// Stores the lowest byte first, so 0x1234 becomes {0x34, 0x12}; only two bytes are kept,
		// so the sign bits brought in by the shift never reach the result.
		int temp = number;
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Integer(temp & 0xff).byteValue();// 将最低位保存在最低位
			temp = temp >> 8; // 向右移8位
		}
		return b;
	}

	public static short byteToShort(byte[] b) {
		short s = 0;
		// Masking with 0xff stops sign extension, so {0x34, 0x12} gives 0x1234 and {0xFF, 0xFF}
		// gives -1 after the cast; s stays 0, so ORing it in changes nothing.
		short s0 = (short) (b[0] & 0xff);// 最低位
		short s1 = (short) (b[1] & 0xff);
		s0 = (short) (s0 | s1 << 8);

		return (short) (s0 | s);
	}

	// int到byte[] 由低位到高位
	public static byte[] intToByte(int i) {
		byte[] targets = new byte[4];
		// Lowest byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
		targets[0] = (byte) (i & 0xFF);
		targets[1] = (byte) (0xFF & (i >> 8));
		targets[2] = (byte) (0xFF & (i >> 16));
		targets[3] = (byte) ((i & 0xFF000000) >> 24);
		return targets;
	}

	// byte[]转int
	public static int bytesToInt(byte[] bytes) {
		// Each shifted byte is masked to its own 8 bits, because Java widens a byte with its sign;
		// without the 0xFF00 mask, a byte 0x80 at index 1 would set every bit above bit 15.
		int targets = (bytes[0] & 0xFF) | ((bytes[1] << 8) & 0xFF00)
				| ((bytes[2] << 16) & 0xFF0000)
				| ((bytes[3] << 24) & 0xFF000000);
		return targets;
	}

	// long类型转成byte数组
	public static byte[] longToByte(long number) {
		long temp = number;
		byte[] b = new byte[8];
		for (int i = 0; i < b.length; i++) {
			// Same lowest-first layout over eight bytes, so 1L becomes {1, 0, 0, 0, 0, 0, 0, 0}.
			b[i] = new Long(temp & 0xff).byteValue();// 将最低位保存在最低位
			temp = temp >> 8; // 向右移8位
		}
		return b;
	}

	// byte数组转成long
	public static long byteToLong(byte[] b) {
		long s = 0;
		// The masks widen each byte into a long without sign bits, so the shifts of up to 56 bits
		// place every byte cleanly; this reverses longToByte.
		long s0 = b[0] & 0xff;// 最低位
		long s1 = b[1] & 0xff;
		long s2 = b[2] & 0xff;
		long s3 = b[3] & 0xff;
		long s4 = b[4] & 0xff;
		long s5 = b[5] & 0xff;
		long s6 = b[6] & 0xff;
		long s7 = b[7] & 0xff;

		// s0不变
		s1 <<= 8;
		s2 <<= 16;
		s3 <<= 24;
		s4 <<= 8 * 4;
		s5 <<= 8 * 5;
		s6 <<= 8 * 6;
		s7 <<= 8 * 7;
		s = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;
		return s;
	}
}
