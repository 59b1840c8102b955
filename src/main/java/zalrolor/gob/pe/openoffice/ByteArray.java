/*
 * Holds a growable byte buffer that is edited by insertion, removal, replacement and search. Every
 * edit builds a new array and swaps it into bytes, so an array from getBytes keeps the old
 * contents after the next edit. Range methods order and clamp their indices through correctFrom
 * and correctTo, and string methods use the platform default charset.
 */
package zalrolor.gob.pe.openoffice;

public class ByteArray {
    byte[] bytes;

    public ByteArray() {
        bytes = new byte[0];
    }

    /**
     * The given array is stored as is, so later writes to it by the caller change this buffer.
     */
    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public ByteArray(String s) {
        this.bytes = s.getBytes();
    }

    private byte[] newBytes(byte[] src, int size) {
        byte[] dest = new byte[src.length + size];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    public void addBytes(byte[] b) {
        this.addBytes(bytes.length, b, b.length);
    }

    public void addBytes(byte[] b, int l) {
        this.addBytes(bytes.length, b, l);
    }

    public void addBytes(int offset, byte[] b) {
        this.addBytes(offset, b, b.length);
    }

    /**
     * Inserts the first l bytes of b before offset, and an offset past the end appends. Example:
     * bytes "abcd", offset 2, b "XY", l 2 gives "abXYcd", while offset 9 gives "abcdXY". An l
     * larger than b.length makes arraycopy throw.
     */
    public void addBytes(int offset, byte[] b, int l) {
        int startPoint = offset;
        if (startPoint > bytes.length)
            startPoint = bytes.length;
        byte[] newBytes = new byte[bytes.length + l];
        System.arraycopy(bytes, 0, newBytes, 0, startPoint);
        System.arraycopy(b, 0, newBytes, startPoint, l);
        System.arraycopy(bytes, startPoint, newBytes, startPoint + l, bytes.length - startPoint);
        bytes = newBytes;
    }

    public void addString(String s) {
        byte[] b = s.getBytes();
        this.addBytes(bytes.length, b, b.length);
    }

    public void addString(int offset, String s) {
        byte[] b = s.getBytes();
        this.addBytes(offset, b, b.length);
    }

    /**
     * Here l counts bytes of the encoded string, not characters.
     */
    public void addString(int offset, String s, int l) {
        byte[] b = s.getBytes();
        this.addBytes(offset, b, l);
    }

    /**
     * Returns the lower end of the range after swapping reversed bounds and clamping to
     * 0..bytes.length, and correctTo gives the upper end the same way. Example: from 5, to 2 with
     * length 4 gives f 2 and t 4.
     */
    private int correctFrom(int from, int to) {
        int f = from;
        if (to < from)
            f = to;
        if (f < 0)
            f = 0;
        if (f > bytes.length)
            f = bytes.length;
        return f;
    }

    private int correctTo(int from, int to) {
        int t = to;
        if (to < from)
            t = from;
        if (t < 0)
            t = 0;
        if (t > bytes.length)
            t = bytes.length;
        return t;
    }

    /**
     * Deletes bytes f up to t, exclusive. An empty or fully clamped range leaves the contents
     * unchanged but still copies them into a new array.
     */
    private void remove(int from, int to) {
        int f = correctFrom(from, to);
        int t = correctTo(from, to);
        int shift = t - f;
        byte[] newBytes = new byte[bytes.length - shift];
        System.arraycopy(bytes, 0, newBytes, 0, f);
        System.arraycopy(bytes, t, newBytes, f, bytes.length - t);
        bytes = newBytes;
    }

    public void removeByte(int from) {
        this.remove(from, from + 1);
    }

    public void removeBytes(int from, int to) {
        this.remove(from, to);
    }

    /**
     * Example: "abcdef" with s "XY", from 1 and to 3 gives "aXYdef".
     */
    public void replace(String s, int from, int to) {
        this.remove(from, to);
        this.addString(from, s);
    }

    public void replace(byte[] b, int from, int to) {
        this.remove(from, to);
        this.addBytes(from, b, b.length);
    }

    public void replace(byte[] b, int from, int to, int l) {
        this.remove(from, to);
        this.addBytes(from, b, l);
    }

    public int indexOf(String s) {
        return indexOf(s.getBytes(), 0);
    }

    public int indexOf(String s, int index) {
        return indexOf(s.getBytes(), index);
    }

    public int indexOf(byte[] b) {
        return indexOf(b, 0);
    }

    public byte[] subset(int from, int to) {
        int f = correctFrom(from, to);
        int t = correctTo(from, to);
        byte[] res = new byte[t - f];
        System.arraycopy(bytes, f, res, 0, t - f);
        return res;
    }

    public String substring(int from, int to) {
        return new String(subset(from, to));
    }

    /**
     * Scans each position and returns the first one at or after index where all of b matches, or
     * -1. An empty b matches at index when index lies inside the data.
     */
    public int indexOf(byte[] b, int index) {
        boolean found;
        for (int i = index; i < bytes.length; i++) {
            found = true;
            for (int j = 0; (found && (j < b.length)); j++) {
                // a pattern running past the end of the data is not a match
                found = found & (i + j < bytes.length && b[j] == bytes[i + j]);
            }
            if (found)
                return i;
        }
        return -1;
    }

    public ByteArray buildByteArray(int from, int to) {
        return new ByteArray(subset(from, to));
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return new String(bytes);
    }
}
