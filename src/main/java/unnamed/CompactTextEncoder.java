package unnamed;

public class CompactTextEncoder implements ModeEncoder {
   @Override
   public void encode(EncodingContext context) {
      StringBuilder buffer = new StringBuilder();

      while(context.hasMoreCharacters()) {
         char c = context.getCurrentChar();
         ++context.pos;
         int lastCharSize = this.encodeChar(c, buffer);
         int available = buffer.length() / 3 << 1;
         int dataCount = context.getCodewordCount() + available;
         context.updateSymbolInfo(dataCount);
         int count = context.getSymbolInfo().getDataCapacity() - dataCount;

         if (!context.hasMoreCharacters()) {
            // At the end of the message, take back characters that would leave an incomplete triplet
            StringBuilder buffer1 = new StringBuilder();
            if (buffer.length() % 3 == 2 && (count < 2 || count > 2)) {
               lastCharSize = this.revertLastChar(context, buffer, buffer1, lastCharSize);
            }

            while(buffer.length() % 3 == 1 && (lastCharSize <= 3 && count != 1 || lastCharSize > 3)) {
               lastCharSize = this.revertLastChar(context, buffer, buffer1, lastCharSize);
            }
            break;
         }

         if (buffer.length() % 3 == 0) {
            int remaining = ModeSelector.lookAhead(context.getMessage(), context.pos, this.getModeId());
            if (remaining != this.getModeId()) {
               context.signalEncoderChange(remaining);
               break;
            }
         }
      }

      this.finish(context, buffer);
   }

   public final int revertLastChar(EncodingContext context, StringBuilder buffer, StringBuilder buffer1, int lastCharSize) {
      int startIndex = buffer.length();
      buffer.delete(startIndex - lastCharSize, startIndex);
      --context.pos;
      char c = context.getCurrentChar();
      int size = this.encodeChar(c, buffer1);
      context.resetSymbolInfo();
      return size;
   }

   public int encodeChar(char c, StringBuilder buffer) {
      if (c == ' ') {
         buffer.append('\u0003');
         return 1;
      } else if (c >= '0' && c <= '9') {
         buffer.append((char)(c - 48 + 4));
         return 1;
      } else if (c >= 'A' && c <= 'Z') {
         buffer.append((char)(c - 65 + 14));
         return 1;
      } else if (c >= 0 && c <= 31) {
         buffer.append('\0');
         buffer.append(c);
         return 2;
      } else if (c >= '!' && c <= '/') {
         buffer.append('\u0001');
         buffer.append((char)(c - 33));
         return 2;
      } else if (c >= ':' && c <= '@') {
         buffer.append('\u0001');
         buffer.append((char)(c - 58 + 15));
         return 2;
      } else if (c >= '[' && c <= '_') {
         buffer.append('\u0001');
         buffer.append((char)(c - 91 + 22));
         return 2;
      } else if (c >= '`' && c <= 127) {
         buffer.append('\u0002');
         buffer.append((char)(c - 96));
         return 2;
      } else if (c >= 128) {
         // Characters above 127 are written as a shift prefix followed by the lower code
         buffer.append("\u0001\u001e");
         return this.encodeChar((char)(c - 128), buffer) + 2;
      } else {
         throw new IllegalArgumentException("Illegal character: " + c);
      }
   }

   public void finish(EncodingContext context, StringBuilder buffer) {
      int available = buffer.length() / 3 << 1;
      int freeCharacters = buffer.length() % 3;
      int dataCount = context.getCodewordCount() + available;
      context.updateSymbolInfo(dataCount);
      int count = context.getSymbolInfo().getDataCapacity() - dataCount;
      int remaining;
      if (freeCharacters == 2) {
         buffer.append('\0');

         while(buffer.length() >= 3) {
            emitTriplet(context, buffer);
         }

         if (context.hasMoreCharacters()) {
            context.writeCodeword('þ');
         }
      } else if (count == 1 && freeCharacters == 1) {
         while(buffer.length() >= 3) {
            emitTriplet(context, buffer);
         }

         if (context.hasMoreCharacters()) {
            context.writeCodeword('þ');
         }

         --context.pos;
      } else {
         if (freeCharacters != 0) {
            throw new IllegalStateException("Unexpected case. Please report!");
         }

         remaining = count;

         while(buffer.length() >= 3) {
            emitTriplet(context, buffer);
         }

         if (remaining > 0 || context.hasMoreCharacters()) {
            context.writeCodeword('þ');
         }
      }

      context.signalEncoderChange(0);
   }

   public static void emitTriplet(EncodingContext context, StringBuilder buffer) {
      context.writeCodewords(packTriplet(buffer, 0));
      buffer.delete(0, 3);
   }

   public int getModeId() {
      return 1;
   }

   // Packs three values starting at the given index into two characters
   public static String packTriplet(CharSequence buffer, int passedLength) {
      int value = buffer.charAt(passedLength) * 1600 + buffer.charAt(passedLength + 1) * 40 + buffer.charAt(passedLength + 2) + 1;
      char upper = (char)(value / 256);
      char lower = (char)(value % 256);
      return new String(new char[]{upper, lower});
   }
}
