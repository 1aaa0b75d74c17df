package unnamed;

import java.io.File;

public class FileTreeWalkKt extends FileFunctionsBase {

    /**
     * Both arguments are checked for null first, so a null fails here rather than during the walk.
     */
    public static final FileTreeWalker walkFileWith(File $this$walkFileWith, WalkDirection direction) {
        ParameterChecks.requireNotNull($this$walkFileWith, "<this>");
        ParameterChecks.requireNotNull(direction, "direction");
        return new FileTreeWalker($this$walkFileWith, direction);

    }

    /**
     * Walks this directory and all its content, or this single file,
     * starting from the bottom of the tree.
     */
    public static final FileTreeWalker walkBottomUp(File $this$walkBottomUp) {
        // Same as walkFileWith, with the direction fixed to BOTTOM_UP.
        ParameterChecks.requireNotNull($this$walkBottomUp, "<this>");
        return walkFileWith($this$walkBottomUp, WalkDirection.BOTTOM_UP);

    }

}
