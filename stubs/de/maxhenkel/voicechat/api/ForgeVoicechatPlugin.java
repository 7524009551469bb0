// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the class that voice chat constructs as a plugin on Forge. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ForgeVoicechatPlugin {
}
