/*
 * Decodes LZW-compressed data with code widths of 9 to 12 bits and writes each decoded string to
 * an OutputStream. decode resets the dictionary, then repeatedly reads a code with readCode,
 * writes its dictionary entry and grows the dictionary through addEntry or addEntryWithByte, which
 * widen codeSize as nextCode crosses thresholds. Code 256 clears the table and 257 ends decoding,
 * and running out of input also reads as 257. All decoding state is held in fields, so one
 * instance works on one stream at a time.
 */
package unnamed;

import com.itextpdf.text.ExceptionConverter;

import java.io.IOException;
import java.io.OutputStream;

public class LzwDecoder {

    public byte dictionary[][];

    public OutputStream output;

    public byte inputData[] = null;

    public int bitBuffer = 0;

    public int nextCode;

    public int writeCount;

    public int codeMasks[] = { 0x01ff, 0x03ff, 0x07ff, 0x0fff };

    public int inputPos;

    /** Number of significant bits in bitBuffer
     */
    public int bitCount = 0;

    public int codeSize = 9;

    
    public void addEntry(byte inp[]) {
        dictionary[nextCode++] = inp;
        // Width grows one code early: once nextCode reaches 511, not 512, the next code read uses
        // 10 bits, and likewise at 1023 and 2047.
        if (nextCode == 511) {
            codeSize = 10;
        }
        else if (nextCode == 1023) {
            codeSize = 11;
        }
        else if (nextCode == 2047) {
            codeSize = 12;
        }
        
    }
    
    public void addEntryWithByte(byte inp[], byte adder) {
        byte temp[] = new byte[ inp.length + 1 ];
        System.arraycopy(inp, 0, temp, 0, inp.length);
        temp[inp.length] = adder;
        dictionary[nextCode++] = temp;
        if (nextCode == 511) {
            codeSize = 10;
        }
        else if (nextCode == 1023) {
            codeSize = 11;
        }
        else if (nextCode == 2047) {
            codeSize = 12;
        }
    }
    
    public byte[] appendByte(byte b1[], byte b2) {
        byte bRet[] = new byte[ b1.length + 1 ];
        System.arraycopy(b1, 0, bRet, 0, b1.length);
        bRet[b1.length] = b2;
        return bRet;
    }
    
    public void decode(byte inp[], OutputStream osIn) {
		// Input must hold at least two bytes, and data starting with bytes 0x00 0x01 is rejected
		// before any state is touched.
		if (inp[0] == (byte)0x00 && inp[1]  == (byte)0x01)
			throw new RuntimeException(MessageBundle.getMessage("lzw.flavour.not.supported"));
    	
        resetTable();
        inputData = inp;
        output = osIn;
        inputPos = 0;
        writeCount = 0;
        bitBuffer = 0;
        bitCount = 0;
        int lastCode = 0;
        int code;
        byte tmp[];
        while(true) {
            code = readCode();
            if (code == 257)
                break;
            if (code == 256) {
                resetTable();
                // After a clear there is no previous string to extend, so the first code is
                // written directly and adds no entry.
                code = lastCode = readCode();
                if (code == 257)
                    break;
                writeOutput(dictionary[code]);
                continue;
            }
            // For a known code, write its string and add the previous string extended by this
            // string's first byte.
            if (code < nextCode) {
                tmp = dictionary[code];
                writeOutput(tmp);
                addEntryWithByte(dictionary[lastCode], tmp[0]);
            }
            else {
                // A code not yet in the table can only be the entry about to be made: the previous
                // string plus its own first byte.
                tmp = dictionary[lastCode];
                tmp = appendByte(tmp, tmp[0]);
                writeOutput(tmp);
                addEntry(tmp);
            }
            lastCode = code;
        }
    }
    
    public int readCode() {
    	try {    		
	        int result = 0;
	        // Shifts in one byte, and a second if that still leaves fewer than codeSize bits, then
	        // takes the top codeSize bits. With codeSize 9 and no bits held, two bytes give 16
	        // bits, the code is the buffer shifted right by 7 and masked with 0x1ff, and 7 bits
	        // stay for the next call.
	        bitBuffer = ((bitBuffer << 8) | (inputData[inputPos++] & 0x00ff));
	        bitCount += 8;
	        if (bitCount < codeSize) {
	        	bitBuffer = ((bitBuffer << 8) | (inputData[inputPos++] & 0x00ff));
	            bitCount += 8;
	        }
	        result = (bitBuffer >> (bitCount-codeSize));
	        result &= codeMasks[codeSize - 9];
	        bitCount -= codeSize;
	        return result;
    	}
    	catch(ArrayIndexOutOfBoundsException e) {
    		// Running past the end of the input acts as the end code, so decode stops instead of
    		// failing.
    		return 257;
    	}
    }
    
    public void resetTable() {
        dictionary = new byte[8192][];
        for (int k = 0; k < 256; ++k) {
            dictionary[k] = new byte[1];
            dictionary[k][0] = (byte)k;
        }
        // Codes 256 and 257 are reserved for clear and end, so new entries start at 258.
        nextCode = 258;
        codeSize = 9;
    }
    
    public void writeOutput(byte  b[]) {
    	try {
			output.write(b);
		} catch (IOException e) {
			throw new ExceptionConverter(e);
		}
    }
    
    
}
