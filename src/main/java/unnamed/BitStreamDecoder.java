/*
 * Decodes a run of positions in a BitArray into text by switching between three segment decoders.
 * decode repeatedly calls decodeSegment, which clears the shared textBuilder, moves bitSource to
 * the start and runs decodeSegments. That loop picks decodeUpperSegment, decodeLowerSegment or
 * decodeMixedSegment from bitSource's current mode. Each decoder reads characters or digit pairs
 * until its start test fails, then looks for a switch pattern that moves the position and sets the
 * next mode. Multi-bit values are built most-significant first from g() results by readBitsFrom,
 * and a value left over at the end of a run is carried into the next decodeSegment call as a text
 * prefix.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class BitStreamDecoder {
    /**
     * Source of every read; each start test compares its offset plus the width it needs against
     * bitMatrix.k() before the matching read is made.
     */
    public final BitArray bitMatrix;
    /**
     * Holds the read position through getIndex, setIndex and advanceIndex, and the mode flag that
     * decodeSegments uses to choose the next segment decoder; all segment methods share it for the
     * whole decode.
     */
    public final BarcodeEncoder bitSource = new BarcodeEncoder();
    /**
     * Accumulates the text of the current decodeSegment call, which clears it first, and segment
     * decoders copy it into each DecodeResult, so calls on one instance must not overlap.
     */
    public final StringBuilder textBuilder = new StringBuilder();

    public BitStreamDecoder(BitArray bitMatrix) {
        this.bitMatrix = bitMatrix;
    }

    /**
     * Decodes segment after segment from initialNode, appending each segment's text (after
     * DecodedTextUtil.parseFields, when that returns non-null) to buffer and returning buffer as a
     * string. The loop ends once a segment reports the same position it started from, so a segment
     * that consumes nothing ends decoding instead of looping forever.
     */
    public String decode(StringBuilder buffer, int initialNode) throws FormatException, NotFoundException {
        String remainder = null;
        do {
            DecodeResult info = this.decodeSegment(initialNode, remainder);
            String text = DecodedTextUtil.parseFields(info.getText());
            if (text != null) {
                buffer.append(text);
            }

            // A leftover value is turned into a string and seeded into the next segment's text;
            // with none, the next segment starts empty.
            if (info.hasRemainder()) {
                remainder = String.valueOf(info.getRemainder());
            } else {
                remainder = null;
            }

            if (initialNode == info.getPosition()) {
                return buffer.toString();
            }

            initialNode = info.getPosition();
        } while(true);
    }

    /**
     * Reads one character from the 5- or 6-bit table used in alpha mode and returns it with the
     * position just past it. A 5-bit value of 15 gives '$' and 5..14 give digits; otherwise the 6
     * bits from the same offset are read, 32..57 map to letters and 58..62 to five punctuation
     * marks.
     */
    public final CharacterResult decodeAlphaChar(int nodeOffset) {
        CharacterResult character;
        int nextState = this.readBits(nodeOffset, 5);
        if (nextState == 15) {
            character = new CharacterResult(nodeOffset + 5, '$');
        } else if (nextState >= 5 && nextState < 15) {
            // For example 5-bit value 12 gives 48 + 12 - 5 = 55, the character '7'.
            character = new CharacterResult(nodeOffset + 5, (char)(48 + nextState - 5));
        } else {
            nextState = this.readBits(nodeOffset, 6);
            if (nextState >= 32 && nextState < 58) {
                // 32 + 33 = 65 gives 'A' and 57 + 33 = 90 gives 'Z'.
                character = new CharacterResult(nodeOffset + 6, (char)(nextState + 33));
            } else {
                char value;
                switch(nextState) {
                    case 58:
                        value = '*';
                        break;
                    case 59:
                        value = ',';
                        break;
                    case 60:
                        value = '-';
                        break;
                    case 61:
                        value = '.';
                        break;
                    case 62:
                        value = '/';
                        break;
                    default:
                        // decodeUpperSegment calls this only after isAlphaStart passes, which
                        // excludes every value that lands here.
                        throw new IllegalStateException("Decoding invalid alphanumeric value: " + nextState);
                }

                character = new CharacterResult(nodeOffset + 6, value);
            }
        }

        return character;
    }

    /**
     * Clears textBuilder and seeds it with remainder, moves bitSource to nodeOffset, and returns
     * bitSource's final position with the accumulated text. The inner result's remainder is copied
     * only when that result is non-null and has one.
     */
    public DecodeResult decodeSegment(int nodeOffset, String remainder) throws FormatException {
        this.textBuilder.setLength(0);
        if (remainder != null) {
            this.textBuilder.append(remainder);
        }

        this.bitSource.setIndex(nodeOffset);
        DecodeResult node = this.decodeSegments();
        if (node != null && node.hasRemainder()) {
            return new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString(), node.getRemainder());
        } else {
            return new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString());
        }
    }

    /**
     * Character table for ISO/IEC 646 mode: 5 bits for '$' and digits as in decodeAlphaChar, 7
     * bits for upper- and lower-case letters, and 8 bits for 21 symbols including space. Any other
     * 8-bit value throws the exception returned by FormatException.a().
     */
    public final CharacterResult decodeShiftedChar(int position) throws FormatException {
        CharacterResult character;
        int nextStates = this.readBits(position, 5);
        if (nextStates == 15) {
            character = new CharacterResult(position + 5, '$');
        } else if (nextStates >= 5 && nextStates < 15) {
            character = new CharacterResult(position + 5, (char)(48 + nextStates - 5));
        } else {
            nextStates = this.readBits(position, 7);
            if (nextStates >= 64 && nextStates < 90) {
                // 64 + 1 = 65 is 'A' and 89 + 1 = 90 is 'Z'.
                character = new CharacterResult(position + 7, (char)(nextStates + 1));
            } else if (nextStates >= 90 && nextStates < 116) {
                // 90 + 7 = 97 is 'a' and 115 + 7 = 122 is 'z'.
                character = new CharacterResult(position + 7, (char)(nextStates + 7));
            } else {
                nextStates = this.readBits(position, 8);
                char value;
                switch(nextStates) {
                    case 232:
                        value = '!';
                        break;
                    case 233:
                        value = '"';
                        break;
                    case 234:
                        value = '%';
                        break;
                    case 235:
                        value = '&';
                        break;
                    case 236:
                        value = '\'';
                        break;
                    case 237:
                        value = '(';
                        break;
                    case 238:
                        value = ')';
                        break;
                    case 239:
                        value = '*';
                        break;
                    case 240:
                        value = '+';
                        break;
                    case 241:
                        value = ',';
                        break;
                    case 242:
                        value = '-';
                        break;
                    case 243:
                        value = '.';
                        break;
                    case 244:
                        value = '/';
                        break;
                    case 245:
                        value = ':';
                        break;
                    case 246:
                        value = ';';
                        break;
                    case 247:
                        value = '<';
                        break;
                    case 248:
                        value = '=';
                        break;
                    case 249:
                        value = '>';
                        break;
                    case 250:
                        value = '?';
                        break;
                    case 251:
                        value = '_';
                        break;
                    case 252:
                        value = ' ';
                        break;
                    default:
                        throw FormatException.a();
                }

                character = new CharacterResult(position + 8, value);
            }
        }

        return character;
    }

    /**
     * Reads one digit pair from bitOffset. With at least 7 positions left it reads 7 bits,
     * subtracts 8 and splits the result by 11; with fewer it reads 4 bits and jumps the position
     * straight to bitMatrix.k().
     */
    public final BlockResult readBlock(int bitOffset) throws FormatException {
        if (bitOffset + 7 > this.bitMatrix.k()) {
            int numDigits = this.readBits(bitOffset, 4);
            if (numDigits == 0) {
                // A zero 4-bit value fills both slots with 10; any other value n gives first slot
                // n - 1 and second slot 10.
                return new BlockResult(this.bitMatrix.k(), 10, 10);
            }
            return new BlockResult(this.bitMatrix.k(), numDigits - 1, 10);
        } else {
            // For example 7-bit value 100 gives 92, so the pair is 92 / 11 = 8 and 92 % 11 = 4.
            int blockSize = this.readBits(bitOffset, 7) - 8;
            return new BlockResult(bitOffset + 7, blockSize / 11, blockSize % 11);
        }
    }

    /**
     * True when three positions exist from nodeOffset and g() returns false for all three; with
     * fewer than three left it is false.
     */
    public final boolean isTerminator(int nodeOffset) {
        if (nodeOffset + 3 > this.bitMatrix.k()) {
            return false;
        } else {
            for(int i = nodeOffset; i < nodeOffset + 3; ++i) {
                if (bitMatrix.g(i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Tests for the five-position pattern where only offset 2 gives true from g() and the others
     * give false. Near the end only positions that exist are checked, so with one or two left a
     * run of false values is enough.
     */
    public final boolean isPunctuationStart(int position) {
        if (position + 1 > this.bitMatrix.k()) {
            return false;
        } else {
            int i;
            for(i = 0; i < 5 && i + position < this.bitMatrix.k(); ++i) {
                if (i == 2) {
                    if (!bitMatrix.g(position + 2)) {
                        return false;
                    }
                } else if (bitMatrix.g(position + i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * True when the up to four positions that exist from position all give false from g(); it
     * needs at least one position. decodeMixedSegment uses it after isBinaryStart fails, to switch
     * to alpha mode and skip those four positions.
     */
    public final boolean isMixedStart(int position) {
        if (position + 1 > this.bitMatrix.k()) {
            return false;
        } else {
            for(int i = 0; i < 4 && i + position < this.bitMatrix.k(); ++i) {
                if (bitMatrix.g(position + i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Tells whether decodeAlphaChar can decode here without throwing: a 5-bit value 5..15, or else
     * a 6-bit value 16..62, each tested only if enough positions remain.
     */
    public final boolean isAlphaStart(int nodeOffset) {
        if (nodeOffset + 5 > this.bitMatrix.k()) {
            return false;
        } else {
            int value = this.readBits(nodeOffset, 5);
            if (value >= 5 && value < 16) {
                return true;
            } else if (nodeOffset + 6 > this.bitMatrix.k()) {
                return false;
            } else {
                // The 6-bit value is twice the failed 5-bit value plus one bit, so here it is
                // below 10 or at least 32; the test therefore accepts 32..62, exactly the range
                // decodeAlphaChar maps, and rejects 63.
                value = this.readBits(nodeOffset, 6);
                return value >= 16 && value < 63;
            }
        }
    }

    /**
     * Same gate for decodeShiftedChar: 5-bit 5..15, else 7-bit 64..115, else 8-bit 232..252, each
     * tested only when enough positions remain.
     */
    public final boolean isByteStart(int position) {
        if (position + 5 > this.bitMatrix.k()) {
            return false;
        } else {
            int value = this.readBits(position, 5);
            if (value >= 5 && value < 16) {
                return true;
            } else if (position + 7 > this.bitMatrix.k()) {
                return false;
            } else {
                value = this.readBits(position, 7);
                if (value >= 64 && value < 116) {
                    return true;
                } else if (position + 8 > this.bitMatrix.k()) {
                    return false;
                } else {
                    value = this.readBits(position, 8);
                    return value >= 232 && value < 253;
                }
            }
        }
    }

    /**
     * Decides whether decodeMixedSegment reads another digit pair. With fewer than 7 positions
     * left it needs at least 4, matching the 4-bit read in readBlock; otherwise it is true unless
     * the first four positions all give false from g(), the pattern isMixedStart treats as a
     * switch to alpha.
     */
    public final boolean isBinaryStart(int position) {
        if (position + 7 > this.bitMatrix.k()) {
            return position + 4 <= this.bitMatrix.k();
        } else {
            int i;
            for(i = position; i < position + 3; ++i) {
                if (bitMatrix.g(i)) {
                    return true;
                }
            }

            return bitMatrix.g(position + 3);
        }
    }

    /**
     * Appends characters while isAlphaStart passes and stops early with a finished result when a
     * character reports isTerminal. When characters run out, three false positions switch to
     * numeric mode and the punctuation pattern to ISO/IEC 646 mode; otherwise position and mode
     * stay, which ends decodeSegments once a pass reads nothing.
     */
    public final NodeOptions decodeUpperSegment() {
        while(this.isAlphaStart(this.bitSource.getIndex())) {
            CharacterResult nextChar = this.decodeAlphaChar(this.bitSource.getIndex());
            this.bitSource.setIndex(nextChar.getPosition());
            if (nextChar.isTerminal()) {
                DecodeResult node = new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString());
                return new NodeOptions(node, true);
            }

            this.textBuilder.append(nextChar.getValue());
        }

        // The terminator test runs first; the two patterns differ at offset 2, where the
        // punctuation pattern needs true.
        if (this.isTerminator(this.bitSource.getIndex())) {
            this.bitSource.advanceIndex(3);
            this.bitSource.setNumeric();
        } else if (this.isPunctuationStart(this.bitSource.getIndex())) {
            // Skips the five-position pattern, or moves straight to bitMatrix.k() when five
            // positions would reach or pass it.
            if (this.bitSource.getIndex() + 5 < this.bitMatrix.k()) {
                this.bitSource.advanceIndex(5);
            } else {
                this.bitSource.setIndex(this.bitMatrix.k());
            }

            this.bitSource.setIsoIec646();
        }

        return new NodeOptions(false);
    }

    /**
     * Runs the decoder for the current mode again and again; a decoder that switches mode returns
     * a non-recursive result after moving the position, so the loop continues in the new mode. It
     * returns the node of the first result marked recursive, or of a pass that neither moved nor
     * finished.
     */
    public final DecodeResult decodeSegments() throws FormatException {
        while(true) {
            int initialPosition = this.bitSource.getIndex();
            NodeOptions nodeOptions;
            boolean recursive;
            if (this.bitSource.isAlpha()) {
                nodeOptions = this.decodeUpperSegment();
                recursive = nodeOptions.isRecursive();
            } else if (this.bitSource.isIsoIec646()) {
                nodeOptions = this.decodeLowerSegment();
                recursive = nodeOptions.isRecursive();
            } else {
                nodeOptions = this.decodeMixedSegment();
                recursive = nodeOptions.isRecursive();
            }

            // Stop when a segment finished the result or made no progress
            if (!(initialPosition != this.bitSource.getIndex() || recursive)) {
                return nodeOptions.getNode();
            }

            // A pass that moved the position without finishing loops again, in whatever mode it
            // set.
            if (recursive) {
                return nodeOptions.getNode();
            }
        }
    }

    /**
     * ISO/IEC 646-mode counterpart of decodeUpperSegment: reads through decodeShiftedChar while
     * isByteStart passes, and its switch patterns lead to numeric mode or back to alpha mode.
     */
    public final NodeOptions decodeLowerSegment() throws FormatException {
        while(this.isByteStart(this.bitSource.getIndex())) {
            CharacterResult nextChar = this.decodeShiftedChar(this.bitSource.getIndex());
            this.bitSource.setIndex(nextChar.getPosition());
            if (nextChar.isTerminal()) {
                DecodeResult node = new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString());
                return new NodeOptions(node, true);
            }

            this.textBuilder.append(nextChar.getValue());
        }

        if (this.isTerminator(this.bitSource.getIndex())) {
            this.bitSource.advanceIndex(3);
            this.bitSource.setNumeric();
        } else if (this.isPunctuationStart(this.bitSource.getIndex())) {
            if (this.bitSource.getIndex() + 5 < this.bitMatrix.k()) {
                this.bitSource.advanceIndex(5);
            } else {
                this.bitSource.setIndex(this.bitMatrix.k());
            }

            this.bitSource.setAlpha();
        }

        return new NodeOptions(false);
    }

    /**
     * Runs when neither alpha nor ISO/IEC 646 mode is set, appending digit pairs from readBlock
     * while isBinaryStart passes. A terminal first slot finishes the result, carrying the second
     * slot as a remainder unless it is terminal too; a terminal second slot finishes after
     * appending the first. When pairs end, the isMixedStart pattern switches to alpha and skips
     * four positions.
     */
    public final NodeOptions decodeMixedSegment() throws FormatException {
        while(true) {
            if (this.isBinaryStart(this.bitSource.getIndex())) {
                BlockResult nextLower = this.readBlock(this.bitSource.getIndex());
                this.bitSource.setIndex(nextLower.getPosition());
                DecodeResult node;
                if (nextLower.isFirstTerminal()) {
                    if (nextLower.isSecondTerminal()) {
                        node = new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString());
                    } else {
                        node = new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString(), nextLower.getSecondDigit());
                    }

                    return new NodeOptions(node, true);
                }

                this.textBuilder.append(nextLower.getFirstDigit());
                if (nextLower.isSecondTerminal()) {
                    node = new DecodeResult(this.bitSource.getIndex(), this.textBuilder.toString());
                    return new NodeOptions(node, true);
                }

                this.textBuilder.append(nextLower.getSecondDigit());
                continue;
            }

            if (this.isMixedStart(this.bitSource.getIndex())) {
                this.bitSource.setAlpha();
                this.bitSource.advanceIndex(4);
            }

            return new NodeOptions(false);
        }
    }

    /**
     * Builds an integer from numAlgoBits consecutive g() results from startIndex, the first in the
     * highest place: true, false, true with a count of 3 gives binary 101 = 5.
     */
    public static int readBitsFrom(BitArray bitMatrix, int startIndex, int numAlgoBits) {
        int result = 0;

        for(int i = 0; i < numAlgoBits; ++i) {
            boolean isBit = bitMatrix.g(startIndex + i);
            if (isBit) {
                result |= 1 << numAlgoBits - i - 1;
            }
        }

        return result;
    }

    /**
     * The first argument is the start offset and the second the count, forwarded in that order to
     * readBitsFrom; every caller here passes offset then count.
     */
    public int readBits(int numBits, int bitOffset) {
        return readBitsFrom(this.bitMatrix, numBits, bitOffset);
    }
}
