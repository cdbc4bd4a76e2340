/*
 * Holds trim-path modifiers in the order they were added and applies each one to a Path through
 * Lottie's Utils when asked.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PathModifierList {
    public final List<TrimPathContent> modifiers = new ArrayList<>();

    public void addModifier(TrimPathContent modifier) {
        modifiers.add(modifier);
    }

    // Applies the modifiers in reverse order of addition
    public void applyTo(Path path) {
        // Iterates from the last index to the first; with no modifiers the path is left unchanged.
        for (int l = modifiers.size() - 1; l >= 0; --l) {
            Utils.applyTrimPathIfNeeded(path, modifiers.get(l));
        }
    }
}
