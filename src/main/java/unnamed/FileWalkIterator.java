/*
 * Steps through a directory one file per call to a: it lists the base file's children once,
 * returns each in turn, then returns the base file itself, and then null for every later call. If
 * listFiles returns null, the children are skipped and the base file comes back first.
 */
package unnamed;

import java.io.File;

public final class FileWalkIterator extends nr0 {
    public boolean rootReturned;
    public File[] files;
    public int index;
    public boolean listFailed;

    public FileWalkIterator(File file) {
        super(file);
    }

    @Override
    public final File a() {
        // listFailed stops listFiles from being called again once it has returned null.
        if (!this.listFailed && this.files == null) {
            File[] listFiles = this.a.listFiles();
            this.files = listFiles;
            if (listFiles == null) {
                this.listFailed = true;
            }
        }
        File[] fileArr = this.files;
        if (fileArr != null && this.index < fileArr.length) {
            int i = this.index;
            this.index = i + 1;
            return fileArr[i];
        } else if (this.rootReturned) {
            return null;
        } else {
            this.rootReturned = true;
            return this.a;
        }
    }
}
