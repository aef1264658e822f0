// Stand-in for the lightning render engine's renderer: it keeps the library paths it is given and
// its makeup level, and draws nothing. Java, so that Kotlin reads the level both as
// getMakeupLevel() and as makeupLevel.
package engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LightningRender {
    public final List<String> libraryPaths = new CopyOnWriteArrayList<>();
    private final MakeupLevel makeupLevel = new MakeupLevel();

    public void addLibraryPath(String path) {
        libraryPaths.add(path);
    }

    public MakeupLevel getMakeupLevel() {
        return makeupLevel;
    }
}
