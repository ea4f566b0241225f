/*
 * Captures the AdInfo type for Gson so StartupDataCallback can parse the startup picture into one
 * object.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;
import com.google.gson.reflect.TypeToken;

class AdInfoTypeToken extends TypeToken<AdInfo> {
  final StartupDataCallback callback;

  AdInfoTypeToken(StartupDataCallback callback)
  {
    this.callback = callback;
  }
}
