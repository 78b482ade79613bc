package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import joptsimple.OptionParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Command-line paths as NortaNiaMain hands them to OpenArgs (relative to --root). */
class CommandLineTest {

  @TempDir Path tmp;

  @BeforeEach
  void files() throws Exception {
    Files.createDirectories(tmp.resolve("d1"));
    Files.createDirectories(tmp.resolve("d2"));
    for (String f : new String[] {"a.txt", "b.txt", "c.txt", "d1/a.txt"}) {
      Files.write(tmp.resolve(f), f.getBytes());
    }
  }

  private OpenArgs open(String... paths) {
    OptionParser parser = new OptionParser();
    OpenArgs args = new OpenArgs();
    args.configureOptions(parser);
    String[] all = new String[paths.length + 2];
    all[0] = "--root";
    all[1] = tmp.toString();
    System.arraycopy(paths, 0, all, 2, paths.length);
    args.execute(parser.parse(all));
    return args;
  }

  @Test
  void pathsChooseDirectoryFileOrThreeWayCompare() {
    OpenArgs dirs = open("d1", "d2");
    assertTrue(dirs.isBothDirectories());
    assertEquals(tmp.resolve("d2").toFile(), dirs.getRight());

    OpenArgs dirAndFile = open("d1", "a.txt");
    assertTrue(dirAndFile.isAdjusted());
    assertEquals(tmp.resolve("d1/a.txt").toFile(), dirAndFile.getLeft());
    assertEquals(tmp.resolve("a.txt").toFile(), dirAndFile.getRight());

    OpenArgs three = open("a.txt", "b.txt", "c.txt");
    assertTrue(three.isThreeWay());
    assertEquals(tmp.resolve("c.txt").toFile(), three.getMerged());

    OpenArgs same = open("a.txt", "a.txt");
    assertNull(same.getRight());
    assertFalse(same.isAdjusted());
    OpenArgs sameTwice = open("a.txt", "b.txt", "b.txt");
    assertFalse(sameTwice.isThreeWay());
    assertNull(sameTwice.getMerged());
  }
}
