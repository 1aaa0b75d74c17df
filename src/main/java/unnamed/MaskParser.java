/*
 * Reads one Lottie mask JSON object into a Mask. It walks the object's keys, turning "mode" into a
 * mask mode, "o" into a value via parseTransform and "pt" into keyframes via parseTextKeyframes,
 * and skips any other key. The reader must sit at the start of the object and is left just past
 * its end. A field absent from the JSON stays null in the Mask.
 */
package unnamed;

import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;

public class MaskParser {
   public static Mask parse(JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
      ReportBinder animationPath = null;
      Mask.MaskMode maskMode = null;
      PathKeyframeAnimation animationPoints = null;

      reader.beginObject();
      while(reader.hasNext()) {
         String name;
         int keyIndex;
         label56: {
            name = reader.nextName();
            keyIndex = -1;
            // Matches on the hash first, then confirms with equals, giving key index 0, 1 or 2.
            // Any unmatched key keeps -1.
            switch(name.hashCode()) {
            case 111:
               if(name.equals("o")) {
                  keyIndex = 1;
                  break label56;
               }
               break;
            case 3357091:
               if(name.equals("mode")) {
                  keyIndex = 0;
                  break label56;
               }
               break;
            case 3588:
               if(name.equals("pt")) {
                  keyIndex = 2;
                  break label56;
               }
            }

            // Reached only when no key matched, because a match leaves the block through the
            // labelled break.
            keyIndex = -1;
         }

         switch(keyIndex) {
         case 0:
            String mode = reader.nextString();
            int modeIndex = -1;
            // The single letters a, i and s select the add, intersect and subtract modes
            // respectively.
            switch(mode.hashCode()) {
            case 97:
               if(mode.equals("a")) {
                  modeIndex = 0;
               }
               break;
            case 105:
               if(mode.equals("i")) {
                  modeIndex = 1;
               }
               break;
            case 115:
               if(mode.equals("s")) {
                  modeIndex = 2;
               }
            }

            switch(modeIndex) {
            case 0:
               maskMode = Mask.MaskMode.MaskModeAdd;
               break;
            case 1:
               maskMode = Mask.MaskMode.MaskModeIntersect;
               break;
            case 2:
               maskMode = Mask.MaskMode.MaskModeSubtract;
               break;
            default:
               // An unknown mode logs a warning and falls back to add, so a present "mode" key
               // never leaves maskMode null.
               Log.w("LOTTIE", "Unknown mask mode " + mode + ". Defaulting to Add.");
               maskMode = Mask.MaskMode.MaskModeAdd;
            }
            break;
         case 1:
            animationPath = AnimatableValueParsers.parseTransform(reader, composition);
            break;
         case 2:
            animationPoints = AnimatableValueParsers.parseTextKeyframes(reader, composition);
            break;
         default:
            // Skipping the whole value keeps the reader aligned on the next key.
            reader.skipValue();
         }
      }

      reader.endObject();
      // Arguments go in the order mode, points, path.
      return new Mask(maskMode, animationPoints, animationPath);
   }
}
