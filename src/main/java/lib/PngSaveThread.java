/*
 * Captures an LCDUI Image to a PNG file on a background thread. run waits Canvas.jietime, then
 * encodePng turns each pixel row into a filter byte plus RGBA bytes, compresses them through
 * deflate and finish into one IDAT body, and wraps that with the signature, IHDR and IEND chunks,
 * patching in CRCs taken from the static crcTable. The save directory is made on demand by
 * createDirectory, with the static lastSavePath and createdDirs shared by all instances to skip
 * repeat checks, and the bytes go to a file named from the current time. canvas.busy is reset to
 * false on every way out of run.
 */
package lib;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

final class PngSaveThread extends Thread{
    /**
     * Directories made by the recursive fallback in createDirectory; run skips creation for a save
     * directory already listed here.
     */
    private static java.util.Vector createdDirs = new java.util.Vector();
    /**
     * Save path last checked; compared by reference with Canvas.savepath, so the directory check
     * reruns whenever that field holds a different String object.
     */
    private static String lastSavePath;
    /**
     * The eight-byte PNG signature that starts the file.
     */
    private static byte[] PNG_MAGIC_COOKIE = new byte[]{
        (byte)0x89, (byte)'P', (byte)'N', (byte)'G', (byte)0xd, (byte)0xa, (byte)0x1a, (byte)0xa
    };
    /**
     * A complete IEND chunk: zero length, chunk type and its fixed CRC, so no CRC is computed for
     * it.
     */
    private static byte[] iendChunk = new byte[]{
        (byte)0x0, (byte)0x0, (byte)0x0, (byte)0x0,
        (byte)'I', (byte)'E', (byte)'N', (byte)'D',
        (byte)0xae, (byte)'B', (byte)'`', (byte)0x82
    };
    /**
     * Compressor state, created in run and released and nulled at the end of encodePng, so one
     * instance encodes one image.
     */
    private ZStream zStream;
    private int bufferSize;
    /**
     * Scratch output for the compressor, bufferSize bytes, filled and drained on each compressor
     * pass.
     */
    private byte[] buffer;
    /**
     * Destination of compressed bytes; encodePng sets it to its in-memory stream before deflate or
     * finish run.
     */
    private java.io.OutputStream outputStream;

    // Creates the directory, creating missing parent directories first; returns the error or null
    private static Throwable createDirectory(String path){
        try{
            javax.microedition.io.file.FileConnection conn;
            // A path that already exists as a directory skips straight to the close below and
            // returns null.
            if(!(conn = (javax.microedition.io.file.FileConnection)javax.microedition.io.Connector.open(path, javax.microedition.io.Connector.READ)).isDirectory()){
                conn.close();
                conn = (javax.microedition.io.file.FileConnection)javax.microedition.io.Connector.open(path, javax.microedition.io.Connector.WRITE);
                try{
                    conn.mkdir();
                    conn.close();
                    return null;
                }
                catch(Throwable t){
                    if(path.endsWith("/")){
                        path = path.substring(0, path.length() - 1);
                    }
                    createDirectory(path.substring(0, path.lastIndexOf(47) + 1));
                    // The recursive call's result is not checked; if this retry throws, the outer
                    // catch returns that error.
                    conn.mkdir();
                    // Only directories made through this fallback path are recorded.
                    createdDirs.addElement(path);
                }
            }
            try{
                conn.close();
            }
            catch(Throwable t){}
            return null;
        }
        catch(Throwable t){
            return t;
        }
    }
    private Image image;
    private int bufferPos;
    private int keyCode;
    private Canvas canvas;
    /**
     * keyCode and canvas are kept so a failed run can replay that key press and release on the
     * canvas.
     */
    PngSaveThread(Image image, Canvas canvas, int keyCode){
        this.image = image;
        this.bufferPos = 0;
        this.keyCode = keyCode;
        this.canvas = canvas;
    }

    /**
     * Returns the complete PNG bytes, or null after showing the error through
     * Display.mc.showError. One ByteArrayOutputStream first collects the compressed pixel data,
     * then is reset and reused to lay out the file, and the CRC slots written as zero are patched
     * in place afterwards.
     */
    private byte[] encodePng(Image image) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            ByteArrayOutputStream stream = new ByteArrayOutputStream(2048);
            int[] pixels = new int[width];
            byte[] rawBuf = new byte[32768];
            this.outputStream = stream;
            this.zStream.dstate = new Deflate();
            // Compression level comes from Canvas.savelevel; 15 is the window-bits argument.
            this.zStream.dstate.deflateInit(this.zStream, Canvas.savelevel, 15);
            int pos = 0;
            for (int row = 0; row < height; ++row) {
                int colIdx;
                // Each PNG scanline starts with a filter-type byte; 0 means no filtering, so pixel
                // bytes are stored as they are.
                rawBuf[pos++] = 0;
                image.getRGB(pixels, 0, width, 0, row, width, 1);
                // Hands the buffer to the compressor when a whole row of width*4 bytes would not
                // fit. E.g. width 240 needs 960 bytes, so once pos passes 31808 after a row's
                // filter byte, the buffer is compressed and pos restarts at 0.
                if (32768 - pos < width << 2) {
                    this.deflate(rawBuf, 0, pos);
                    pos = 0;
                }
                for (colIdx = 0; colIdx < width; ++colIdx) {
                    // getRGB yields 0xAARRGGBB; bytes are reordered to PNG's R, G, B, A order,
                    // e.g. 0x80FF2010 becomes FF 20 10 80.
                    rawBuf[pos++] = (byte)(pixels[colIdx] >> 16);
                    rawBuf[pos++] = (byte)(pixels[colIdx] >> 8);
                    rawBuf[pos++] = (byte)pixels[colIdx];
                    rawBuf[pos++] = (byte)(pixels[colIdx] >> 24);
                }
            }
            if (pos > 1) {
                this.deflate(rawBuf, 0, pos);
            }
            // Drains the compressor's remaining output and stream end before the collected bytes
            // are taken.
            this.finish();
            stream.flush();
            if (this.zStream.dstate != null) {
                this.zStream.dstate.deflateEnd();
                this.zStream.dstate = null;
            }
            this.zStream.next_in = null;
            this.zStream.next_out = null;
            // The ZStream is dropped here, so this instance needs a fresh one from run before
            // encoding again.
            this.zStream = null;
            System.gc();
            byte[] rawDeflate = stream.toByteArray();
            // The stream is reused for the file layout; rawDeflate keeps the IDAT body.
            stream.reset();
            DataOutputStream dos = new DataOutputStream(stream);
            dos.write(PNG_MAGIC_COOKIE);
            // IHDR: its 13-byte data length, chunk type, then width and height.
            dos.writeInt(13);
            dos.writeInt(1229472850);
            dos.writeInt(width);
            dos.writeInt(height);
            dos.writeByte(8);
            // Bit depth 8 above plus these bytes 6, 0, 0, 0 give color type 6 (RGBA) with default
            // compression, filter and interlace, matching the four bytes per pixel written
            // earlier.
            dos.writeInt(100663296);
            // Placeholder for the IHDR CRC, overwritten at bytes 29 to 32 below.
            dos.writeInt(0);
            int idatLen = rawDeflate.length;
            dos.writeInt(idatLen);
            dos.writeInt(1229209940); // IDAT
            dos.write(rawDeflate);
            // Placeholder for the IDAT CRC, patched below.
            dos.writeInt(0);
            dos.write(iendChunk);
            byte[] png = stream.toByteArray();
            // The CRC covers chunk type plus data: after the 8-byte signature and 4-byte length
            // that is bytes 12 to 28, 4 + 13 = 17 bytes, and its slot starts at 12 + 17 = 29.
            int ihdrCrc = crc32(png, 12, 17);
            png[29] = (byte) (ihdrCrc >> 24);
            png[30] = (byte) (ihdrCrc >> 16);
            png[31] = (byte) (ihdrCrc >> 8);
            png[32] = (byte) ihdrCrc;
            // IDAT length sits at 33 to 36 and its type at 37, so the CRC spans type plus body,
            // idatLen + 4 bytes, and its slot starts at 41 + idatLen; idatLen 1000 puts it at
            // bytes 1041 to 1044.
            int idatCrc = crc32(png, 37, idatLen + 4);
            int idx = 41 + idatLen;
            png[idx++] = (byte) (idatCrc >> 24);
            png[idx++] = (byte) (idatCrc >> 16);
            png[idx++] = (byte) (idatCrc >> 8);
            png[idx] = (byte) idatCrc;
            System.gc();
            return png;
        }
        catch (Throwable e) {
            Display.mc.showError(e, "Chu\u0323p a\u0309nh ma\u0300n hi\u0300nh, l\u00f4\u0303i ma\u0300n hi\u0300nh, kh\u00f4ng ne\u0301n d\u01b0\u0303 li\u00ea\u0323u");
            return null;
        }
    }

    /**
     * Feeds length bytes to the compressor without flushing and writes each filled part of buffer
     * to outputStream; it loops until all input is taken and a pass leaves output room, since a
     * full buffer may mean more output is pending. Input is read from index 0 of data.
     */
    private void deflate(byte[] data, int offset, int length) throws IOException {
        if (length == 0)
            return;
        this.zStream.next_in = data;
        this.zStream.next_in_index = 0;
        this.zStream.avail_in = length;
        do {
            this.zStream.next_out = this.buffer;
            this.zStream.next_out_index = 0;
            this.zStream.avail_out = this.bufferSize;
            this.zStream.deflate(0); // Z_NO_FLUSH
            this.outputStream.write(this.buffer, 0, this.bufferSize - this.zStream.avail_out);
        } while ((this.zStream.avail_in > 0) || (this.zStream.avail_out == 0));
    }

    /**
     * Drives the compressor to stream end with the same drain loop; a return code other than
     * stream end or OK becomes an IOException, which encodePng reports.
     */
    private void finish() throws IOException {
        do {
            this.zStream.next_out = this.buffer;
            this.zStream.next_out_index = 0;
            this.zStream.avail_out = this.bufferSize;
            int rTmp;
            if ((rTmp = this.zStream.deflate(4)) != 1) { // Z_FINISH, expects Z_STREAM_END
                if (rTmp != 0) { // Z_OK
                    throw new IOException();
                }
            }
            if (this.bufferSize - this.zStream.avail_out > 0) {
                this.outputStream.write(this.buffer, 0, this.bufferSize - this.zStream.avail_out);
            }
        } while ((this.zStream.avail_in > 0) || (this.zStream.avail_out == 0));
    }

    /**
     * Every return inside the outer try still passes through the finally that clears canvas.busy.
     */
    public final void run(){
        try{
            Thread.sleep(Canvas.jietime);
            this.bufferSize = 2048;
            this.buffer = new byte[this.bufferSize];
            this.zStream = new ZStream();
            byte[] data;
            // An encoding error has already been shown by encodePng, so the thread just ends here.
            if((data=encodePng(this.image))==null||data.length<=0){
                return;
            }
            javax.microedition.io.file.FileConnection fc=null;
            java.io.OutputStream os=null;
            //    判断保存路径变更,检查当前保存路径,如果不存在则创建需要访问路径
            if(lastSavePath!=Canvas.savepath){
                String savepath;
                int rootIndex=(savepath=Canvas.savepath).indexOf(47, savepath.indexOf("//")+2);
                int lastDirIndex;
                if((lastDirIndex=savepath.lastIndexOf(47))>rootIndex){
                    String lastDir=savepath.substring(0, lastDirIndex);
                    if(!createdDirs.contains(lastDir)){
                        Throwable createDirException=createDirectory(lastDir);
                        if(createDirException!=null){
                            Display.mc.showError(createDirException, new StringBuffer().append("Chu\u0323p a\u0309nh ma\u0300n hi\u0300nh, kh\u00f4ng th\u00ea\u0309 ta\u0323o th\u01b0 mu\u0323c")
                                                                               .append(lastDir).toString());
                            return;
                        }
                    }
                }
                // Recorded only after the directory check passes, so a failed creation is tried
                // again on the next capture.
                lastSavePath=Canvas.savepath;
            }

            //    生成文件名, 以当前毫秒数减去固定偏移量作为文件名
            String fileName = new StringBuffer().append(Canvas.savepath).append(System.currentTimeMillis()-1277000000000L).append(".png").toString();

            //    打开文件
            try{
                fc=(javax.microedition.io.file.FileConnection)javax.microedition.io.Connector.open(fileName,javax.microedition.io.Connector.WRITE);
                try{
                    // truncate(0) empties an existing file; if it throws, the file is created
                    // instead.
                    fc.truncate(0);
                }catch(Throwable t){
                    fc.create();
                }
                os=fc.openOutputStream();
                os.write(data);
                os.flush();
            }catch(Throwable t){
                Display.mc.showError(t,new StringBuffer().append("Chu\u0323p a\u0309nh ma\u0300n hi\u0300nh, kh\u00f4ng th\u00ea\u0309 ta\u0323o file")
                                                 .append(fileName).toString());
            }finally{
                try{
                    os.close();
                    fc.close();
                }catch(Throwable ioe){}
            }
        }catch(Throwable t){
        // Reached for failures outside the inner handlers, such as an interrupted sleep; the
        // stored key's press and release are replayed on the canvas.
        try{
            canvas.leyPressed(keyCode);
            canvas.leyReleased(keyCode);
        }catch(Throwable e){}
        }finally{
            canvas.busy=false;
        }
    }

    /**
     * CRC-32 lookup table for the reflected polynomial 0xedb88320 used by PNG, built once by the
     * static block below.
     */
    private static int[] crcTable;
    static {
        int[] pCrcTable = new int[256];
        for (int i = 0; i < 256; i++) {
            int nn = i;
            // Eight shift steps per byte value, XORing in the polynomial whenever the low bit is
            // set.
            for (int j = 8; --j >= 0;) {
                if ((nn & 1) != 0) {
                    nn = 0xedb88320 ^ (nn >>> 1);
                } else {
                    nn = nn >>> 1;
                }
            }
            pCrcTable[i] = nn;
        }
        crcTable = pCrcTable;
    }
    /**
     * Table-driven CRC-32: starts from all ones, folds in one byte per step and returns the
     * complement, as PNG chunk CRCs need.
     */
    private static int crc32(byte[] data, int offset, int size) {
        int crc = 0xffffffff;
        int[] crcTbl = crcTable;
        while (--size >= 0) {
            crc = crcTbl[(crc ^ data[offset++]) & 0xff] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
