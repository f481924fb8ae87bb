/*
 * Inserts an extra PNG chunk carrying caller-supplied bytes into an encoded PNG image. process()
 * checks the 8-byte PNG signature and walks the chunks by their big-endian length fields until it
 * finds the first IDAT chunk. It then hands that chunk's data offset to a callback.
 * addPrivateChunkToPng uses the offset to copy the image into a larger array, placing the chunk
 * built by createPrivateChunk immediately before that IDAT.
 */
package jp.zenvanex.onaircheckin;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

public class PngPrivateChunkHelper {

	private static final String DATA_CHUNK_TYPE = "IDAT";
	private static final String PRIVATE_CHUNK_TYPE = "gbFp";
	/**
	 * Bytes a chunk adds beyond its data: 4 for the length, 4 for the type and 4 for the CRC.
	 */
	final static int HEADER_LENGTH = 12;

	public interface PngChunkHandler {
		void onChunk(byte[] chunk, int start, int len);
	}
	
	public static byte[] addPrivateChunkToPng(byte[] input, final byte[] data) {
		final int chunksize = data.length;
		// Sized for the original plus one new chunk; if the input is not a PNG or has no IDAT
		// chunk, the callback never runs and this array comes back with nothing copied into it.
		final byte[] ret = new byte[input.length + chunksize + HEADER_LENGTH];
		process(input, DATA_CHUNK_TYPE, new PngChunkHandler() {
			@Override
			public void onChunk(byte[] png, int start, int len) {
				// start points at the IDAT data, and 8 bytes back is that chunk's length field, so
				// everything before it is copied unchanged and the rest is shifted by the new
				// chunk's size. Example: with a 13-byte IHDR after the signature, IDAT begins at
				// 33 and start is 41.
				int prefixToSplitSize = start - 8;
				byte[] privateChunk = createPrivateChunk(
						PRIVATE_CHUNK_TYPE.getBytes(), data);
				
				System.arraycopy(png, 0, ret, 0, prefixToSplitSize);
				System.arraycopy(privateChunk, 0, ret, prefixToSplitSize,
						privateChunk.length);
				System.arraycopy(png, prefixToSplitSize, ret, prefixToSplitSize
						+ privateChunk.length, png.length
						- prefixToSplitSize);
			}
		});
		return ret;
	}
	
	private static byte[] createPrivateChunk(byte[] chunktype, byte[] data) {
		int datalen = data.length;
		final byte[] ret = new byte[datalen + 8 + 4];
		CRC32 crc = new CRC32();

		int i = 0;
		ret[i++] = (byte) ((datalen >> 24) & 0xff);
		ret[i++] = (byte) ((datalen >> 16) & 0xff);
		ret[i++] = (byte) ((datalen >> 8) & 0xff);
		ret[i++] = (byte) ((datalen) & 0xff);
		ret[i++] = chunktype[0];
		ret[i++] = chunktype[1];
		ret[i++] = chunktype[2];
		ret[i++] = chunktype[3];

		for (int j = 0; j < datalen; j++) {
			ret[i++] = data[j];
		}

		// The CRC covers the type and data but not the length, as the PNG format requires.
		crc.update(chunktype);
		crc.update(data);
		long crcValue = crc.getValue();

		ret[i++] = (byte) ((crcValue >> 24) & 0xff);
		ret[i++] = (byte) ((crcValue >> 16) & 0xff);
		ret[i++] = (byte) ((crcValue >> 8) & 0xff);
		ret[i++] = (byte) ((crcValue) & 0xff);

		return ret;
	}
	
	private static boolean process(byte[] png, String targetTypeName,
			PngChunkHandler handler) {
		byte[] pngHeader = new byte[] { (byte) 0x89, (byte) 0x50, (byte) 0x4E,
				(byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A };
		ByteBuffer dataChunkType = ByteBuffer.wrap(targetTypeName.getBytes());

		if (png.length < 8) {
			return false;
		}
		if (!ByteBuffer.wrap(png, 0, 8).equals(ByteBuffer.wrap(pngHeader))) {
			return false;
		}

		int idx = 8;
		while (idx < png.length) {
			int value = 0;

			// big-endian chunk length
			value = ((png[idx++] & 0xff) << 24) | ((png[idx++] & 0xff) << 16)
					| ((png[idx++] & 0xff) << 8) | (png[idx++] & 0xff);
			int len = value;

			// idx is past the length field here; adding len + 8 skips the type, data and CRC to
			// the next chunk, so the type sits at idx - len - 8.
			idx += len + 8;
			ByteBuffer chunktype = ByteBuffer.wrap(png, idx - len - 8, 4);
			if (chunktype.equals(dataChunkType)) {
				handler.onChunk(png, idx - len - 8 + 4, len);
				return true;
			}

		}
		return false;
	}
}
