/*
 * Holds the settings for Flagger.init, built through the Lombok builder or setters, and turns
 * itself into a string with StringUtils.objectToString, which init sends across unchanged. sdkName
 * and sdkVersion default to "android" and the library's version name.
 */
package io.lanvera.flagger_android;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import io.lanvera.flagger_android.utils.StringUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FlaggerInitConfig {
   /**
    * When written by Jackson, each field marked NON_NULL is left out if it is null; sdkName and
    * sdkVersion carry no such mark.
    */
   @JsonInclude(Include.NON_NULL)
   private String apiKey;
   @JsonInclude(Include.NON_NULL)
   private String sourceURL;
   @JsonInclude(Include.NON_NULL)
   private String backupSourceURL;
   @JsonInclude(Include.NON_NULL)
   private String sseURL;
   @JsonInclude(Include.NON_NULL)
   private String ingestionURL;
   @JsonInclude(Include.NON_NULL)
   private LogLevel logLevel;
   /**
    * The builder and the no-argument constructor fill in sdkName and sdkVersion unless they are
    * overridden.
    */
   @Builder.Default
   private String sdkName = "android";
   @Builder.Default
   private String sdkVersion = BuildConfig.VERSION_NAME;

   @Override
   public String toString() {
      return StringUtils.objectToString(this);
   }

}
