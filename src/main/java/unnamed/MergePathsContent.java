/*
 * Combines the paths of sibling shape contents into one Path, according to the merge model's mode.
 * setContentsFrom moves every preceding PathElement out of the shared content list into this
 * object's list. getPath then either appends those paths or folds them with a Path boolean
 * operation. The three Path fields are reused and reset on each call.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MergePathsContent implements PathElement, ContentAbsorber {
    public final Path firstPath = new Path();
    public final Path otherPaths = new Path();
    public final Path resultPath = new Path();
    public final List<PathElement> contents = new ArrayList<>();
    public final String name;

    public final MergePathsModel mergeModel;

    public MergePathsContent(MergePathsModel mergePaths) {
        this.name = mergePaths.getName();
        this.mergeModel = mergePaths;
    }

    public final void mergePaths() {
        for (int i = 0; i < contents.size(); i++) {
            resultPath.addPath(contents.get(i).getPath());
        }
    }

    @Override
    public void setContents(List<ShapeContent> contentsBefore, List<ShapeContent> contentsAfter) {
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).setContents(contentsBefore, contentsAfter);
        }
    }

    @Override
    public void setContentsFrom(ListIterator<ShapeContent> contentsIterator) {
        // Move contentIterator to first sibling before the MergePaths.
        while (contentsIterator.hasPrevious() && contentsIterator.previous() != this) {
            // no-op
        }

        // After walking back to this entry, earlier PathElements are taken from nearest to
        // farthest. So contents.get(0) is the sibling directly before the merger. Removing them
        // from the iterator keeps them from being drawn separately.
        while (contentsIterator.hasPrevious()) {
            ShapeContent content = contentsIterator.previous();
            if (content instanceof PathElement) {
                contents.add((PathElement) content);
                contentsIterator.remove();
            }
        }
    }

    public final void applyOp(Path.Op op) {
        otherPaths.reset();
        firstPath.reset();

        // Every entry except index 0 is added to otherPaths. Group children are first transformed
        // by their group's matrix.
        for (int i = contents.size() - 1; i >= 1; i--) {
            PathElement content = contents.get(i);

            if (content instanceof PathGroup) {
                PathGroup pathGroup = (PathGroup) content;
                List<PathElement> paths = pathGroup.getPathList();

                for (int j = paths.size() - 1; j >= 0; j--) {
                    Path path = paths.get(j).getPath();
                    path.transform(pathGroup.getTransformationMatrix());
                    otherPaths.addPath(path);
                }
            } else {
                otherPaths.addPath(content.getPath());
            }
        }

        // Index 0 alone forms firstPath. With an empty contents list this get throws
        // IndexOutOfBoundsException.
        PathElement lastContent = contents.get(0);
        if (lastContent instanceof PathGroup) {
            PathGroup pathGroup = (PathGroup) lastContent;
            List<PathElement> paths = pathGroup.getPathList();

            for (int i = 0; i < paths.size(); i++) {
                Path path = paths.get(i).getPath();
                path.transform(pathGroup.getTransformationMatrix());
                firstPath.addPath(path);
            }
        } else {
            firstPath.set(lastContent.getPath());
        }

        // Path.op combines firstPath with otherPaths. REVERSE_DIFFERENCE, used for Subtract,
        // yields otherPaths minus firstPath, so the nearest sibling is cut out of the rest.
        resultPath.op(firstPath, otherPaths, op);
    }

    @Override
    public Path getPath() {
        // Reset first so results do not pile up across calls. Merge mode then just appends each
        // path with no boolean operation.
        resultPath.reset();
        switch (mergeModel.getMode()) {
            case Merge:
                mergePaths();
                break;
            case Add:
                applyOp(Path.Op.UNION);
                break;
            case Subtract:
                applyOp(Path.Op.REVERSE_DIFFERENCE);
                break;
            case Intersect:
                applyOp(Path.Op.INTERSECT);
                break;
            case ExcludeIntersections:
                applyOp(Path.Op.XOR);
                break;
        }
        return resultPath;
    }
}
