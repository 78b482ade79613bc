/*
 * Builds a message that recommends a restart and adds instructions for raising the heap limit when
 * the current maximum is unknown or at most 1000 MB. The current -Xmx value is read per platform:
 * from the Windows .vmoptions file, from Info.plist or a system property on macOS, and from a
 * system property elsewhere. parseHeapSize converts that value to bytes. The suggested size is the
 * current size times 1.3 (1.5 below 100 MB), rounded up to a multiple of 16 MB. On macOS,
 * launcherScript decides between the environment-variable wording and the Info.plist wording.
 */
package nortania;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class MemoryHintMessage {
  /**
   * On macOS, true means the heap is set in Info.plist and false means it is set through the
   * environment variable; on other platforms this flag is not consulted.
   */
  private final boolean launcherScript;

  public MemoryHintMessage(boolean launcherScript) {
    this.launcherScript = launcherScript;
  }

  public final String buildMessage() {
    StringBuilder builder = new StringBuilder();
    builder.append("It is strongly recommended to restart ");
    builder.append(GuiUtils.getCompanyName());
    builder.append(".");

    String maxHeapSize;
    if(Platform.isWindows()) {
      maxHeapSize = this.readHeapFromVmOptions();
    } else if(Platform.isMacOs()) {
      maxHeapSize = this.readHeapFromInfoPlist();
    } else {
      maxHeapSize = readHeapFromProperty();
    }

    // An unparsable value such as 512x is treated as missing, so only the generic instructions
    // without an example size are produced.
    if(parseHeapSize(maxHeapSize) == null) {
      maxHeapSize = null;
    }

    // Bytes are converted to MB rounded to the nearest whole number; for example, 536870912 (512m)
    // gives 512.
    Integer maxHeapSizeMegaBytes = maxHeapSize != null
        ? Integer.valueOf((int) Math.round(parseHeapSize(maxHeapSize).longValue() / 1048576.0D))
        : null;

    // When the size is known and above 1000 MB, only the restart sentence is returned.
    if(maxHeapSizeMegaBytes == null || maxHeapSizeMegaBytes.intValue() <= 1000) {
      builder.append("To increase memory ");
      // The environment variable is offered on non-Windows platforms, except on macOS when
      // launcherScript is true.
      if(this.usesEnvironmentVariable()) {
        builder.append("either set the environment variable ");
        builder.append(GuiUtils.getCompanyName().toUpperCase());
        builder.append("_MAX_HEAP_SIZE or ");
      }

      File vmOptionsFile = this.findVmOptionsFile();
      if(vmOptionsFile != null) {
        builder.append("edit ");
        builder.append(vmOptionsFile.getAbsolutePath());
      } else {
        builder.append("edit your launcher script");
      }

      builder.append(", ");
      if(maxHeapSizeMegaBytes != null) {
        // Worked example: 512 MB times 1.3 is 665.6; divided by 16 that is 41.6, the ceiling is
        // 42, and 42 shifted left by 4 is 672 MB. For 64 MB: 64 times 1.5 is 96, exactly 6 steps,
        // so the suggestion stays 96 MB.
        double factor = maxHeapSizeMegaBytes.intValue() < 100?1.5D:1.3D;
        double factoredMaxHeapSizeMegaBytes = (double) maxHeapSizeMegaBytes.intValue() * factor;
        double factoredStepsMaxHeapSizeMegaBytes = 16.0D;
        double steps = factoredMaxHeapSizeMegaBytes / factoredStepsMaxHeapSizeMegaBytes;
        int stepsCeil = (int) Math.ceil(steps);
        // round the suggested size up to a multiple of 16 MB
        int stepsCeilMaxHeapSizeMegaBytes = stepsCeil << 4;
        if(Platform.isWindows()) {
          builder.append("change the line\n\n-Xmx");
          // The raw string read from the file, such as 512m, is echoed so the user sees the exact
          // line to change.
          builder.append(maxHeapSize);
          builder.append("\n\nto a higher value (e.g. to -Xmx");
          builder.append(stepsCeilMaxHeapSizeMegaBytes);
          builder.append("m)");
        } else if(Platform.isMacOs()) {
          if(this.usesEnvironmentVariable()) {
            builder.append("change the line\n\n");
            builder.append(GuiUtils.getCompanyName().toUpperCase());
            builder.append("_MAX_HEAP_SIZE=");
            builder.append(maxHeapSize);
            builder.append("\n\nto a higher value (e.g. to ");
            builder.append(stepsCeilMaxHeapSizeMegaBytes);
            builder.append("m");
          } else {
            builder.append("change the line\n\n<string>-Xmx");
            builder.append(maxHeapSize);
            builder.append("</string>\n\nto a higher value (e.g. to <string>-Xmx");
            builder.append(stepsCeilMaxHeapSizeMegaBytes);
            builder.append("m</string>)");
          }
        } else {
          // Platforms other than Windows and macOS show both forms with the same suggested value.
          builder.append("change either the line\n\nMAXIMUM_HEAP_SIZE=");
          builder.append(maxHeapSize);
          builder.append("\n\nor\n\n-Xmx");
          builder.append(maxHeapSize);
          builder.append("\n\nto a higher value (e.g. to MAXIMUM_HEAP_SIZE=");
          builder.append(stepsCeilMaxHeapSizeMegaBytes);
          builder.append("m or -Xmx");
          builder.append(stepsCeilMaxHeapSizeMegaBytes);
          builder.append("m)");
        }
      } else if(Platform.isWindows()) {
        builder.append("increase the\n\n-Xmx=... value\n\n");
      } else if(Platform.isMacOs()) {
        if(this.usesEnvironmentVariable()) {
          builder.append("increase the value in\n\n");
          builder.append(GuiUtils.getCompanyName().toUpperCase());
          builder.append("_MAX_HEAP_SIZE=...\n\n");
        } else {
          builder.append("increase the\n\n<string>-Xmx=...</string> value\n\n");
        }
      } else {
        builder.append("increase either the\n\nMAXIMUM_HEAP_SIZE=... value\n\nor the\n\n-Xmx... value\n\n");
      }

      // Branches that end in a newline need no separator, while those ending in a path or a
      // closing parenthesis get a space before "and restart".
      if(builder.charAt(builder.length() - 1) != 10) {
        builder.append(" ");
      }

      builder.append("and restart ");
      builder.append(GuiUtils.getProductName());
      builder.append(".");
    }

    return builder.toString();
  }

  /**
   * Returns true on macOS when launcherScript is false and on any platform other than Windows and
   * macOS; it returns false on Windows.
   */
  private boolean usesEnvironmentVariable() {
    if(Platform.isMacOs()) {
      if(!this.launcherScript) {
        return true;
      }
    } else if(!Platform.isWindows()) {
      return true;
    }

    return false;
  }

  /**
   * Returns the file the user should edit, or null when it cannot be located or is not a regular
   * file; always null outside Windows and macOS.
   */
  private File findVmOptionsFile() {
    if(Platform.isWindows()) {
      String moduleName = SystemProperties.getSystemProperty("exe4j.moduleName");
      if(moduleName == null) {
        return null;
      } else {
        // Replaces the extension of the exe4j module path after its last dot, so app/tool.exe
        // becomes app/tool.vmoptions; a name without a dot yields null.
        int index = moduleName.lastIndexOf(46);
        if(index == -1) {
          return null;
        } else {
          File optionsFile = new File(moduleName.substring(0, index) + ".vmoptions");
          return !optionsFile.isFile()?null:optionsFile;
        }
      }
    } else if(Platform.isMacOs()) {
      File appRoot = AppFiles.appRoot();
      File optionsFile;
      if(this.usesEnvironmentVariable()) {
        // Both candidates are resolved against the app root's parent: the launcher named after the
        // company under MacOS when the environment variable is used, and Info.plist otherwise.
        optionsFile = new File(appRoot.getParentFile(), "MacOS/" + GuiUtils.getCompanyName());
        return !optionsFile.isFile()?null:optionsFile;
      } else {
        optionsFile = new File(appRoot.getParentFile(), "Info.plist");
        return !optionsFile.isFile()?null:optionsFile;
      }
    } else {
      return null;
    }
  }

  private String readHeapFromVmOptions() {
    File vmOptionsFile = this.findVmOptionsFile();
    if(vmOptionsFile == null) {
      return null;
    } else {
      try (BufferedReader reader = new BufferedReader(new FileReader(vmOptionsFile))) {
        // The first line starting with -Xmx wins, and its trimmed remainder is returned, so "-Xmx
        // 512m" gives 512m; a read error gives null.
        for(String line = reader.readLine(); line != null; line = reader.readLine()) {
          line = line.trim();
          if(line.startsWith("-Xmx")) {
            line = line.substring(4);
            line = line.trim();
            return line;
          }
        }

        return null;
      } catch (IOException e) {
        return null;
      }
    }
  }

  private String readHeapFromInfoPlist() {
    if(this.usesEnvironmentVariable()) {
      return readHeapFromProperty();
    } else {
      File infoPlistFile = this.findVmOptionsFile();
      if(infoPlistFile == null) {
        return null;
      } else {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(infoPlistFile), "UTF-8"))) {
          for(String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            // Matches only single-line entries such as <string>-Xmx512m</string>; 12 characters
            // strip the opening part and 9 strip the closing tag.
            if(line.startsWith("<string>-Xmx") && line.endsWith("</string>")) {
              line = line.substring(12);
              line = line.trim();
              String heapSizeString = line.substring(0, line.length() - 9);
              return heapSizeString;
            }
          }

          return null;
        } catch (IOException e) {
          return null;
        }
      }
    }
  }

  private static String readHeapFromProperty() {
    // This property is the source on macOS with the environment variable and on platforms other
    // than Windows and macOS.
    String heapSizeProperty = GuiUtils.getProductName().toLowerCase() + ".vm-xmx";
    return SystemProperties.getSystemProperty(heapSizeProperty);
  }

  /**
   * Returns the size in bytes for a string with an optional b, k, m or g suffix in either case.
   * Empty input, an unknown suffix and non-numeric text all give null. For example, 2G gives
   * 2147483648 and a bare 1024 gives 1024.
   */
  private static Long parseHeapSize(String heapSize) {
    String heapSizeTrim = StringUtils.trimToNull(heapSize);
    if(heapSizeTrim == null) {
      return null;
    } else {
      char ch = heapSizeTrim.charAt(heapSizeTrim.length() - 1);
      int numberLength = heapSizeTrim.length() - 1;
      long multiplier;
      switch(Character.toLowerCase(ch)) {
      case 98:
        multiplier = 1L;
        break;
      case 103:
        multiplier = 1073741824L;
        break;
      case 107:
        multiplier = 1024L;
        break;
      case 109:
        multiplier = 1048576L;
        break;
      default:
        if(!Character.isDigit(ch)) {
          return null;
        }

        // no unit suffix: the last character is part of the number
        numberLength = heapSizeTrim.length();
        multiplier = 1L;
      }

      try {
        // A NumberFormatException, for example from "m" alone (empty number) or from 1.5g, yields
        // null.
        return new Long(Long.parseLong(heapSizeTrim.substring(0, numberLength)) * multiplier);
      } catch (NumberFormatException e) {
        return null;
      }
    }
  }

}
