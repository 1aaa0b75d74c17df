/*
 * Turns the data bits of a QR code into text. decode reads a 4-bit mode indicator and then that
 * mode's segment, repeating until a terminator or until fewer than four bits remain. Each segment
 * appends its characters to one shared StringBuilder. An ECI segment sets the character set used
 * by later byte segments, an FNC1 mode turns on percent handling in later alphanumeric segments,
 * and structured-append bytes are kept for the result. Shortages of bits, out-of-range values,
 * unknown modes and unsupported charsets all surface from decode as FormatException.
 */
package unnamed;

import com.google.zxing.FormatException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class DecodedBitStreamParser {
   /**
    * A value's index is its character, so digits 0 to 9 map to themselves; that lets numeric
    * decoding reuse this table. The table holds 45 characters.
    */
   public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

   public static char toAlphaNumericChar(int value) throws FormatException {
      if(value >= ALPHANUMERIC_CHARS.length) {
         throw FormatException.getFormatInstance();
      } else {
         return ALPHANUMERIC_CHARS[value];
      }
   }

   public static DecoderResult decode(byte[] bytes, Version version, ErrorCorrectionLevel ecLevel, Map<DecodeHintType, ?> hints) throws FormatException {
      BitSource bits = new BitSource(bytes);
      StringBuilder result = new StringBuilder(50);
      List<byte[]> byteSegments = new ArrayList<>(1);
      boolean fnc1InEffect = false;
      // Both stay -1 unless a structured-append header is read.
      int symbolSequence = -1;
      int parityData = -1;
      // Null until an ECI segment appears. Until then, byte segments guess their encoding.
      CharacterSetEci currentCharacterSetEci = null;

      try {
         Mode mode;
         do {
            // Fewer than four bits left cannot hold a mode indicator, so it is treated as the end
            // of the data.
            if(bits.available() < 4) {
               mode = Mode.TERMINATOR;
            } else {
               mode = Mode.forBits(bits.readBits(4));
            }

            if(mode != Mode.TERMINATOR) {
               if(mode != Mode.FNC1_FIRST_POSITION && mode != Mode.FNC1_SECOND_POSITION) {
                  if(mode == Mode.STRUCTURED_APPEND) {
                     // Structured append needs 16 bits: an 8-bit sequence value, then an 8-bit
                     // parity value.
                     if(bits.available() < 16) {
                        throw FormatException.getFormatInstance();
                     }

                     symbolSequence = bits.readBits(8);
                     parityData = bits.readBits(8);
                  } else if(mode == Mode.ECI) {
                     currentCharacterSetEci = CharacterSetEci.getCharacterSetECIByValue(parseECIValue(bits));
                     if(currentCharacterSetEci == null) {
                        throw FormatException.getFormatInstance();
                     }
                  } else if(mode == Mode.HANZI) {
                     // Hanzi carries a 4-bit subset before its count, and only subset 1 is decoded
                     // into text.
                     int subset = bits.readBits(4);
                     int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
                     if(subset == 1) {
                        decodeHanziSegment(bits, result, countHanzi);
                     }
                  } else {
                     // The count field's width depends on the mode and the symbol version.
                     int count = bits.readBits(mode.getCharacterCountBits(version));
                     if(mode == Mode.NUMERIC) {
                        decodeNumericSegment(bits, result, count);
                     } else if(mode == Mode.ALPHANUMERIC) {
                        decodeAlphanumericSegment(bits, result, count, fnc1InEffect);
                     } else if(mode == Mode.BYTE) {
                        decodeByteSegment(bits, result, count, currentCharacterSetEci, byteSegments, hints);
                     } else {
                        if(mode != Mode.KANJI) {
                           throw FormatException.getFormatInstance();
                        }

                        decodeKanjiSegment(bits, result, count);
                     }
                  }
               } else {
                  // Either FNC1 position sets the flag, and it stays set for every later
                  // alphanumeric segment.
                  fnc1InEffect = true;
               }
            }
         } while(mode != Mode.TERMINATOR);
      } catch (IllegalArgumentException e) {
         // An IllegalArgumentException thrown while reading is reported as a FormatException.
         throw FormatException.getFormatInstance();
      }

      // The byte-segment list is replaced by null when no byte segment was read, and a missing EC
      // level becomes a null string.
      return new DecoderResult(bytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments, ecLevel == null ? null : ecLevel.toString(), symbolSequence, parityData);
   }

   public static void decodeByteSegment(BitSource bits, StringBuilder result, int count, CharacterSetEci characterSetEci, Collection<byte[]> byteSegments, Map<DecodeHintType, ?> hints) throws FormatException {
      // Each byte needs 8 bits, so a count of 5 requires at least 40 available bits.
      if(count << 3 > bits.available()) {
         throw FormatException.getFormatInstance();
      } else {
         byte[] readBytes = new byte[count];

         for(int i = 0; i < count; ++i) {
            readBytes[i] = (byte)bits.readBits(8);
         }

         String encoding;
         // Without an ECI, the encoding is guessed from the bytes and the hints. With one, the
         // ECI's name is used as the charset name.
         if(characterSetEci == null) {
            encoding = StringDecoder.guessEncoding(readBytes, hints);
         } else {
            encoding = characterSetEci.name();
         }

         try {
            result.append(new String(readBytes, encoding));
         } catch (UnsupportedEncodingException e) {
            throw FormatException.getFormatInstance();
         }

         // The raw bytes are kept alongside the text, in segment order.
         byteSegments.add(readBytes);
      }
   }

   public static void decodeHanziSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
      // Each character takes 13 bits.
      if(count * 13 > bits.available()) {
         throw FormatException.getFormatInstance();
      } else {
         byte[] buffer = new byte[count * 2];
         int offset = 0;

         for(; count > 0; --count) {
            int twoBytes = bits.readBits(13);
            // Splits the 13-bit value into value/96 (high byte) and value%96 (low byte). For 1000
            // that is 10 and 40, giving 2600. This is not below 959, so 42657 is added for 45257,
            // which is stored as bytes 176 and 201.
            int assembledTwoBytes = twoBytes % 96 | (twoBytes / 96 << 8);
            if(assembledTwoBytes < 959) {
               assembledTwoBytes += 41377;
            } else {
               assembledTwoBytes += 42657;
            }

            // The high byte is written first, so each character occupies two consecutive buffer
            // bytes, decoded together as GB2312.
            buffer[offset] = (byte)(assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte)assembledTwoBytes;
            offset += 2;
         }

         try {
            result.append(new String(buffer, "GB2312"));
         } catch (UnsupportedEncodingException e) {
            throw FormatException.getFormatInstance();
         }
      }
   }

   public static void decodeKanjiSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
      if(count * 13 > bits.available()) {
         throw FormatException.getFormatInstance();
      } else {
         byte[] buffer = new byte[count * 2];
         int offset = 0;

         for(; count > 0; --count) {
            int twoBytes = bits.readBits(13);
            // Same scheme with 192: a value of 300 gives 1 and 108, which is 364. That is below
            // 7936, so adding 33088 gives 33452, stored as bytes 130 and 172 and decoded as
            // Shift_JIS.
            int assembledTwoBytes = twoBytes % 192 | (twoBytes / 192 << 8);
            if(assembledTwoBytes < 7936) {
               assembledTwoBytes += 33088;
            } else {
               assembledTwoBytes += 49472;
            }

            buffer[offset] = (byte)(assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte)assembledTwoBytes;
            offset += 2;
         }

         try {
            result.append(new String(buffer, "SJIS"));
         } catch (UnsupportedEncodingException e) {
            throw FormatException.getFormatInstance();
         }
      }
   }

   public static void decodeAlphanumericSegment(BitSource bits, StringBuilder result, int count, boolean fnc1InEffect) throws FormatException {
      // Marks where this segment's text begins, so the FNC1 rewrite touches only this segment's
      // characters.
      int start = result.length();

      while(count > 1) {
         if(bits.available() < 11) {
            throw FormatException.getFormatInstance();
         }

         // Two characters are packed as first*45+second in 11 bits: 1000 gives index 22 and index
         // 10, which is "MA".
         int nextTwoCharsBits = bits.readBits(11);
         result.append(toAlphaNumericChar(nextTwoCharsBits / 45));
         result.append(toAlphaNumericChar(nextTwoCharsBits % 45));
         count -= 2;
      }

      // An odd count leaves one character, stored in 6 bits.
      if(count == 1) {
         if(bits.available() < 6) {
            throw FormatException.getFormatInstance();
         }

         result.append(toAlphaNumericChar(bits.readBits(6)));
      }

      if(fnc1InEffect) {
         // "%%" stands for a literal '%', a single '%' for the GS separator
         while(start < result.length()) {
            if(result.charAt(start) == 37) {
               if(start < result.length() - 1 && result.charAt(start + 1) == 37) {
                  // After the duplicate is deleted, start moves past the kept '%'. So "%%%"
                  // becomes '%' followed by GS.
                  result.deleteCharAt(start + 1);
               } else {
                  result.setCharAt(start, '\u001d');
               }
            }

            ++start;
         }
      }

   }

   public static void decodeNumericSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
      while(count >= 3) {
         if(bits.available() < 10) {
            throw FormatException.getFormatInstance();
         }

         // Three digits share 10 bits, and any value of 1000 or more is invalid; 987 yields 9, 8,
         // 7.
         int threeDigitsBits = bits.readBits(10);
         if(threeDigitsBits >= 1000) {
            throw FormatException.getFormatInstance();
         }

         result.append(toAlphaNumericChar(threeDigitsBits / 100));
         result.append(toAlphaNumericChar(threeDigitsBits / 10 % 10));
         result.append(toAlphaNumericChar(threeDigitsBits % 10));
         count -= 3;
      }

      // A leftover pair uses 7 bits and must be below 100. A single leftover digit uses 4 bits and
      // must be below 10.
      if(count == 2) {
         if(bits.available() < 7) {
            throw FormatException.getFormatInstance();
         }

         int twoDigitsBits = bits.readBits(7);
         if(twoDigitsBits >= 100) {
            throw FormatException.getFormatInstance();
         }

         result.append(toAlphaNumericChar(twoDigitsBits / 10));
         result.append(toAlphaNumericChar(twoDigitsBits % 10));
      } else if(count == 1) {
         if(bits.available() < 4) {
            throw FormatException.getFormatInstance();
         }

         int digitBits = bits.readBits(4);
         if(digitBits >= 10) {
            throw FormatException.getFormatInstance();
         }

         result.append(toAlphaNumericChar(digitBits));
      }
   }

   public static int parseECIValue(BitSource bits) throws FormatException {
      // The leading bits of the first byte give the length. A 0 prefix holds a 7-bit value. A 10
      // prefix holds 6 bits plus one more byte: a first byte of 129 followed by 2 gives 258. A 110
      // prefix holds 5 bits plus two more bytes. Any other prefix is rejected.
      int firstByte = bits.readBits(8);
      if((firstByte & 128) == 0) {
         return firstByte & 127;
      } else if((firstByte & 192) == 128) {
         return bits.readBits(8) | (firstByte & 63) << 8;
      } else {
         if((firstByte & 224) != 192) {
            throw FormatException.getFormatInstance();
         }

         return bits.readBits(16) | (firstByte & 31) << 16;
      }
   }
}
