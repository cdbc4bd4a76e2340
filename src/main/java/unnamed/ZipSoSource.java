/*
 * Finds native libraries inside a zip file and supplies them to the extracting base source.
 * EntryLoader opens the zip and scans its entries against the regex, where group 1 must be the ABI
 * and group 2 the library name. For each library it keeps the entry whose supported ABI scores
 * best, reports every matched ABI to the delegate, and lets a subclass reject entries. The result
 * is cached, and EntryIterator hands out each entry with an input stream. close must be called to
 * release the ZipFile.
 */
package unnamed;

import android.content.Context;

import com.facebook.soloader.SysUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.Nullable;

/**
 * Unpacks native libraries from a zip (apk) file.
 */
public class ZipSoSource extends ExtractingSoSource {

  /** The zip (apk) file to extract DSOs from */
  public final File file;

  /**
   * The pattern of filenames in the apk that constitute libraries (since the apk may contain other
   * files).
   */
  public final String pattern;

  /**
   * @param context The application context
   * @param soSourcePrefix The name passed to the parent source
   * @param file The apk file to extract libraries from
   * @param pattern A regex string for identifying filenames that constitute libraries
   */
  public ZipSoSource(Context context, String soSourcePrefix, File file, String pattern) {
    super(context, soSourcePrefix);
    this.file = file;
    this.pattern = pattern;
  }

  public static final class ZipSoEntry extends ExtractingSoSource.SoEntry implements Comparable {

    public final ZipEntry entry;
    public final int abiIndex;

    public ZipSoEntry(String name, ZipEntry entry, int abiIndex) {
      super(name, computeHash(entry));
      this.entry = entry;
      this.abiIndex = abiIndex;
    }

    /**
     * The hash comes from the name, sizes and CRC rather than the bytes, so two entries that match
     * on all four give the same hash.
     */
    public static String computeHash(ZipEntry entry) {
      return String.format(
          "pseudo-zip-hash-1-%s-%s-%s-%s",
          entry.getName(), entry.getSize(), entry.getCompressedSize(), entry.getCrc());
    }

    /**
     * Orders entries by library name only; comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
      return this.name.compareTo(((ZipSoEntry) o).name);
    }
  }

  /**
   * Inner class that reads the outer file and pattern fields; the constructor opens the ZipFile
   * that close releases.
   */
  public abstract class EntryLoader extends ExtractingSoSource.SoExtractor {

    public final ZipFile zipFile;
    public final ExtractingSoSource delegate;
    @Nullable public ZipSoEntry[] entries;

    public EntryLoader(ExtractingSoSource delegate) throws IOException {
      this.zipFile = new ZipFile(file);
      this.delegate = delegate;
    }

    @Override
    public final ExtractingSoSource.SoManifest newDirectory() throws IOException {
      return new ExtractingSoSource.SoManifest(loadEntries());
    }

    @Override
    public void close() throws IOException {
      this.zipFile.close();
    }

    @Override
    public final ExtractingSoSource.SoInputIterator newIterator() throws IOException {
      return new EntryIterator();
    }

    public final ZipSoEntry[] loadEntries() {
      // Scans only on the first call; later calls return the cached array.
      if (entries == null) {
        Set sos = new LinkedHashSet<>();
        HashMap candidates = new HashMap<>();
        Pattern p = Pattern.compile(pattern);
        String[] supportedABIs = SysUtil.getSupportedAbis();
        Enumeration zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
          ZipEntry entry = (ZipEntry) zipEntries.nextElement();
          Matcher m = p.matcher(entry.getName());
          if (m.matches()) {
            String abi = m.group(1);
            String soName = m.group(2);

            // A negative score means the device does not support that ABI. Otherwise the lower
            // score wins: if a score-1 entry is seen first and a score-0 entry later, the second
            // replaces it, and an equal score keeps the first.
            int abiIndex = SysUtil.findAbiScore(supportedABIs, abi);
            if (abiIndex < 0) {
              continue;
            }

            // Every matched, supported ABI is recorded in order of first appearance, even when its
            // entry loses to a better one.
            sos.add(abi);
            ZipSoEntry prevEntry = (ZipSoEntry) candidates.get(soName);
            if (prevEntry != null && abiIndex >= prevEntry.abiIndex) {
              continue;
            }

            candidates.put(soName, new ZipSoEntry(soName, entry, abiIndex));
          }
        }

        delegate.setAbis((String[]) sos.toArray(new String[sos.size()]));
        ZipSoEntry[] tmp = (ZipSoEntry[]) candidates.values().toArray(new ZipSoEntry[candidates.size()]);
        // Sorting by name makes the manifest and iteration order independent of the zip's entry
        // order.
        Arrays.sort(tmp);

        int nEntries = 0;
        // Two passes: rejected entries are nulled here, then the rest are copied into an array of
        // exact size in sorted order.
        for (int i = 0; i < tmp.length; ++i) {
          ZipSoEntry zipSoEntry = tmp[i];
          if (isValidEntry(zipSoEntry.entry, zipSoEntry.name)) {
            ++nEntries;
          } else {
            tmp[i] = null;
          }
        }

        entries = new ZipSoEntry[nEntries];
        nEntries = 0;
        for (int i = 0; i < tmp.length; ++i) {
          if (tmp[i] != null) {
            entries[nEntries] = tmp[i];
            ++nEntries;
          }
        }
      }

      return entries;
    }

    public abstract boolean isValidEntry(ZipEntry entry, String soName);

    public final class EntryIterator extends ExtractingSoSource.SoInputIterator {

      public int position;

      public EntryIterator() {}

      @Override
      public boolean hasNext() {
        // Both methods load entries lazily, so the iterator works even if newDirectory was never
        // called.
        loadEntries();
        return this.position < entries.length;
      }

      @Override
      public ExtractingSoSource.SoInput next() throws IOException {
        loadEntries();
        // Call only after hasNext is true; position advances before the stream is opened.
        ZipSoEntry entry = entries[position++];
        InputStream zipstream = zipFile.getInputStream(entry.entry);
        // If building the SoInput throws, the stream is closed here and the error rethrown; on
        // success the SoInput holds the open stream.
        try {
          return new ExtractingSoSource.SoInput(entry, zipstream);
        } catch (Throwable e) {
          if (zipstream != null) {
            zipstream.close();
          }
          throw e;
        }
      }
    }
  }
}
