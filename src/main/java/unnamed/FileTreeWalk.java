/*
 * Walks a file tree lazily as a Sequence of File. Each iterator keeps a stack of per-directory
 * states, and each state hands out its next entry, or null once it is exhausted. A child directory
 * below the depth limit gets its own state pushed, and that state returns the directory itself,
 * either before its children (top-down) or after them (bottom-up). The optional onEnter callback
 * can skip a directory, onLeave runs once a directory's entries are finished, and onFail receives
 * an AccessDeniedException when a listing fails.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.io.AccessDeniedException;

/**
 * A sequence which supports iterating through files or directories in a file system.
 * The files and directories are visited according to the parameters given to the constructor.
 */
public final class FileTreeWalk implements Sequence<File> {

    // Stack frame to keep iterator state
    public abstract static class DirectoryState {
        public final File root;
        public DirectoryState(File root) {
            this.root = root;
        }

        public final File getRoot() {
            return root;
        }

        /**
         * Returns null once this state has nothing left, and the iterator then pops the state.
         */
        public abstract File nextFile();
    }

    public final File start;
    public final FileWalkDirection direction;
    /**
     * A null onEnter means that every directory is entered.
     */
    public final Function1<File, Boolean> onEnter;
    public final Function1<File, Unit> onLeave;
    public final Function2<File, IOException, Unit> onFail;
    /**
     * maxDepth is compared with the stack size, which is the number of directory levels currently
     * open.
     */
    public final int maxDepth;

    public FileTreeWalk(File start, FileWalkDirection direction) {
        // With this constructor there are no callbacks and no depth limit.
        this(start, direction, null, null, null, Integer.MAX_VALUE);
    }

    public FileTreeWalk(File start, FileWalkDirection direction,
                         Function1<? super File, Boolean> onEnter, Function1<? super File, Unit> onLeave,
                         Function2<? super File, ? super IOException, Unit> onFail,
                         int maxDepth) {
        super();
        this.start = start;
        this.direction = direction;
        // These are unchecked casts that narrow the wildcard function types. The callbacks are
        // only ever passed a File and an IOException.
        this.onEnter  = (Function1<File, Boolean>)onEnter;
        this.onLeave  = (Function1<File, Unit>)onLeave;
        this.onFail   = (Function2<File, IOException, Unit>)onFail;
        this.maxDepth = maxDepth;
    }

    @Override
    public Iterator<File> iterator() {
        // Every call returns a fresh iterator, so each iteration walks and lists the tree again.
        return new FileTreeIterator();
    }
    // State of a directory being walked
    public abstract static class RootedDirectoryState extends DirectoryState {
        public RootedDirectoryState(File rootDir) {
            super(rootDir);
        }
    }

    // Iterator over the walk, keeping one state per directory level on a stack
    public final class FileTreeIterator extends AbstractIterator<File> {
        /**
         * The top of the stack is the state of the deepest directory that is currently open.
         */
        public final ArrayDeque<DirectoryState> stack = new ArrayDeque<>();
        public FileTreeIterator() {
            super();
            // A start directory gets a directory state and a regular file gets a one-shot state.
            // Anything else, such as a missing path, calls done() immediately.
            if (getStart(FileTreeWalk.this).isDirectory()) {
                stack.push(directoryStateOf(getStart(FileTreeWalk.this)));
            } else if (getStart(FileTreeWalk.this).isFile()) {
                stack.push(new SingleFileState(getStart(FileTreeWalk.this)));
            } else {
                done();
            }
        }

        public final RootedDirectoryState directoryStateOf(File rootDir) {
            // The direction chooses whether a directory is reported before or after its contents.
            // An unmatched value throws.
            switch (getDirection(FileTreeWalk.this)) {
                case TOP_DOWN:
                    return new TopDownDirectoryState(rootDir);
                case BOTTOM_UP:
                    return new BottomUpDirectoryState(rootDir);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        @Override
        public void computeNext() {
            // A null result from the stack walk ends the iteration.
            File next = nextFile();
            if (next != null) {
                setNext(next);
            } else {
                done();
            }
        }

        public final File nextFile() {
            // The loop pops exhausted states and pushes states for subdirectories until it has an
            // entry to return, or the stack is empty.
            for (;;) {
                DirectoryState state = stack.peek();
                if (state == null) {
                    return null;
                } else {
                    File nextFile = state.nextFile();
                    if (nextFile == null) {
                        stack.pop();
                    } else {
                        File file = nextFile;
                        // An entry is returned as it is when it is the state's own root, when it
                        // is not a directory, or when the depth limit is reached. For example,
                        // with maxDepth 1 the start directory's state fills the stack, so its
                        // subdirectories are returned without being entered.
                        if (Intrinsics.areEqual(file, state.getRoot())
                                || !file.isDirectory()
                                || stack.size() >= getMaxDepth(FileTreeWalk.this)) {
                            return file;
                        }
                        // The loop does not return the directory here, because the new state
                        // reports it itself.
                        stack.push(directoryStateOf(file));
                    }
                }
            }
        }

        public final class TopDownDirectoryState extends RootedDirectoryState {
            public TopDownDirectoryState(File rootDir) {
                super(rootDir);
            }

            /**
             * files stays null until the first listing, and index points at the next child to hand
             * out.
             */
            public File[] files;
            public boolean rootVisited;
            public int index;
            @Override
            public File nextFile() {
                // On the first call onEnter is asked whether to visit. If it returns false, the
                // directory and everything in it are skipped, and onLeave is not called.
                if (!rootVisited) {
                    Function1 onEnter = getOnEnter(FileTreeWalk.this);
                    boolean shouldVisitRoot = onEnter == null ? true : ((Boolean)onEnter.invoke(getRoot())).booleanValue();
                    if (!shouldVisitRoot) {
                        return null;
                    } else {
                        rootVisited = true;
                        return getRoot();
                    }
                } else if (files != null && index >= files.length) {
                    Function1 onLeave = getOnLeave(FileTreeWalk.this);
                    if (onLeave != null) {
                        onLeave.invoke(getRoot());
                    }
                    return null;
                } else {
                    if (files == null) {
                        // listFiles gives null when the directory cannot be read. onFail is told,
                        // and the directory is then treated as empty.
                        files = getRoot().listFiles();
                        if (files == null) {
                            Function2 onFail = getOnFail(FileTreeWalk.this);
                            if (onFail != null) {
                                onFail.invoke(getRoot(), new AccessDeniedException(getRoot(), null, "Cannot list files in a directory"));
                            }
                        }
                        File[] it = files;
                        if (it == null || it.length == 0) {
                            Function1 onLeave = getOnLeave(FileTreeWalk.this);
                            if (onLeave != null) {
                                onLeave.invoke(getRoot());
                            }

                            return null;
                        }
                    }
                    // Each child is returned in listing order, with the index advanced after it is
                    // read.
                    return files[index++];
                }
            }
        }

        public final class BottomUpDirectoryState extends RootedDirectoryState {
            public BottomUpDirectoryState(File rootDir) {
                super(rootDir);
            }

            public boolean rootVisited;
            public File[] files;
            /**
             * failed stops the entry check and the listing from running again after a failed
             * listing. The directory itself is still returned before onLeave.
             */
            public boolean failed;
            public int index;
            @Override
            public File nextFile() {
                // onEnter is asked before listing. If it returns false, null is returned, so
                // neither the directory nor its children appear.
                if (!failed && files == null) {
                    Function1 onEnter = getOnEnter(FileTreeWalk.this);
                    boolean shouldVisitRoot = onEnter == null ? true : ((Boolean)onEnter.invoke(getRoot())).booleanValue();
                    if (!shouldVisitRoot) {
                        return null;
                    }
                    files = getRoot().listFiles();
                    if (files == null) {
                        Function2 onFail = getOnFail(FileTreeWalk.this);
                        if (onFail != null) {
                            onFail.invoke(getRoot(), new AccessDeniedException(getRoot(), null, "Cannot list files in a directory"));
                        }

                        failed = true;
                    }
                }

                File[] allFiles;
                // Children come first, then the directory, then onLeave and null. For example, a
                // directory holding a and b yields a, b and then the directory.
                if ((allFiles = files) != null && index < allFiles.length) {
                    return allFiles[index++];
                } else if (!rootVisited) {
                    rootVisited = true;
                    return getRoot();
                } else {
                    Function1 onLeave = getOnLeave(FileTreeWalk.this);
                    if (onLeave != null) {
                        onLeave.invoke(getRoot());
                    }
                    return null;
                }
            }
        }

        public final class SingleFileState extends DirectoryState {
            public SingleFileState(File rootFile) {
                super(rootFile);
            }

            public boolean visited;
            @Override
            public File nextFile() {
                // The file is returned exactly once, and the next call ends this state.
                if (visited) {
                    return null;
                } else {
                    visited = true;
                    return getRoot();
                }
            }
        }
    }

    /*
     * accessors to the walk parameters, used by the iterator and its states
     */
    public static final FileWalkDirection getDirection(FileTreeWalk $this) {
        return $this.direction;
    }

    public static final int getMaxDepth(FileTreeWalk $this) {
        return $this.maxDepth;
    }

    public static final Function1 getOnEnter(FileTreeWalk $this) {
        return $this.onEnter;
    }

    public static final Function1 getOnLeave(FileTreeWalk $this) {
        return $this.onLeave;
    }

    public static final Function2 getOnFail(FileTreeWalk $this) {
        return $this.onFail;
    }

    public static final File getStart(FileTreeWalk $this) {
        return $this.start;
    }
}
