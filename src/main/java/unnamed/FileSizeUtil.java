/*
 * Turns a byte count into a short readable size string using 1024-based units, in three variants.
 * formatSize and formatSizeShort pick the largest unit the count reaches and keep one decimal
 * until the scaled value passes 100. formatSizeLimit shows two decimals and replaces anything over
 * 100 MB with a fixed marker.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class FileSizeUtil {

    public static String formatSize(long size) {
        final int KILO = 1024;
        final int MEGA = 1024 * 1024;
        final int GIGA = 1024 * 1024 * 1024;
        String tmp = null;
        // The gigabyte branch always keeps one decimal, so 150 GiB prints "150.0 GB".
        if (size >= GIGA) {
            float value = (float) size / GIGA;
            tmp = String.format("%.1f GB", value);
        } else if (size >= MEGA) {
            float value = (float) size / MEGA;
            // Only values strictly above 100 drop the decimal: 150 MiB prints "150 MB", but
            // exactly 100 MiB still prints "100.0 MB".
            if (value > 100) {
                tmp = String.format("%.0f MB", value);
            } else {
                tmp = String.format("%.1f MB", value);
            }
        } else if (size >= KILO) {
            float value = (float) size / KILO;
            if (value > 100) {
                tmp = String.format("%.0f KB", value);
            } else {
                tmp = String.format("%.1f KB", value);
            }
        } else {
            // Below 1024, including zero and negative counts, the raw integer is printed, e.g. 512
            // gives "512 B".
            tmp = String.format("%d B", size);
        }
        return tmp;
    }

    public static String formatSizeShort(long size) {
        final int KILO = 1024;
        final int MEGA = 1024 * 1024;
        final int GIGA = 1024 * 1024 * 1024;
        String tmp = null;
        if (size >= GIGA) {
            float value = (float) size / GIGA;
            tmp = String.format(Locale.getDefault(), "%.1fG", value);
        } else if (size >= MEGA) {
            float value = (float) size / MEGA;
            if (value > 100) {
                tmp = String.format(Locale.getDefault(), "%.0fM", value);
            } else {
                tmp = String.format(Locale.getDefault(), "%.1fM", value);
            }
        } else if (size >= KILO) {
            float value = (float) size / KILO;
            if (value > 100) {
                tmp = String.format(Locale.getDefault(), "%.0fK", value);
            } else {
                tmp = String.format(Locale.getDefault(), "%.1fK", value);
            }
        } else if (size > 0) {
            tmp = String.format(Locale.getDefault(), "%dB", size);
        } else {
            tmp = "";
        }
        return tmp;
    }

    public static String formatSizeLimit(long size) {
        // Negative input is clamped, so it formats as "0.00B "; the byte unit carries a trailing
        // space and is two characters wide like KB and MB.
        if (size < 0) {
            size = 0;
        }
        float value = 0;
        String unit = "";
        if (size < 1024) {
            value = size;
            unit = "B ";
        } else if (size < 1024 * 1024) {
            value = (float) size / 1024;
            unit = "KB";
        } else if (size < 1024 * 1024 * 1024) {
            value = (float) size / (1024 * 1024);
            unit = "MB";
        }
        // Sizes of 1 GiB or more never set a unit, so the empty-unit test sends them to ">100MB"
        // along with MB values above 100; 5 MiB gives "5.00MB".
        if ((value > 100 && "MB".equals(unit)) || TextUtils.isEmpty(unit)) {
            return ">100MB";
        } else {
            return String.format("%.2f", value) + unit;
        }
    }
}
