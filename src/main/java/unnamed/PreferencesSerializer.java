/*
 * Reads a stored preference map from a protobuf input stream for DataStore. PARSER is one shared
 * stateless instance.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

public final class PreferencesSerializer {
   public static final PreferencesSerializer.PreferencesParser PARSER = new PreferencesSerializer.PreferencesParser();

   public static final class PreferencesParser {
      public PreferenceMapProto initPreferences(InputStream input) throws CorruptionException {
         try {
            PreferenceMapProto preferenceMap = PreferenceMapProto.parseFrom(input);
            return preferenceMap;
         } catch (InvalidProtocolBufferException e) {
            throw new CorruptionException("Unable to parse preferences proto.", e);
         }
      }

      public PreferencesParser() {
      }
   }
}
