/*
 * Decodes a GIF stream into full-canvas Bitmaps. The constructor reads the header, the global
 * color table and only the first image, because readContents stops after one frame while
 * initialized is false; close() then resumes on the same stream and decodes the rest. Each frame
 * is LZW-decoded into pixelIndices, mapped through the active color table and composited by
 * renderFrame according to the previous disposal method. Parsing never throws on bad data: status
 * becomes 1 for a format error or 2 for a null stream, and reading stops.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ImageBitmap {
	/**
	 * Frames decoded so far; it grows when close() reads the rest.
	 */
	protected int frameCount;
	protected int width; // full image width
	protected int height; // full image height
	protected int backgroundIndex; // background color index
	protected int backgroundColor; // background color
	protected int pixelAspectRatio; // pixel aspect ratio
	/**
	 * Set from the NETSCAPE2.0 extension and stays 1 when that extension is absent.
	 */
	protected int loopCount = 1; // iterations; 0 = repeat forever

	/**
	 * Table used for the frame being decoded: the frame's local table if it has one, otherwise the
	 * global table.
	 */
	protected int[] activeColorTable; // active color table
	/**
	 * Entry counts come from the packed size bits as 2^(n+1), so they range from 2 to 256.
	 */
	protected int globalColorTableSize;
	protected int localColorTableSize;
	protected boolean hasGlobalColorTable;
	protected boolean hasLocalColorTable;
	protected int[] globalColorTable; // global color table
	protected int[] localColorTable; // local color table

	/**
	 * Bitmap for the frame being built; resetFrame turns it into lastFrame.
	 */
	protected Bitmap currentBitmap; // current frame
	protected Bitmap lastFrame; // previous frame
	/**
	 * Holds one data sub-block; 256 bytes fits the largest length a single length byte can
	 * announce, which is 255.
	 */
	protected byte[] block = new byte[256]; // current data block
	protected int blockSize = 0; // block size

	// flags
	protected int disposalMethod = 0;
	/**
	 * Disposal method of the previous frame, which decides what the next frame is drawn over.
	 */
	protected int lastDisposalMethod = 0;
	protected boolean transparency = false; // use transparent color
	protected int delayTime = 0; // delay in milliseconds
	protected int transparentIndex; // transparent color index

	// LZW decoder working arrays
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;
	/**
	 * LZW output: one color-table index per pixel of the current frame, frameStride entries per
	 * row. The array is reused across frames and only ever grown.
	 */
	protected byte[] pixelIndices;

	protected Vector<GifFrame> frames; // frames read from current file
	protected boolean interlaced; // images need to be de-interlaced
	/**
	 * Current image descriptor: frameStride is the frame's width, frameHeightRaw its height, and
	 * frameTop and frameLeft its offset on the canvas.
	 */
	protected int frameStride, frameHeightRaw, frameTop, frameLeft;
	protected int lastFrameWidth, lastFrameHeight, lastFrameTop, lastFrameLeft;

	/**
	 * A single stream consumed across read() and close(); each read resumes where the previous one
	 * stopped.
	 */
	protected InputStream input;
	protected int status;

	/**
	 * False during the constructor's read so only the first frame is decoded, and true afterwards
	 * so close() reads on to the terminator.
	 */
	private boolean initialized = false;

	/**
	 * Background color captured in resetFrame and used when the next frame disposes to background.
	 */
	protected int previousBackgroundColor;

	public ImageBitmap(InputStream inStream) {
		read(inStream);
	}

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Returns -1 for an out-of-range index and also overwrites the delayTime field. Delays under
	 * 20 ms, including 0 when a frame had no control block, become 100 ms, so a 10 ms frame plays
	 * for 100 ms.
	 */
	public int getDelay(int n) {
		delayTime = -1;
		if ((n >= 0) && (n < frameCount)) {
			delayTime = frames.elementAt(n).delay;
			if (delayTime < 20) {
				delayTime = 100; // frames shorter than 20 ms are shown for 100 ms
			}
		}
		return delayTime;
	}

	/**
	 * Wraps a non-buffered stream in a BufferedInputStream sized to its available() bytes, resets
	 * all frame state, then parses. An exception while reading contents only stops parsing and
	 * keeps the frames read so far. An IOException from available() is rethrown unchecked.
	 */
	public int read(InputStream inStream) {
		if (inStream != null) {
			if (!BufferedInputStream.class.isInstance(inStream)) {
				try {
					int size = inStream.available();
					inStream = size > 0 ? new BufferedInputStream(inStream, size)
							: new BufferedInputStream(inStream);
				} catch (IOException e) {
					throw sneakyThrow(e);
				}
			}
		}
		reset();
		if (inStream != null) {
			input = inStream;
			readHeader();
			if (!hasError()) {
				try {
					readContents();
				} catch (Throwable e) {
				}
				if (frameCount < 0) {
					status = 1;
				}
			}
		} else {
			status = 2;
		}
		// From here on readContents reads every frame, which close() depends on.
		initialized = true;
		return status;
	}

	/**
	 * The index wraps modulo frameCount, so getFrame(5) on a 3-frame GIF returns frame 2; it
	 * returns null when nothing was decoded.
	 */
	public Bitmap getFrame(int n) {
		Bitmap bitmap = null;
		if (frameCount > 0) {
			n %= frameCount;
			GifFrame frame = frames.elementAt(n);
			bitmap = frame.bitmap;
		}
		return bitmap;
	}

	/**
	 * Composites the current frame's indices onto a canvas-sized pixel array and replaces
	 * currentBitmap with the result. The canvas starts blank when the previous frame had no
	 * control block. Otherwise it starts from the previous frame: method 2 clears that frame's
	 * rectangle, and method 3 goes back to the frame before it.
	 */
	protected void renderFrame() {
		// create new image to receive frame data
		int previousFrameColor[] = new int[width * height];
		// fill in starting image contents based on last image's dispose code
		if (lastDisposalMethod > 0) {
			// use previous graphic
			if (lastDisposalMethod == 3) {
				// frameCount already includes this frame, so for the third frame n is 1 and frame
				// 0 is restored. For earlier frames there is nothing to restore and the canvas
				// starts transparent.
				int n = frameCount - 2;
				if (n > 0) {
					lastFrame = getFrame(n - 1);
				} else {
					lastFrame = null;
				}
			}
			if (lastFrame != null) {
				lastFrame.getPixels(previousFrameColor, 0, width, 0, 0, width,
						height);
				if (lastDisposalMethod == 2) {
					// fill last image rect area with background color
					int c = 0;
					// With transparency on, the cleared area becomes fully transparent (0) instead
					// of the background color.
					if (!transparency) {
						c = previousBackgroundColor;
					}
					// The rectangle is clipped to the canvas horizontally here and vertically row
					// by row below.
					int left = Math.max(lastFrameLeft, 0);
					int right = Math.min(lastFrameLeft + lastFrameWidth, width);
					for (int i = 0; i < lastFrameHeight; i++) {
						// copy pixels for full image
						int row = lastFrameTop + i;
						if ((row < 0) || (row >= height)) {
							continue;
						}
						int rowStart = row * width + left;
						int rowEnd = row * width + right;
						for (int k = rowStart; k < rowEnd; k++) {
							previousFrameColor[k] = c;
						}
					}
				}
			}

		}

		// copy each source line to the appropriate place in the destination
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int y = 0; y < frameHeightRaw; y++) {
			int line = y;
			if (interlaced) {
				if (iline >= frameHeightRaw) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameTop;
			// Rows outside the canvas are skipped. The destination span is clipped to the canvas
			// row, and if it starts left of the row, the source index advances by the same amount.
			if ((line >= 0) && (line < height)) {
				int k = line * width;
				int dx = k + frameLeft; // start of line in dest
				int dlim = dx + frameStride; // end of dest line
				if ((k + width) < dlim) {
					dlim = k + width; // past dest edge
				}
				int sx = y * frameStride; // start of line in source
				if (dx < k) {
					sx += k - dx;
					dx = k;
				}
				while ((dx < dlim) && (sx < pixelIndices.length)) {
					// map color and insert in destination
					int index = ((int) pixelIndices[sx++]) & 0xff;
					int c = activeColorTable[index];
					// Transparent entries were set to 0 in readFrame, so such pixels leave the
					// underlying canvas pixel showing.
					if (c != 0) {
						previousFrameColor[dx] = c;
					}
					dx++;
				}
			}
		}
		// Replaces the bitmap allocated in readFrame. ARGB_4444 uses half the memory of ARGB_8888
		// at reduced color depth.
		currentBitmap = Bitmap.createBitmap(previousFrameColor, width, height,
				Bitmap.Config.ARGB_4444);
	}

	/**
	 * Reads the remaining frames (initialized is true by now) and closes the stream. Errors in
	 * either step are swallowed, leaving whatever frames were decoded.
	 */
	public void close() {
		try {
			readContents();
		} catch (Throwable e) {
		}
		try {
			input.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads ncolors RGB triples and packs each one as an opaque 0xFFRRGGBB value. The table always
	 * has 256 slots, so any byte index stays in range, and unused slots stay 0, which is
	 * transparent. A short read sets status 1 and returns null.
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			n = input.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = 1;
		} else {
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * LZW-decodes the current frame into pixelIndices. Codes are read LSB-first from sub-blocks;
	 * they start at data_size+1 bits and widen as the table fills, up to 12 bits (4096 entries).
	 * Decoding stops at the end code, an out-of-range code, a full table or the end of data. Any
	 * pixels not produced are set to 0.
	 */
	protected void decodeImageData() {
		int NullCode = -1;
		int npix = frameStride * frameHeightRaw;
		int available;
		int clear;
		int code_mask;
		int code_size;
		int end_of_information;
		int in_code;
		int old_code;
		int bits;
		int code;
		int count;
		int i;
		int datum;
		int data_size;
		int first;
		int top;
		int bi;
		int pi;

		if ((pixelIndices == null) || (pixelIndices.length < npix)) {
			pixelIndices = new byte[npix]; // allocate new pixel array
		}
		if (prefix == null) {
			prefix = new short[MaxStackSize];
		}
		if (suffix == null) {
			suffix = new byte[MaxStackSize];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MaxStackSize + 1];
		}
		//  Initialize GIF data stream decoder.
		data_size = readByte();
		// Rejects code sizes whose first code width would exceed the table, for example 12, since
		// 1<<13 is greater than 4096. The -1 returned at end of stream is rejected too.
		if ((data_size < 0) || ((1 << (data_size + 1)) > MaxStackSize)) {
			status = 1;
			return;
		}
		// With data_size 2, clear is 4, end is 5 and the first free entry is 6; codes start 3 bits
		// wide with mask 7.
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = NullCode;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefix[code] = 0; // XXX ArrayIndexOutOfBoundsException
			suffix[code] = (byte) code;
		}

		//  Decode GIF pixel stream.
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;) {
			// top counts the pixels still on the stack; a new code is decoded only when the stack
			// is empty.
			if (top == 0) {
				if (bits < code_size) {
					//  Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Each new byte is placed above the bits already held, so codes come out from
					// the low end.
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				//  Get the next code.
				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;
				//  Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					//  Reset decoder.
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NullCode;
					continue;
				}
				if (old_code == NullCode) {
					pixelStack[top++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// A code equal to the next free entry, which is not yet defined, stands for the
				// previous string plus that string's own first character.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				// Walks the prefix chain and pushes characters in reverse order; popping them
				// below restores the order.
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;
				//  Add a new string to the string table,
				if (available >= MaxStackSize) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// When the next free entry reaches a power of two, the code widens: with available
				// 8 and mask 7, code_size becomes 4 and the mask becomes 15.
				if (((available & code_mask) == 0)
						&& (available < MaxStackSize)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}
			//  Pop a pixel off the pixel stack.
			top--;
			pixelIndices[pi++] = pixelStack[top];
			i++;
		}
		for (i = pi; i < npix; i++) {
			pixelIndices[i] = 0; // clear missing pixels
		}
	}

	protected boolean hasError() {
		return (status != 0);
	}

	protected void reset() {
		status = 0;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Returns the next byte as 0-255, or -1 at end of stream. An I/O exception sets status 1 and
	 * returns 0.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception e) {
			status = 1;
		}
		return curByte;
	}

	/**
	 * Reads one sub-block: a length byte, then that many bytes into block, looping because read
	 * may return fewer. It returns the number of bytes read, which is 0 for the zero-length
	 * terminator or at end of stream. A short block sets status 1.
	 */
	protected int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = 1;
			}
		}
		return n;
	}

	/**
	 * Dispatches on each introducer byte until the trailer, an error, or the first image during
	 * the constructor's read. Any other byte sets status 1.
	 */
	protected void readContents() {
		boolean done = false;
		while (!(done || hasError())) {
			int code = readByte();
			switch (code) {

			case 0x2C: // image separator
				readFrame();
				// while the stream is first read, stop after the first frame
				if (!initialized) {
					done = true;
				}
				break;

			case 0x21: // extension
				code = readByte();
				switch (code) {

				case 0xf9: // graphics control extension
					readGraphicControl();
					break;

				case 0xff: // application extension
					readBlock();
					// The first sub-block holds the 11-byte application identifier and
					// authentication code.
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExtension();
					} else {
						skipBlock(); // don't care
					}
					break;

				case 0xfe:// comment extension
					skipBlock();
					break;

				case 0x01:// plain text extension
					skipBlock();
					break;

				default: // uninteresting extension
					skipBlock();
				}
				break;

			case 0x3b: // terminator
				done = true;
				break;

			default:
				status = 1;
				break;
			}
		}
	}

	/**
	 * Stores settings that apply to the next image only; resetFrame clears them afterwards. The
	 * delay is given in hundredths of a second, so a value of 7 becomes 70 ms.
	 */
	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		transparency = (packed & 1) != 0;
		delayTime = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	/**
	 * Reads the 6-byte signature and version, checking only the leading "GIF". When a global table
	 * is present, its background entry must exist or status becomes 1.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = 1;
			return;
		}
		readLogicalScreen();
		if (hasGlobalColorTable && !hasError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			if ((globalColorTable != null) && (backgroundIndex >= 0)
					&& (backgroundIndex < globalColorTable.length)) {
				backgroundColor = globalColorTable[backgroundIndex];
			} else {
				status = 1;
			}
		}
	}

	/**
	 * Reads an image descriptor, picks the color table, then decodes, renders and appends the
	 * frame. Negative fields, such as -1 from readShort at end of stream, or a width times height
	 * past the int range set status 1 before anything is allocated.
	 */
	protected void readFrame() {
		frameLeft = readShort(); // (sub)image position & size
		frameTop = readShort();
		frameStride = readShort();
		frameHeightRaw = readShort();
		if ((frameLeft < 0) || (frameTop < 0) || (frameStride < 0) || (frameHeightRaw < 0)
				|| (((long) frameStride * frameHeightRaw) > Integer.MAX_VALUE)) {
			status = 1;
			return;
		}
		int packed = readByte();
		// The table size comes from the low three bits n as 2^(n+1), so n = 7 gives 256 entries.
		hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag
		// 6-8 - local color table size
		localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
		interlaced = (packed & 0x40) != 0; // 2 - interlace flag
		if (hasLocalColorTable) {
			// read table
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable; // make local table active
		} else {
			// make global table active
			activeColorTable = globalColorTable;
			// When the global background slot is also the transparent one, the background used for
			// disposal becomes transparent.
			if (backgroundIndex == transparentIndex) {
				backgroundColor = 0;
			}
		}
		int save = 0;
		if ((activeColorTable == null) || (transparency
				&& ((transparentIndex < 0) || (transparentIndex >= activeColorTable.length)))) {
			status = 1;
		} else if (transparency) {
			// The transparent entry is zeroed only while this frame renders and is restored
			// afterwards, since a later frame may use the same table without transparency.
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0;
		}
		if (!hasError()) {
			decodeImageData(); // decode pixel data
			// Drains any sub-blocks left after the LZW data, up to the zero-length terminator.
			skipBlock(); // discard
			// if error, would be best to discard this frame
			if (!hasError()) {
				frameCount++;
				// create new image to hold frame
				currentBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_4444);
				renderFrame();
				frames.addElement(new GifFrame(currentBitmap, delayTime)); // add frame to list
				if (transparency) {
					activeColorTable[transparentIndex] = save;
				}
				resetFrame();
			}
		}
	}

	/**
	 * Reads the canvas size, the packed global table flags, the background index and the aspect
	 * byte. The global table size is 2 << n, which is 2^(n+1) as for local tables. Negative or
	 * overflowing sizes set status 1 and skip the rest.
	 */
	protected void readLogicalScreen() {
		width = readShort(); // logical screen size
		height = readShort();
		if ((width < 0) || (height < 0) || (((long) width * height) > Integer.MAX_VALUE)) {
			status = 1;
			return;
		}
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table
													// flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
		backgroundIndex = readByte(); // background color index
		pixelAspectRatio = readByte(); // pixel aspect ratio
	}

	/**
	 * Scans sub-blocks until the terminator. A sub-block with id 1 carries a little-endian loop
	 * count, so bytes 0x03 0x00 give 3 and bytes 0x00 0x00 give 0.
	 */
	protected void readNetscapeExtension() {
		do {
			readBlock();
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * For example, bytes 0x2C 0x01 give 300. At end of stream both reads return -1 and the result
	 * is -1, which the size checks reject.
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * Records this frame's disposal method, rectangle, bitmap and background for the next
	 * renderFrame. It also clears the per-frame control settings, so a frame without its own
	 * control block starts from defaults.
	 */
	protected void resetFrame() {
		lastDisposalMethod = disposalMethod;
		lastFrameLeft = frameLeft;
		lastFrameTop = frameTop;
		lastFrameWidth = frameStride;
		lastFrameHeight = frameHeightRaw;
		lastFrame = currentBitmap;
		this.previousBackgroundColor = backgroundColor;
		disposalMethod = 0;
		transparency = false;
		delayTime = 0;
		localColorTable = null;
	}

	/**
	 * Discards sub-blocks up to and including the zero-length terminator.
	 */
	protected void skipBlock() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure makes this cast unchecked at run time, so the original checked exception
		// propagates unchanged.
		throw (T) thrown;
	}

	/**
	 * Size of the LZW string table: codes are at most 12 bits wide.
	 */
	protected static final int MaxStackSize = 4096;
}
