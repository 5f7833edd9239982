/*
 * Walks a file tree lazily and depth-first as a Sequence, keeping a stack with one node per
 * directory being listed. Each node hands out its own directory and its children in the chosen
 * order. A child directory is not yielded by its parent: it is pushed as a new node, and that node
 * yields it. A node that returns null is popped. Each call to iterator starts a fresh walk.
 */
package app.io.walk

import java.io.File
import java.util.ArrayDeque

internal class FileTreeWalk(
    private val root: File,
    private val direction: FileWalkDirection
) : Sequence<File> {
    override fun iterator(): Iterator<File> = WalkIterator()

    private abstract class WalkNode(val root: File) {
        abstract fun next(): File?
    }

    private abstract class DirectoryNode(rootDir: File) : WalkNode(rootDir)

    private inner class TopDownDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {
        private var visited = false
        private var children: Array<File>? = null
        private var index = 0

        override fun next(): File? {
            if (!visited) {
                visited = true
                return root
            } else {
                if (index < children?.size ?: 0) {
                    return children?.getOrNull(index++)
                }
                // On the first call after the directory was yielded, a null or empty listing ends
                // this node. Otherwise the first child is returned and index moves on.
                if (children == null) {
                    children = root.listFiles() ?: return null
                    if (children?.isEmpty() == true) {
                        return null
                    }
                    return children!![index++]
                }
                return null
            }
        }
    }

    private inner class BottomUpDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {
        private var visited = false
        private var children: Array<File>? = null
        private var index = 0
        private var childrenListed = false

        override fun next(): File? {
            // Children are listed on the first call and handed out before the directory itself. A
            // null listing leaves only the directory to return.
            if (!childrenListed && children == null) {
                children = root.listFiles()
                if (children == null) {
                    childrenListed = true
                }
            }
            if (children != null && index < children!!.size) {
                return children!![index++]
            }

            if (!visited) {
                visited = true
                return root
            } else {
                return null
            }
        }
    }

    private inner class FileOnlyNode(root: File) : WalkNode(root) {
        private var visited = false

        override fun next(): File? {
            if (visited) {
                return null
            }
            visited = true
            return root
        }
    }

    private inner class WalkIterator : AbstractIterator<File>() {
        private val stack = ArrayDeque<WalkNode>()

        init {
            if (root.isDirectory) {
                stack.push(directoryNode(root))
            } else if (root.isFile) {
                stack.push(FileOnlyNode(root))
            } else {
                // The root is neither a directory nor a file, for example missing, so the sequence
                // is empty.
                done()
            }
        }

        override fun computeNext() {
            while (true) {
                val top = stack.peek()
                if (top == null) {
                    done()
                    return
                }
                val next = top.next()
                if (next == null) {
                    // When a node is exhausted it is popped, and its parent resumes from its saved
                    // index.
                    stack.pop()
                } else if (next == top.root || !next.isDirectory || stack.size >= Int.MAX_VALUE) {
                    setNext(next)
                    break
                } else {
                    stack.push(directoryNode(next))
                }
            }
        }

        private fun directoryNode(root: File): DirectoryNode {
            return when (direction) {
                FileWalkDirection.TOP_DOWN -> TopDownDirectoryNode(root)
                FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryNode(root)
            }
        }
    }
}
