/*
 * Computes an MD5 digest of a string and returns it as 32 uppercase hex characters. hash resets
 * the state, feeds the string's bytes through update, then feeds padding and the 8-byte bit count
 * the same way. update gathers input in 64-byte blocks and passes each full block to transform,
 * which runs the 64 round steps on the four state words. State, count, block and the result fields
 * belong to the instance and are overwritten by every hash call, so one instance holds one
 * computation at a time.
 */
package com.fenvivio.client.crypto;

public final class Md5Hasher {
    
    /**
     * 字节填充
     */
    private byte[] padding = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    
    /**
     * The four 32-bit chaining words. They are kept in longs, but only the low 32 bits of each
     * mean anything: the round helpers cast to int before rotating, and encodeLongs keeps only the
     * low four bytes.
     */
    private long[] state = new long[4];
    
    /**
     * 位数计数, count[0]: 低位, count[1]: 高位
     */
    private long[] count = new long[2];
    
    /**
     * 输入缓冲区
     */
    private byte[] block = new byte[ 64];

    /**
     * MD5散列
     */
    private String hexDigest;
    
    /**
     * MD5散列后的结果，二进制数组
     */
    private byte[] digestBytes = new byte[ 16];
    
    /**
     * hash calls reset again itself, so this call only gives a fresh instance a defined state.
     */
    public Md5Hasher() {
        reset();
    }
    
    /**
     * 从一个字节转换到无符号形式的long
     * 
     * @param b 要转换的字节
     * @return 无符号long
     */
    private static long toUnsigned(byte b) {
        // Widens a byte without sign extension, e.g. byte -1 gives 255 rather than -1, so the
        // shifted ORs in transform do not spread sign bits across the other bytes of a word.
        if (b < 0) {
            // b is signed, get the unsigned value
            return b & 0xFF;
        } else {
            return b;
        }
    }

    /**
     * One step of the first round: mix b, c and d, add the message word and the step constant,
     * rotate left by s, add b. Bits above 32 may build up in the long, but the int cast before the
     * rotate drops them, so the low 32 bits of the result are correct.
     */
    private long roundF(long a, long b, long c, long d, long x, long s, long ac) {
        a += (b & c) | (~b & d);
        a += x;
        a += ac;
        // A 32-bit left rotation done on ints, e.g. with s=7 the value 0x80000000 becomes
        // 0x00000040: the left shift clears it and >>> 25 moves the top bit down to bit 6.
        a = (((int) a) << ((int) s)) | (((int) a) >>> (32 - (int) s));
        return a + b;
    }

    /**
     * Same shape as roundF, with the second round's mix of b, c and d.
     */
    private long roundG(long a, long b, long c, long d, long x, long s, long ac) {
        a += (b & d) | (c & ~d);
        a += x;
        a += ac;
        a = (((int) a) << ((int) s)) | (((int) a) >>> (32 - (int) s));
        return a + b;
    }

    /**
     * Same shape as roundF, using the XOR of all three words.
     */
    private long roundH(long a, long b, long c, long d, long x, long s, long ac) {
        a += b ^ c ^ d;
        a += x;
        a += ac;
        a = (((int) a) << ((int) s)) | (((int) a) >>> (32 - (int) s));
        return a + b;
    }

    /**
     * Same shape as roundF; ~d sets the high bits of the long, and the int cast drops them.
     */
    private long roundI(long a, long b, long c, long d, long x, long s, long ac) {
        a += c ^ (b | ~d);
        a += x;
        a += ac;
        a = (((int) a) << ((int) s)) | (((int) a) >>> (32 - (int) s));
        return a + b;
    }

    /**
     * 重置
     */
    private void reset() {
        // A zero count makes update start writing at buffer offset 0.
        count[0] = 0;
        count[1] = 0;

        /* Load magic initialization constants. */
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;
    }

    /**
     * MD5散列转换基本周期
     * 
     * @param buf
     *            以512位为单位的输入。
     */
    private void transform(byte[] buf) {
        // Works on copies of the state; the four words are added back only after all 64 steps.
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];
        long[] x = new long[16];

        // Builds 16 little-endian 32-bit words from the 64 bytes, e.g. bytes 01 02 03 04 give
        // 0x04030201.
        for ( int i = 0, k = 0; k < 64; i++, k += 4) {
            x[i] = toUnsigned(buf[k]) | (toUnsigned(buf[k + 1]) << 8) | (toUnsigned(buf[k + 2])
                    << 16) | (toUnsigned(buf[k + 3]) << 24);
        }

        /* Round 1 */
        a = roundF(a, b, c, d, x[0], 7, 0xd76aa478L); /* 1 */
        d = roundF(d, a, b, c, x[1], 12, 0xe8c7b756L); /* 2 */
        c = roundF(c, d, a, b, x[2], 17, 0x242070dbL); /* 3 */
        b = roundF(b, c, d, a, x[3], 22, 0xc1bdceeeL); /* 4 */
        a = roundF(a, b, c, d, x[4], 7, 0xf57c0fafL); /* 5 */
        d = roundF(d, a, b, c, x[5], 12, 0x4787c62aL); /* 6 */
        c = roundF(c, d, a, b, x[6], 17, 0xa8304613L); /* 7 */
        b = roundF(b, c, d, a, x[7], 22, 0xfd469501L); /* 8 */
        a = roundF(a, b, c, d, x[8], 7, 0x698098d8L); /* 9 */
        d = roundF(d, a, b, c, x[9], 12, 0x8b44f7afL); /* 10 */
        c = roundF(c, d, a, b, x[10], 17, 0xffff5bb1L); /* 11 */
        b = roundF(b, c, d, a, x[11], 22, 0x895cd7beL); /* 12 */
        a = roundF(a, b, c, d, x[12], 7, 0x6b901122L); /* 13 */
        d = roundF(d, a, b, c, x[13], 12, 0xfd987193L); /* 14 */
        c = roundF(c, d, a, b, x[14], 17, 0xa679438eL); /* 15 */
        b = roundF(b, c, d, a, x[15], 22, 0x49b40821L); /* 16 */

        /* Round 2 */
        a = roundG(a, b, c, d, x[1], 5, 0xf61e2562L); /* 17 */
        d = roundG(d, a, b, c, x[6], 9, 0xc040b340L); /* 18 */
        c = roundG(c, d, a, b, x[11], 14, 0x265e5a51L); /* 19 */
        b = roundG(b, c, d, a, x[0], 20, 0xe9b6c7aaL); /* 20 */
        a = roundG(a, b, c, d, x[5], 5, 0xd62f105dL); /* 21 */
        d = roundG(d, a, b, c, x[10], 9, 0x02441453L); /* 22 */
        c = roundG(c, d, a, b, x[15], 14, 0xd8a1e681L); /* 23 */
        b = roundG(b, c, d, a, x[4], 20, 0xe7d3fbc8L); /* 24 */
        a = roundG(a, b, c, d, x[9], 5, 0x21e1cde6L); /* 25 */
        d = roundG(d, a, b, c, x[14], 9, 0xc33707d6L); /* 26 */
        c = roundG(c, d, a, b, x[3], 14, 0xf4d50d87L); /* 27 */
        b = roundG(b, c, d, a, x[8], 20, 0x455a14edL); /* 28 */
        a = roundG(a, b, c, d, x[13], 5, 0xa9e3e905L); /* 29 */
        d = roundG(d, a, b, c, x[2], 9, 0xfcefa3f8L); /* 30 */
        c = roundG(c, d, a, b, x[7], 14, 0x676f02d9L); /* 31 */
        b = roundG(b, c, d, a, x[12], 20, 0x8d2a4c8aL); /* 32 */

        /* Round 3 */
        a = roundH(a, b, c, d, x[5], 4, 0xfffa3942L); /* 33 */
        d = roundH(d, a, b, c, x[8], 11, 0x8771f681L); /* 34 */
        c = roundH(c, d, a, b, x[11], 16, 0x6d9d6122L); /* 35 */
        b = roundH(b, c, d, a, x[14], 23, 0xfde5380cL); /* 36 */
        a = roundH(a, b, c, d, x[1], 4, 0xa4beea44L); /* 37 */
        d = roundH(d, a, b, c, x[4], 11, 0x4bdecfa9L); /* 38 */
        c = roundH(c, d, a, b, x[7], 16, 0xf6bb4b60L); /* 39 */
        b = roundH(b, c, d, a, x[10], 23, 0xbebfbc70L); /* 40 */
        a = roundH(a, b, c, d, x[13], 4, 0x289b7ec6L); /* 41 */
        d = roundH(d, a, b, c, x[0], 11, 0xeaa127faL); /* 42 */
        c = roundH(c, d, a, b, x[3], 16, 0xd4ef3085L); /* 43 */
        b = roundH(b, c, d, a, x[6], 23, 0x04881d05L); /* 44 */
        a = roundH(a, b, c, d, x[9], 4, 0xd9d4d039L); /* 45 */
        d = roundH(d, a, b, c, x[12], 11, 0xe6db99e5L); /* 46 */
        c = roundH(c, d, a, b, x[15], 16, 0x1fa27cf8L); /* 47 */
        b = roundH(b, c, d, a, x[2], 23, 0xc4ac5665L); /* 48 */

        /* Round 4 */
        a = roundI(a, b, c, d, x[0], 6, 0xf4292244L); /* 49 */
        d = roundI(d, a, b, c, x[7], 10, 0x432aff97L); /* 50 */
        c = roundI(c, d, a, b, x[14], 15, 0xab9423a7L); /* 51 */
        b = roundI(b, c, d, a, x[5], 21, 0xfc93a039L); /* 52 */
        a = roundI(a, b, c, d, x[12], 6, 0x655b59c3L); /* 53 */
        d = roundI(d, a, b, c, x[3], 10, 0x8f0ccc92L); /* 54 */
        c = roundI(c, d, a, b, x[10], 15, 0xffeff47dL); /* 55 */
        b = roundI(b, c, d, a, x[1], 21, 0x85845dd1L); /* 56 */
        a = roundI(a, b, c, d, x[8], 6, 0x6fa87e4fL); /* 57 */
        d = roundI(d, a, b, c, x[15], 10, 0xfe2ce6e0L); /* 58 */
        c = roundI(c, d, a, b, x[6], 15, 0xa3014314L); /* 59 */
        b = roundI(b, c, d, a, x[13], 21, 0x4e0811a1L); /* 60 */
        a = roundI(a, b, c, d, x[4], 6, 0xf7537e82L); /* 61 */
        d = roundI(d, a, b, c, x[11], 10, 0xbd3af235L); /* 62 */
        c = roundI(c, d, a, b, x[2], 15, 0x2ad7d2bbL); /* 63 */
        b = roundI(b, c, d, a, x[9], 21, 0xeb86d391L); /* 64 */

        // Adds this block's result into the running state. The sums can go past 32 bits, which is
        // harmless because only the low 32 bits are ever read.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    /**
     * 将输入的字节送入MD5计算, 不足一个分组的部分留在缓冲区。
     * 
     * @param input 输入的字节。
     * @param inputLen 输入的字节数。
     */
    private void update(byte[] input, int inputLen) {
        // The local block holds full 64-byte chunks taken straight from the input; the field
        // this.block holds the partial block carried between calls.
        int i, index, partLen;
        byte[] block = new byte[ 64];
        // Bytes already buffered, i.e. total bytes seen mod 64. For example, after 74 bytes
        // count[0] is 592 bits, and 592 >>> 3 & 0x3F = 10.
        index = (int) (count[0] >>> 3) & 0x3F;
        // Update number of bits
        if ((count[0] += (inputLen << 3)) < (inputLen << 3)) {
            count[1]++;
        }
        // Moves the bits of inputLen * 8 that do not fit a 32-bit low word into the high word.
        count[1] += (inputLen >>> 29);
        partLen = 64 - index;
        // Transform as many times as possible.
        if (inputLen >= partLen) {
            // Fills the rest of the buffered block and transforms it. With 10 bytes buffered,
            // partLen is 54.
            copyBytes( this.block, input, index, 0, partLen);
            transform( this.block);

            // Transforms each further complete 64 bytes of input. It stops once fewer than 64
            // bytes remain after i.
            for ( i = partLen; i + 63 < inputLen; i += 64) {
                copyBytes( block, input, 0, i, 64);
                transform( block);
            }
            // The buffer has been used up, so the leftover bytes start at offset 0.
            index = 0;
        } else {
            i = 0;
        }
        // Keeps the tail for the next call. With 10 bytes buffered and 100 new bytes, i = 54 after
        // the first block, the loop does not run, and 46 bytes are copied to offset 0.
        copyBytes( this.block, input, index, i, inputLen - i);

    }
    
    /**
     * There is no bounds check, so callers must keep outpos + len and inpos + len within the
     * arrays; update's index and partLen arithmetic does this.
     */
    private static void copyBytes(byte[] output, byte[] input, int outpos, int inpos, int len) {
        int i;
        for ( i = 0; i < len; i++) {
            output[outpos + i] = input[inpos + i];
        }
    }

    /**
     * 将long值按照字节存入缓冲区。
     */
    private static void encodeLongs(byte[] output, long[] input, int len) {
        // Writes each long as four little-endian bytes, len being the number of output bytes: 8
        // for the bit count, 16 for the digest.
        int i, j;
        for (i = 0, j = 0; j < len; i++, j += 4) {
            output[j] = (byte) (input[i] & 0xffL);
            output[j + 1] = (byte) ((input[i] >>> 8) & 0xffL);
            output[j + 2] = (byte) ((input[i] >>> 16) & 0xffL);
            output[j + 3] = (byte) ((input[i] >>> 24) & 0xffL);
        }
    }

    /**
     * 计算字符串的MD5散列, 返回大写的十六进制字符串
     */
    public final String hash(String plaintext) {
        // Resetting first makes each call independent of earlier calls on this instance.
        reset();
        // getBytes() with no argument uses the platform default charset, so the digest of
        // non-ASCII text depends on that setting.
        byte[] input = plaintext.getBytes();
        update(input, input.length);
        byte[] bits = new byte[8];
        // The length is taken before padding, because the update calls for the padding also add to
        // count.
        encodeLongs(bits, count, 8);
        int index = (int) (count[0] >>> 3) & 0x3f;
        // Pads up to 56 bytes mod 64, leaving room for the 8 length bytes. With a 3-byte input,
        // index 3 gives padLen 53 and one 64-byte block. With index 60, padLen is 60, which makes
        // 120 plus 8, i.e. two blocks.
        int padLen = (index < 56) ? (56 - index) : (120 - index);
        update(padding, padLen);
        // After the length bytes the total is a multiple of 64, so the last block has been
        // transformed and state holds the final digest.
        update(bits, 8);
        encodeLongs( digestBytes, state, 16);

        // Sixteen bytes at two hex digits each give the 32-character result.
        hexDigest = "";
        for ( int i = 0; i < 16; i++) {
            hexDigest += hexToString( digestBytes[ i]);
        }

        return hexDigest;
    }
    
    /**
     * 对一个字节转换为16进制。
     */
    private static String hexToString(int b) {
        final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] arr = new char[2];
        // High nibble first. The int comes from a sign-extended byte, but the 0x0f masks keep only
        // the byte's bits, so byte -1 gives "FF".
        arr[0] = hexDigits[(b >>> 4) & 0x0f];
        arr[1] = hexDigits[b & 0x0f];
        return new String(arr);
    }
}
