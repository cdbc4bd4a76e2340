package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathModifierList {
    public final List<PathModifier> modifiers = new ArrayList<>();

    public void addModifier(PathModifier modifier) {
        modifiers.add(modifier);
    }

    // Applies the modifiers in reverse order of addition
    public void applyTo(Path path) {
        for (int l = modifiers.size() - 1; l >= 0; --l) {
            PathUtils.applyModifier(path, modifiers.get(l));
        }
    }
}
